/*
 * Fills a list with competition summaries, one row per item, and turns taps on a row into
 * navigation. getView reuses row views through a ViewHolder and writes the title and points. It
 * then shows either the player block with three rank figures or the manager block, depending on
 * the item's type, and decodes a Base64 cover image, falling back to a default drawable.
 * initClickListeners attaches handlers that open a DashboardFragment or a RankingFragment in
 * R.id.fragment_container through mainFM. They then broadcast "sethomemenu" and enable back
 * navigation on the hosting ContentActivity, so every navigation path needs the adapter's context
 * to be a ContentActivity.
 */
package com.galtaza.sibofix.adapters.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralia.network.rest.response.ActivityResponse;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.fragments.activities.DashboardFragment;
import com.galtaza.sibofix.fragments.activities.RankingFragment;
import com.galtaza.sibofix.util.CommonUtil;
import com.altanor.xpcommon.util.XpCommonUtil;

import java.util.List;

/**
 * Adapter used for the purpose of inflating competition listing data
 * <p/>
 * {@link android.widget.ArrayAdapter}
 */
public class CompetitionAdapter extends ArrayAdapter<ActivityResponse.CompetitionSynopsises> {
	/**
	 * Used for inflating rows and broadcasting, and cast to ContentActivity on every tap, so it
	 * must be that activity.
	 */
	private Context context;
	/**
	 * The same list handed to the superclass; getCount and getItem read it directly, so changes to
	 * this list show up on the next redraw.
	 */
	private List<ActivityResponse.CompetitionSynopsises> competititionList;
	/**
	 * Fragment manager that every tap handler uses to replace the contents of
	 * R.id.fragment_container.
	 */
	private FragmentManager mainFM;

