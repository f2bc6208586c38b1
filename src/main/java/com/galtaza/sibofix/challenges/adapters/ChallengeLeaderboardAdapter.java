/*
 * Binds each leaderboard entry of one challenge to a row of a list view and reuses rows through a
 * holder kept in each row's tag. getView takes the name, rank and score from the entry. The target
 * score and contest condition come from the single Challenge given at construction. It also shows
 * a badge for winners and tints the rank tile by rank.
 */
package com.galtaza.sibofix.challenges.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtaza.sibofix.R;
import com.galtaza.sibofix.challenges.responses.Challenge;

import java.util.List;

public class ChallengeLeaderboardAdapter extends ArrayAdapter<Challenge.Leaderboard> {

	private Context context;
	/**
	 * This is the list handed to the ArrayAdapter superclass. getCount, getItem and getView read
	 * it directly, so a change to it shows once the list is redrawn.
	 */
	private List<Challenge.Leaderboard> leaderboards;
	/**
	 * Shared by every row, so each entry shows the same target value and follows the same
	 * condition.
	 */
	private Challenge challenge;

	public ChallengeLeaderboardAdapter(Context context, int resourceId,
			List<Challenge.Leaderboard> leaderboards, Challenge challenge) {
		super(context, resourceId, leaderboards);
		this.context = context;
		this.leaderboards = leaderboards;
		this.challenge=challenge;
	}

	/**
	 * Holds one row's child views so that a recycled row skips findViewById. It is stored as the
	 * row's tag when the row is first inflated.
	 */
	private static class ViewHolder {
		private TextView tvUserName, tvRank, tvScore, tvLdrYourScore,
				tvLdrSlash, tvLdrTargetScore;
		private LinearLayout ll_rank_inflate, rank_tile_ll;
		private ImageView winnerBadge;
	}

	@Override
	public int getCount() {
		return leaderboards.size();
	}

	@Override
	public Challenge.Leaderboard getItem(int position) {
		return leaderboards.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id follows the position, not the entry, so it changes when entries shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no row is free for reuse. A new row is inflated with parent for
		// its layout params but not attached, because the ListView attaches it.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(
					R.layout.adapter_challenge_leaderboard, parent, false);
			holder = new ViewHolder();
			holder.tvUserName = (TextView) convertView
					.findViewById(R.id.tvUserName);
			holder.tvRank = (TextView) convertView.findViewById(R.id.tvRank);
			holder.tvScore = (TextView) convertView.findViewById(R.id.tvScore);
			holder.rank_tile_ll = (LinearLayout) convertView
					.findViewById(R.id.rank_tile_ll);
			holder.tvLdrYourScore = (TextView) convertView
					.findViewById(R.id.tvLdrYourScore);
			holder.tvLdrSlash = (TextView) convertView
					.findViewById(R.id.tvLdrSlash);
			holder.tvLdrTargetScore = (TextView) convertView
					.findViewById(R.id.tvLdrTargetScore);
			holder.winnerBadge = (ImageView) convertView
					.findViewById(R.id.ivWinnerbadge);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Challenge.Leaderboard leaderboard = leaderboards.get(position);

		holder.tvUserName.setText(leaderboard.getUserName());
		holder.tvRank.setText(String.valueOf(leaderboard.getRank()));
		holder.tvLdrYourScore.setText(String.valueOf(leaderboard.getScore()));
		holder.tvLdrTargetScore.setText(String.valueOf(challenge.getTargetValue()));
		
		if(leaderboard.isWinner()){
			holder.winnerBadge.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
			// between winner and non-winner rows.
			holder.winnerBadge.setVisibility(View.INVISIBLE); 
		}
		// The condition string must exactly match a ContestCondition constant name, or valueOf
		// throws IllegalArgumentException. Only HIGHEST or a null condition hides the slash and
		// target. For example, a FASTEST entry with score 40 and target 100 shows both numbers,
		// while a HIGHEST entry shows only 40.
		if(challenge.getCondition()!=null){
			Challenge.ContestCondition condition = Challenge.ContestCondition.valueOf(challenge.getCondition());
			if(condition==Challenge.ContestCondition.FASTEST){
				holder.tvLdrSlash.setVisibility(View.VISIBLE);
				holder.tvLdrTargetScore.setVisibility(View.VISIBLE); 
			}else if(condition==Challenge.ContestCondition.HIGHEST){
				holder.tvLdrSlash.setVisibility(View.GONE);
				holder.tvLdrTargetScore.setVisibility(View.GONE);
			}else{
				holder.tvLdrSlash.setVisibility(View.VISIBLE);
				holder.tvLdrTargetScore.setVisibility(View.VISIBLE); 
			}
		}else{
			holder.tvLdrSlash.setVisibility(View.GONE);
			holder.tvLdrTargetScore.setVisibility(View.GONE);
		}
		// Ranks 1, 2 and 3 each get their own tile colour, and any other rank, including 0, falls
		// to the last branch. Every branch sets a colour, so a recycled row never keeps the
		// previous row's tint.
		if (leaderboard.getRank() == 1)
			holder.rank_tile_ll.setBackgroundColor(context.getResources()
					.getColor(R.color.rapport_purple));
		else if (leaderboard.getRank() == 2)
			holder.rank_tile_ll.setBackgroundColor(context.getResources()
					.getColor(R.color.rapport_orange2));
		else if (leaderboard.getRank() == 3)
			holder.rank_tile_ll.setBackgroundColor(context.getResources()
					.getColor(R.color.rapport_green_dull));
		else
			holder.rank_tile_ll.setBackgroundColor(context.getResources()
					.getColor(R.color.rapport_cyan));

		return convertView;
	}

}
