/*
 * Shows one row per RankingModel, with a rank badge, name, points and score, plus buttons to
 * broadcast to or appreciate that person. Badge colours are set once in the constructor by rank:
 * 1, 2 and 3 get their own colours and every other rank gets cyan. getView decides which buttons
 * and score fields to show from rankType, the row's rank list type, the category name and
 * hasMetricNegative. A row click opens a nested RankingFragment or a DashboardFragment through
 * mainFM, chosen by rankType, roleType, the pseudo-player flag and the teams saved in
 * SharedPreferenceUtil. Under "Team Ranking:", profile pictures load over REST and are applied
 * only while the ImageView's tag still equals the returned media id.
 */
package com.galtaza.sibofix.adapters.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velralia.network.rest.response.PlayerImageResponse;
import com.velralia.network.rest.response.RankInTeamResponse;
import com.velralia.network.rest.response.groupusers.Users;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.AppreciateActivity;
import com.galtaza.sibofix.dao.UserListDAO;
import com.galtaza.sibofix.fragments.activities.DashboardFragment;
import com.galtaza.sibofix.fragments.activities.RankingFragment;
import com.galtaza.sibofix.fragments.broadcast.SendBroadcastFragment;
import com.galtaza.sibofix.model.activities.RankingModel;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.util.XpCommonUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RankingsAdapter extends ArrayAdapter<RankingModel> {

	/**
	 * This is the same list given to the ArrayAdapter superclass; getCount and getItem read it
	 * directly, and setDefaultColorToRank changes its models in place.
	 */
	private List<RankingModel> rankingList;
	private Context context;
	private List<RankInTeamResponse.Players> players;

	/**
	 * rankType and roleType are compared against fixed labels such as "Team Ranking:" and "COACH";
	 * the dates, ids and names are passed on to the fragments opened from a row.
	 */
	private String rankType, roleType, compStartDate, compEndDate, competitionName, categoryName, competitionId, rankListType;
	private FragmentManager mainFM;
	/**
	 * One field, reassigned on each getView call; only a row view's tag ties a ViewHolder to that
	 * row.
	 */
	private ViewHolder holder;
	private HashMap<Integer, List<RankingModel>> rankMap, rankMapUser;

	/**
	 * Caches the child views found once per inflated row, so recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		public TextView ranking;
		public LinearLayout rankingLayout;
		TextView rankTitle, rankScore,units,target;
		TextView points, negativePoints;
		ImageView rankerPic;
		LinearLayout rankTitleLaytout;
		public LinearLayout rowLinear;
		RelativeLayout broadcastLayout;
		RelativeLayout appreciateLayout, rl_teamLayout, rlNegativePoints;
	}
	/**
	 * When true, the negative points block is shown on every row whatever the category; when false
	 * it is hidden.
	 */
	private boolean hasMetricNegative;

	/**
	 * rankingList and context must be non-null, because setDefaultColorToRank walks the list and
	 * reads colours straight away. Colours are assigned only here, so models added to the list
	 * later keep whatever colour they already carry.
	 */
	public RankingsAdapter(Context context, int resources, List<RankingModel> rankingList, String rankType, String roleType,String rankListType,String competitionId, String competitionName, FragmentManager mainFM,String categoryName,String compStart,String compEnd, boolean hasMetricNegative) {
		super(context, resources, rankingList);
		this.context = context;
		this.rankingList = rankingList;
		this.rankType = rankType;
		this.roleType = roleType;
		this.competitionId= competitionId;
		this.competitionName = competitionName;
		this.rankListType = rankListType;
		this.mainFM = mainFM;
		this.categoryName = categoryName;
		this.compStartDate = compStart;
		this.compEndDate = compEnd;
		setDefaultColorToRank();
		this.hasMetricNegative = hasMetricNegative;
		Log.d("categoryName", "categoryName" + categoryName);
	}


	/**
	 * Example: ranking 1 gives rapport_purple, 2 gives rapport_orange2, 3 gives
	 * rapport_green_dull, and 4 or 0 gives rapport_cyan; getView later reads the stored colour
	 * through getRankingColor.
	 */
	private void setDefaultColorToRank(){
		for(RankingModel model : rankingList) {
			if(model.getRanking()==1)
				model.setRankingColor(context.getResources().getColor(R.color.rapport_purple));
			else{
				if(model.getRanking() == 2)
					model.setRankingColor(context.getResources().getColor(R.color.rapport_orange2));
				else{
					if(model.getRanking() == 3)
						model.setRankingColor(context.getResources().getColor(R.color.rapport_green_dull));
					else
						model.setRankingColor(context.getResources().getColor(R.color.rapport_cyan));
				}
			}
		}
	}

	@Override
	public int getCount() {
		return rankingList.size();
	}

	@Override
	public RankingModel getItem(int position) {
		return rankingList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View view, ViewGroup parent) {
		// Inflates with the parent so layout params resolve, but with attachToRoot false because
		// the ListView attaches the row itself.
		if (view == null) {
			LayoutInflater LayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = LayoutInflater.inflate(R.layout.list_item_ranking_list,
					parent, false/* attachToRoot */);

			holder = new ViewHolder();

			holder.ranking = (TextView) view.findViewById(R.id.tv_rank);
			holder.rankingLayout = (LinearLayout) view
					.findViewById(R.id.ll_rank_inflate);
			holder.rowLinear = (LinearLayout) view
					.findViewById(R.id.linear_rowView);
			holder.rankerPic = (ImageView) view.findViewById(R.id.iv_rank_proPic);
			holder.rankTitle = (TextView) view.findViewById(R.id.tv_rank_title);
			holder.rankScore = (TextView) view.findViewById(R.id.tv_rank_score);
			holder.target = (TextView) view.findViewById(R.id.target);
			holder.points = (TextView) view.findViewById(R.id.points);
			holder.units = (TextView) view.findViewById(R.id.units);
			holder.broadcastLayout = (RelativeLayout) view.findViewById(R.id.rl_rank_broadcast);
			holder.appreciateLayout = (RelativeLayout) view.findViewById(R.id.rl_rank_appreciate);
			holder.rankTitleLaytout = (LinearLayout) view.findViewById(R.id.rank_tile_ll);

			holder.rlNegativePoints = (RelativeLayout) view.findViewById(R.id.rlNegativePoints);
			holder.negativePoints = (TextView) view.findViewById(R.id.negativePoints);
			holder.rl_teamLayout = (RelativeLayout) view.findViewById(R.id.rl_teamLayout);


			view.setTag(holder);
		} else {
			// A recycled row reuses the holder stored in its tag, so every field below must be set
			// again to clear the previous item's state.
			holder = (ViewHolder) view.getTag();
		}


		// Final so the listeners created below capture this row's model; they are replaced on each
		// bind, so a recycled view never acts on its earlier item.
		final RankingModel rankingModel = getItem(position);
		holder.ranking.setText(String.valueOf(rankingModel.getRanking()));
		holder.rankTitleLaytout.setBackgroundColor(rankingModel.getRankingColor());

		// "user_rank_list" rows get a white background and any other list type gets light gray;
		// getRankListType must not return null.
		if(rankingModel.getRankListType().equals("user_rank_list")){
			holder.rowLinear.setBackgroundColor(context.getResources().getColor(R.color.rapport_white));
		}else{
			holder.rowLinear.setBackgroundColor(context.getResources().getColor(R.color.rapport_light_gray));
		}

		// Row click opens a nested ranking or the player's dashboard, depending on rank and role type
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String rankType = RankingsAdapter.this.rankType;
				Log.d("rankType", "rankType"+RankingsAdapter.this.rankType);
				Log.d("roleType", "roleType"+RankingsAdapter.this.roleType);

				// On a team ranking, a click drills into that team's members, using "Rank in
				// team:" as the new title.
				if (rankType.equals("Team Ranking:")) {
					String teamId = rankingModel.getTeamId();
					loadRankingFragment("Rank in team:",teamId,rankingModel.getRankListType(),rankingModel.isPseudoPlayer(), rankingModel.getUserId());
				} else if (rankType.equals("My Team:")) {

					// In "My Team:", a pseudo-player row opens a nested ranking and a real player
					// row opens that player's dashboard.
					String teamId = rankingModel.getTeamId();
					if (rankingModel.isPseudoPlayer()) {
						loadRankingFragment("My Team:",teamId,rankingModel.getRankListType(),rankingModel.isPseudoPlayer(), rankingModel.getUserId());
					}else {
						loadDashBoard(rankingModel);
					}
				}else {
					// Coaches open a nested ranking for pseudo-players, and a real player's
					// dashboard only when that player's team is one of the user's saved teams.
					// Rows that match none of the branches below do nothing on click.
					if(roleType != null && roleType.equals("COACH") && rankingModel.isPseudoPlayer()) {
							String teamId = rankingModel.getTeamId();
							loadRankingFragment("Rank in team:",teamId,rankingModel.getRankListType(),rankingModel.isPseudoPlayer(), rankingModel.getUserId());
					}
					else if(roleType != null && roleType.equals("COACH") && !rankingModel.isPseudoPlayer()){
						if(isUserTeam(rankingModel.getTeamId())) {
							loadDashBoard(rankingModel);
						}
					}else if (rankType.equals("Rank in team:") && "FAN".equals(roleType) && rankingModel.isPseudoPlayer()) {
						String teamId = rankingModel.getTeamId();
						loadRankingFragment("Rank in team:",teamId,rankingModel.getRankListType(),rankingModel.isPseudoPlayer(), rankingModel.getUserId());
					}else if (rankType.equals("Rank in team:") && "FAN".equals(roleType) && !rankingModel.isPseudoPlayer()) {
						if(isUserTeam(rankingModel.getTeamId())) {
							loadDashBoard(rankingModel);
						}
					} else if(roleType != null && roleType.equals("PLAYER") && rankingModel.getUserId().equals(SharedPreferenceUtil.getEmployeeID(context))){
						loadDashBoard(rankingModel);
					}else if(roleType != null && roleType.equals("My Team:") && rankingModel.getUserId().equals(SharedPreferenceUtil.getEmployeeID(context))){
						loadDashBoard(rankingModel);
					} else
						if (rankType.equals("Overall Rank:")){
					}
					else if (rankType.equals("Leaderboard:")) {

					}
				}


			}
		});



		String rankingProfilePic = rankingModel.getRankingProfilePic();
		// 120 dp converted to pixels for this screen; it bounds both dimensions when the picture
		// is decoded.
		final int imageSize = (int) XpCommonUtil.convertDpToPixel(120, context);
		if (rankType.equals("Team Ranking:")) {
			// The default image is set first so a recycled row does not show the previous person's
			// picture while the request runs. The tag records which picture id this view now
			// expects.
			holder.rankerPic.setImageResource(R.drawable.default_user2);
			holder.rankerPic.setTag(rankingModel.getRankProfilePicId());
			// An id of "0" means there is no picture, so no request is sent; getRankProfilePicId
			// must not be null.
			if (!(rankingModel.getRankProfilePicId()).equals("0") && holder.rankerPic.getTag() != null) {
				final WeakReference<ImageView> imageweak = new WeakReference<ImageView>(holder.rankerPic);
				playerProfilePicServiceCall(rankingModel,imageSize,imageweak);
			}
		}else{
			if (!TextUtils.isEmpty(rankingProfilePic)) {
			}
		}


		final long profileImageId = rankingModel.getProfileImageId();

		// Both buttons are made visible first and then hidden per case, which resets recycled
		// rows. Under "Team Ranking:", "user_rank_list" shows broadcast only and "other_rank_list"
		// shows neither. Under any other rankType, "user_rank_list" shows neither and
		// "other_rank_list" shows both. Any other list type keeps both visible.
		holder.broadcastLayout.setVisibility(View.VISIBLE);
		holder.appreciateLayout.setVisibility(View.VISIBLE);

		if (rankType.equals("Team Ranking:")) {
			if (rankingModel.getRankListType().equals("user_rank_list")) {
				holder.broadcastLayout.setVisibility(View.VISIBLE);
				holder.appreciateLayout.setVisibility(View.GONE);
			}
			if (rankingModel.getRankListType().equals("other_rank_list")) {
				holder.broadcastLayout.setVisibility(View.GONE);
				holder.appreciateLayout.setVisibility(View.GONE);
			}
		} else if (rankType.equals("Overall Rank:")) {
			if (rankingModel.getRankListType().equals("user_rank_list")) {
				holder.broadcastLayout.setVisibility(View.GONE);
				holder.appreciateLayout.setVisibility(View.GONE);
			}
			if (rankingModel.getRankListType().equals("other_rank_list")) {
				holder.broadcastLayout.setVisibility(View.VISIBLE);
				holder.appreciateLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (rankingModel.getRankListType().equals("user_rank_list")) {
				holder.broadcastLayout.setVisibility(View.GONE);
				holder.appreciateLayout.setVisibility(View.GONE);
			}
			if (rankingModel.getRankListType().equals("other_rank_list")) {
				holder.broadcastLayout.setVisibility(View.VISIBLE);
				holder.appreciateLayout.setVisibility(View.VISIBLE);
			}
		}

		holder.broadcastLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Looks up the local user record by id and display name and passes it on to the
				// broadcast screen.
				UserListDAO DAO = new UserListDAO(context);
				Users user = DAO.readWhere("userId", rankingModel.getUserId(),"name", rankingModel.getRankingTitle());
				loadSendBroadcastFragment(user);
			}
		});

		holder.appreciateLayout.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the appreciation screen with the row's name as the recipient and flags
				// that it was started from rankings.
				Intent intent = new Intent(context,AppreciateActivity.class);
				intent.putExtra("appreciate_to", rankingModel.getRankingTitle());
				intent.putExtra("is_ranking", true);
				context.startActivity(intent);
			}
		});

		holder.rankTitle.setText(rankingModel.getRankingTitle());
		holder.points.setText(String.valueOf("Points: "+rankingModel.getPoints()));
		holder.negativePoints.setText(String.valueOf("Negative Points: "+rankingModel.getNegativePoints()));


		// The "Pintle Points" category, matched ignoring case, hides units, target and score but
		// keeps their space (INVISIBLE). Any other category shows them; for example, a score of 75
		// is shown as "75%".
		if (categoryName.equalsIgnoreCase("Pintle Points")) {
			holder.units.setVisibility(View.INVISIBLE);
			holder.target.setVisibility(View.INVISIBLE);
			holder.rankScore.setVisibility(View.INVISIBLE);
			holder.rlNegativePoints.setVisibility(View.VISIBLE);
		} else {
			holder.rlNegativePoints.setVisibility(View.GONE);
			holder.units.setVisibility(View.VISIBLE);
			holder.target.setVisibility(View.VISIBLE);
			holder.rankScore.setVisibility(View.VISIBLE);
			holder.units.setText(String.valueOf("Units: " + rankingModel.getUnits()));
			holder.rankScore.setText(rankingModel.getRankingScore() + "%");
			holder.target.setText(String.valueOf("Target: " + rankingModel.getTarget()));
		}

		// This runs last, so hasMetricNegative, not the category branch above, decides whether the
		// negative points block is shown.
		if (hasMetricNegative) {
			holder.rlNegativePoints.setVisibility(View.VISIBLE);
		} else {
			holder.rlNegativePoints.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Scans the team ids saved in preferences in order. If none are saved, or none matches, it
	 * returns false; a null teamId also gives false, since equals(null) is false.
	 */
	private boolean isUserTeam(String teamId) {
		if(SharedPreferenceUtil.getUserTeamsPref(context) != null) {
			for (String userTeamId: SharedPreferenceUtil.getUserTeamsPref(context))  {
				if (userTeamId.equals(teamId)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Sends the picture id together with the employee ID, domain, auth key and device IMEI from
	 * preferences. The callback keeps the ImageView only through a WeakReference, so a pending
	 * request does not hold the row.
	 */
	private void playerProfilePicServiceCall(final RankingModel rankingModel, final int imageSize, final WeakReference<ImageView> imageweak) {
		RapportApplication.getRestClient().getActivityService().teamRankImage(rankingModel.getRankProfilePicId(), SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDomainNameOnly(context), SharedPreferenceUtil.getAuthKey(context), XpCommonUtil.getDeviceImei(context), new Callback<PlayerImageResponse>() {
			@Override
			public void success(PlayerImageResponse playerImageResponse, Response response) {
				if(imageweak!=null){
					Bitmap bitMap;
					byte[] rankerPicBytes = null;
					ImageView imageView = imageweak.get();
				   // Uses only the first image of the first payload entry, and only if the view's
				   // tag still matches its media id, so a reused row does not get someone else's
				   // picture. Any exception, such as empty arrays or malformed Base64, falls back
				   // to the default picture if the view still exists.
				   try{if((imageView.getTag()).equals(playerImageResponse.getPayload()[0].getImages()[0].getMediaId())) {
					   String userPhoto = playerImageResponse.getPayload()[0].getImages()[0].getMedia();
					   rankerPicBytes = Base64.decode(userPhoto, Base64.DEFAULT);
					   // Decodes with sampling bounded by imageSize on both sides, which limits
					   // memory for large photos.
					   bitMap = XpCommonUtil.decodeWithSampling(rankerPicBytes, imageSize, imageSize);
					   if (imageView != null)
						   imageView.setImageBitmap(bitMap);
				   }}catch (Exception e){
					   if (imageView != null)
						   imageView.setImageResource(R.drawable.default_user2);
					   e.printStackTrace();}

				}
			}

			@Override
			public void failure(RetrofitError error) {
				// A failed request shows an alert with the Retrofit error message; the row keeps
				// its default picture.
				CommonUtil.showAlert(context, error.getMessage());
			}
		});
	}

	/**
	 * Load dash board.
	 *
	 * @param rankingModel the ranking model
	 */
	private void loadDashBoard(RankingModel rankingModel) {
		// The dashboard always receives "user_rank_list" as its list type, whatever the clicked
		// row's type is.
		Bundle bundle = new Bundle();
		DashboardFragment dashboardFragment = DashboardFragment.newInstance();
		bundle.putString("dashboard_name", competitionName);
		bundle.putString("competition_id", competitionId);
		bundle.putString("user_id", rankingModel.getUserId());
		bundle.putString("rank_list_type", "user_rank_list");
		bundle.putString("role_type",roleType);
		dashboardFragment.setArguments(bundle);
		CommonUtil.doFragmentTransaction(mainFM, R.id.fragment_container, dashboardFragment, "dashboardFragmentTag",bundle);
	}

	/**
	 * The competitionName parameter shadows the field; it carries the title for the new screen,
	 * such as "Rank in team:", while the dates and competitionId come from the adapter's fields.
	 */
	private void loadRankingFragment(String competitionName,String teamId,String rankListType, boolean isPseudoPlayer, String userId) {
		Bundle bundle = new Bundle();
		RankingFragment rankingFragment = RankingFragment.newInstance();
		bundle.putString("ranking_name", competitionName);
		bundle.putString("start_date", compStartDate);
		bundle.putString("end_date", compEndDate);
		bundle.putString("team_id", teamId);
		bundle.putString("rank_list_type", rankListType);
		bundle.putString("role_type", roleType);
		bundle.putString("competition_id", competitionId);
		bundle.putString("from_team_rank_list", "team_rank_clicked");
		bundle.putString("id_of_player_clicked", userId);
		bundle.putBoolean("is_Psuedo_Player", isPseudoPlayer);
		rankingFragment.setArguments(bundle);

		CommonUtil.doFragmentTransaction(mainFM, R.id.fragment_container,rankingFragment, "ranking_fragment_tag",bundle);
	}

	private void loadSendBroadcastFragment(Users users) {
		Bundle bundle = new Bundle();
		// The user record is serialized to JSON with Gson under "group", and the bundle is handed
		// to the transaction helper along with a new SendBroadcastFragment.
		bundle.putString("group", new Gson().toJson(users).toString());
		CommonUtil.doFragmentTransaction(mainFM, R.id.fragment_container, SendBroadcastFragment.newInstance(), "send_broadcast_fragment_tag", bundle);
	}
}