	public CompetitionAdapter(Context context, int textViewResourceId, List<ActivityResponse.CompetitionSynopsises> objects, FragmentManager mainFM) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.competititionList = objects;
		this.mainFM = mainFM;
	}

	@Override
	public int getCount() {
		return competititionList.size();
	}

	@Override
	public ActivityResponse.CompetitionSynopsises getItem(int position) {
		return competititionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// declaration for Holder
		View view;
		ViewHolder holder;

		// inflate a new row only when there is no view to reuse
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing parent with attachToRoot false keeps the row's layout params from the XML
			// without adding the row to the list twice.
			view = inflater.inflate(R.layout.list_item_competition_list,
					parent, false);

			holder = new ViewHolder();
			holder.compTitle = (TextView) view.findViewById(R.id.tv_comp_title);
			holder.compImage = (ImageView) view.findViewById(R.id.iv_competition_pic);

			holder.compMyPoints = (TextView) view.findViewById(R.id.tv_comp_mypoints);

			holder.compTeamRank = (TextView) view.findViewById(R.id.tv_teamRank_position);
			holder.compTeamRankOutOf = (TextView) view.findViewById(R.id.tv_teamRank_position_out_of);

			holder.compOverallRank = (TextView) view.findViewById(R.id.tv_overallRank_position);
			holder.compOverallRankOutOf = (TextView) view.findViewById(R.id.tv_overallRank_position_out_of);

			holder.compRankInTeam = (TextView) view.findViewById(R.id.tv_rankInTeam_position);
			holder.compRankInTeamOutOf = (TextView) view.findViewById(R.id.tv_rankInTeam_position_out_of);

			holder.goToMetricDashboard = (TextView) view.findViewById(R.id.btn_metrics_dashboard);

			holder.llPlayerLayout = (LinearLayout) view.findViewById(R.id.llPlayerLayout);
			holder.teamRank = (LinearLayout) view.findViewById(R.id.ll_teamRank);
			holder.overallRank = (LinearLayout) view.findViewById(R.id.ll_overallRank);
			holder.rankInTeam = (LinearLayout) view.findViewById(R.id.ll_rankInTeam);


			// Managers Layout
			holder.llManagerLayout = (LinearLayout) view.findViewById(R.id.llManagerLayout);
			holder.ll_mycomp_points_manager= (LinearLayout) view.findViewById(R.id.ll_mycomp_points_manager);
			holder.ll_negative_points_manager= (LinearLayout) view.findViewById(R.id.ll_negative_points_manager);
			holder.ll_row_manager_box= (LinearLayout) view.findViewById(R.id.ll_row_manager_box);

			holder.tv_comp_mypoints__manager= (TextView) view.findViewById(R.id.tv_comp_mypoints__manager);
			holder.tv_comp_mypoints_title_manager= (TextView) view.findViewById(R.id.tv_comp_mypoints_title_manager);
			holder.tv_negative_points_manager= (TextView) view.findViewById(R.id.tv_negative_points_manager);
			holder.tv_negative_points_manager_title= (TextView) view.findViewById(R.id.tv_negative_points_manager_title);

			holder.rl_my_team= (RelativeLayout) view.findViewById(R.id.rl_my_team);
			holder.rl_leaderboard= (RelativeLayout) view.findViewById(R.id.rl_leaderboard);
			holder.rl_team_rank= (RelativeLayout) view.findViewById(R.id.rl_team_rank);

			holder.ll_manager_points_row = (LinearLayout) view.findViewById(R.id.ll_manager_points_row);


			// Storing the holder on the row lets later calls with a recycled convertView skip
			// every findViewById lookup above.
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		// Everything below runs for both new and recycled rows, so each view must be reset here
		// rather than only when inflated.
		final ActivityResponse.CompetitionSynopsises competitionModel = getItem(position);

		holder.compTitle.setText(competitionModel.getName());
		// getPoints is passed straight to setText, so its value is shown as returned.
		holder.compMyPoints.setText(competitionModel.getPoints());


		// Show the layout matching the user's role in the competition
		holder.ll_negative_points_manager.setVisibility(View.GONE);
		// The three role checks compare against different literals, so a type matches at most one
		// of them; COACH gets the manager block with the team row and the points row.
		if (competitionModel.getType().equalsIgnoreCase("COACH")){
			holder.llPlayerLayout.setVisibility(View.GONE);
			holder.llManagerLayout.setVisibility(View.VISIBLE);

			holder.rl_my_team.setVisibility(View.VISIBLE);
			holder.ll_manager_points_row.setVisibility(View.VISIBLE);

			holder.tv_comp_mypoints__manager.setText(competitionModel.getPoints());
		}

		// FAN uses the same manager block as COACH but hides the team link and the manager points
		// row.
		if (competitionModel.getType().equalsIgnoreCase("FAN")){
			holder.llPlayerLayout.setVisibility(View.GONE);
			holder.llManagerLayout.setVisibility(View.VISIBLE);

			holder.rl_my_team.setVisibility(View.GONE);
			holder.ll_manager_points_row.setVisibility(View.GONE);

			holder.tv_comp_mypoints__manager.setText(competitionModel.getPoints());
		}

		// PLAYER shows the player block with team rank, overall rank and rank in team.
		if (competitionModel.getType().equalsIgnoreCase("PLAYER")){
			holder.llPlayerLayout.setVisibility(View.VISIBLE);
			holder.llManagerLayout.setVisibility(View.GONE);

			// Rank texts are cleared first so a recycled row does not keep the previous
			// competition's ranks when a rank object below is null.
			holder.compTeamRank.setText("");
			holder.compTeamRankOutOf.setText("");
			holder.compOverallRank.setText("");
			holder.compOverallRankOutOf.setText("");
			holder.compRankInTeam.setText("");
			holder.compRankInTeamOutOf.setText("");

			if (competitionModel.getTeamRank()!= null){
				holder.compTeamRank.setText(competitionModel.getTeamRank().getPosition());
				// The total is shown in brackets after the position, e.g. position "3" with outof
				// 12 gives "3" and "(12)".
				holder.compTeamRankOutOf.setText("(" +
						competitionModel.getTeamRank().getOutof() +
						")");
			}

			if (competitionModel.getOverallRank() != null){
				holder.compOverallRank.setText(competitionModel.getOverallRank().getPosition());
				// Unlike the other two ranks, the overall total comes from getTotalPlayers rather
				// than from the rank object.
				holder.compOverallRankOutOf.setText("(" +
						competitionModel.getTotalPlayers() +
						")");
			}

			if (competitionModel.getRankInTeam() != null){
				holder.compRankInTeam.setText(competitionModel.getRankInTeam().getPosition());
				holder.compRankInTeamOutOf.setText("(" +
						competitionModel.getRankInTeam().getOutof() +
						")");
			}

		}


		String imageString = competitionModel.getCoverImage();

		// An empty cover string is treated like a missing one, so it takes the default drawable
		// path.
		if (TextUtils.isEmpty(imageString))
			imageString = null;

		int reqWidth = (int) XpCommonUtil.convertDpToPixel(120, context);
		// Width and height are equal, so the bitmap is sampled against a square bound of 120dp
		// converted by XpCommonUtil.
		int reqHeight = reqWidth;

		try {
			if (imageString != null) {

				// Base64.decode throws IllegalArgumentException on bad input, which the catch
				// below turns into the default picture.
				byte[] decodedString = Base64.decode(imageString, Base64.DEFAULT);

				holder.compImage.setImageBitmap(XpCommonUtil.decodeWithSampling(decodedString, reqWidth, reqHeight));
			} else {
				// drawable fallback plate
				holder.compImage.setImageResource(R.drawable.default_group);
			}
		} catch (Exception e) {
			// Any failure while decoding or sampling leaves the row showing default_group rather
			// than a stale image from a recycled row.
			holder.compImage.setImageResource(R.drawable.default_group);
			e.printStackTrace();
		}

		// Listeners are rebound on every call because a recycled row now belongs to a different
		// competition, and each anonymous listener captures this row's model.
		initClickListeners(holder, competitionModel);

		return view;
	}

	/**
	 * Wires the dashboard button, the three player rank blocks and the three manager links of one
	 * row to fragment navigation for the given competition.
	 */
	private void initClickListeners(ViewHolder holder, final ActivityResponse.CompetitionSynopsises competitionModel) {

		holder.goToMetricDashboard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				// COACH and FAN open the team ranking, while every other type, PLAYER included,
				// opens the metrics dashboard for this competition.
				if(competitionModel.getType().equalsIgnoreCase("COACH")){
					loadRankingFragment(competitionModel,"Team Ranking:");
				}
				else if(competitionModel.getType().equalsIgnoreCase("FAN")){
					loadRankingFragment(competitionModel,"Team Ranking:");
				}
				else{


					Bundle bundle = new Bundle();

					DashboardFragment dashboardFragment = DashboardFragment.newInstance();

					bundle.putString("dashboard_name", competitionModel.getName());
					bundle.putString("competition_id", competitionModel.getCompetitionId());
					dashboardFragment.setArguments(bundle);


					// The bundle is set as the fragment's arguments and also handed to
					// doFragmentTransaction.
					CommonUtil.doFragmentTransaction(mainFM, R.id.fragment_container, dashboardFragment, "dashboardFragmentTag", bundle);

				}
				// Update the home menu and enable back navigation
				Intent i = new Intent("sethomemenu");
				// Runs after either branch, so the home menu update and back navigation happen
				// whichever fragment was opened.
				LocalBroadcastManager.getInstance(context).sendBroadcast(i);
				((ContentActivity) context).SetBackPressed(true, false);
			}

		});


		holder.teamRank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				loadRankingFragment(competitionModel,"Team Ranking:");
			}

		});

		holder.overallRank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadRankingFragment(competitionModel,"Overall Rank:");
			}
		});


		holder.rankInTeam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadRankingFragment(competitionModel,"Rank in team:");
			}
		});


		holder.rl_leaderboard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadRankingFragment(competitionModel,"Leaderboard:");
			}
		});


		holder.rl_my_team.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadRankingFragment(competitionModel,"My Team:");
			}
		});

		holder.rl_team_rank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadRankingFragment(competitionModel,"Team Ranking:");
			}
		});


	}


	/**
	 * Opens a RankingFragment for one competition; rankingName is the label shown and also the
	 * value checked below to pick extra arguments.
	 */
	private void loadRankingFragment(ActivityResponse.CompetitionSynopsises competitionModel,String rankingName) {
		Bundle bundle = new Bundle();

		RankingFragment rankingFragment = RankingFragment.newInstance();

		bundle.putString("ranking_name", rankingName);
		bundle.putString("competition_id", competitionModel.getCompetitionId());
		// The role type and the date range travel with the request so the ranking screen can query
		// the same competition window.
		bundle.putString("role_type", competitionModel.getType());

		bundle.putString("start_date", competitionModel.getStartDate());
		bundle.putString("end_date", competitionModel.getEndDate());

		// We have to tell our ranking fragment whether it is called from team ranking clicked at not
		if(rankingName.equals("Rank in team:")){
			// Only the "Rank in team:" and "My Team:" labels add this flag; other labels leave the
			// key absent, and a label with different spelling or case will not match.
			bundle.putString("from_team_rank_list","team_rank_not_clicked");
		}
		if(rankingName.equals("My Team:")){
			bundle.putString("from_team_rank_list","team_rank_not_clicked");
		}
		rankingFragment.setArguments(bundle);


		// The fragment is placed in R.id.fragment_container under the tag "ranking_fragment_tag".
		CommonUtil.doFragmentTransaction(mainFM, R.id.fragment_container, rankingFragment, "ranking_fragment_tag", bundle);

		// Update the home menu and enable back navigation
		Intent i = new Intent("sethomemenu");
		// Mirrors the dashboard path, so both fragment types leave the host in the same menu and
		// back-button state.
		LocalBroadcastManager.getInstance(context).sendBroadcast(i);
		((ContentActivity) context).SetBackPressed(true, false);
	}

	/**
	 * Holder for competition listing list item
	 */
	public static class ViewHolder {

		public TextView compTitle;
		public TextView compMyPoints;
		public TextView goToMetricDashboard;
		public ImageView compImage;

		// Specific to Athletes
		public TextView compTeamRank;
		/**
		 * The "OutOf" fields hold the bracketed totals that sit next to each position.
		 */
		public TextView compTeamRankOutOf;
		public TextView compOverallRank;
		public TextView compOverallRankOutOf;
		public TextView compRankInTeam;
		public TextView compRankInTeamOutOf;
		public LinearLayout teamRank;
		public LinearLayout overallRank;
		public LinearLayout rankInTeam;
		public LinearLayout llPlayerLayout;


		// Manager views
		public LinearLayout llManagerLayout;
		public LinearLayout ll_mycomp_points_manager;
		public LinearLayout ll_negative_points_manager;
		public LinearLayout ll_row_manager_box;

		public TextView tv_comp_mypoints__manager;
		public TextView tv_comp_mypoints_title_manager;
		public TextView tv_negative_points_manager;
		public TextView tv_negative_points_manager_title;

		public LinearLayout ll_manager_points_row;
		/**
		 * Manager links: my team, leaderboard and team rank, each opening a RankingFragment with
		 * its own label.
		 */
		public RelativeLayout rl_my_team,rl_leaderboard,rl_team_rank;

	}

}
