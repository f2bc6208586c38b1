/*
 * Shows a list of current or historic challenges and lets the creator of a current challenge edit
 * it or end it. getView binds each challenge to a recycled row and decides which controls show:
 * score, target, leaderboard and settings. That choice depends on the contest condition, the list
 * type and the stored employee id. Tapping the leaderboard area opens the leaderboard screen, and
 * tapping settings opens a dialog whose delete button calls a remote delete service. On a reply
 * with code 1200, the challenge is dropped from the shared list and from challengeDao, and the
 * list is redrawn.
 */
package com.galtaza.sibofix.challenges.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtaza.sibofix.R;
import com.galtaza.sibofix.challenges.activities.ChallengeLeaderboardActivity;
import com.galtaza.sibofix.challenges.activities.ChallengeListActivity;
import com.galtaza.sibofix.challenges.activities.CreateAndEditChallengeActivity;
import com.galtaza.sibofix.challenges.db.ChallengeDao;
import com.galtaza.sibofix.challenges.responses.Challenge;
import com.galtaza.sibofix.challenges.responses.ChallengesResponse;
import com.galtaza.sibofix.magazine.responses.MagazineCommonResponses;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.util.NetworkUtil;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChallengeListAdapter extends ArrayAdapter<Challenge> {

	private Context context;
	/**
	 * This is also the list given to the superclass. The delete callback removes from it, and
	 * getCount reads its size, so a removal shows after notifyDataSetChanged.
	 */
	private List<Challenge> challenges;
	/**
	 * Fixed for the adapter's life. HISTORIC puts every row in finished mode.
	 */
	private ChallengesResponse.ChallengesType challengesType;
	private ChallengeDao challengeDao;

	public ChallengeListAdapter(Context context, int resourceId,
			List<Challenge> challenges, ChallengesResponse.ChallengesType challengesType,
			ChallengeDao challengeDao) {
		super(context, resourceId, challenges);
		this.context = context;
		this.challenges = challenges;
		this.challengesType = challengesType;
		this.challengeDao = challengeDao;
	}

	@SuppressWarnings("unused")
	private static class ViewHolder {
		private TextView tvCreatedBy, tvChallengeName, tvYourScore,
				tvCurrentRank, tvLeaderboard, tvContestSetting, tvEndsOn,
				tvDueDate,tvSlash,tvTargetScore;
		private RelativeLayout rl_leaderboard, rl_Setting;
	}

	@Override
	public int getCount() {
		return challenges.size();
	}

	@Override
	public Challenge getItem(int position) {
		return challenges.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates with parent for layout params but leaves attaching to the ListView.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.adapter_challenges_list,
					parent, false);
			holder = new ViewHolder();
			holder.tvCreatedBy = (TextView) convertView
					.findViewById(R.id.tvCreatedBy);
			holder.tvChallengeName = (TextView) convertView
					.findViewById(R.id.tvChallengeName);
			holder.tvYourScore = (TextView) convertView
					.findViewById(R.id.tvYourScore);
			holder.tvCurrentRank = (TextView) convertView
					.findViewById(R.id.tvCurrentRank);
			holder.tvLeaderboard = (TextView) convertView
					.findViewById(R.id.tvLeaderboard);
			holder.tvContestSetting = (TextView) convertView
					.findViewById(R.id.tvContestSetting);
			holder.tvEndsOn = (TextView) convertView.findViewById(R.id.tvEndsOn);
			holder.tvDueDate = (TextView) convertView.findViewById(R.id.tvDueDate);
			holder.rl_leaderboard = (RelativeLayout) convertView
					.findViewById(R.id.rl_leaderboard);
			holder.rl_Setting = (RelativeLayout) convertView
					.findViewById(R.id.rl_Setting);
			holder.tvSlash = (TextView) convertView.findViewById(R.id.Slash);
			holder.tvTargetScore = (TextView) convertView.findViewById(R.id.tvTargetScore);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Challenge challenge = challenges.get(position);
		
		// Every text field is set on each bind, so a recycled row never shows a previous
		// challenge's values.
		holder.tvCreatedBy.setText("By: "+challenge.getCreatorName());
		holder.tvChallengeName.setText(challenge.getName());
		holder.tvYourScore.setText(String.valueOf(challenge.getCurrentScore()));
		holder.tvTargetScore.setText(String.valueOf(challenge.getTargetValue()));
		holder.tvCurrentRank
				.setText(String.valueOf(challenge.getCurrentRank()));
		holder.tvEndsOn.setText(challenge.getDisplayDueDate());
		
		// This follows the same rule as the leaderboard rows. valueOf needs an exact constant
		// name, and only HIGHEST or a null condition hides the slash and target.
		if(challenge.getCondition()!=null){
			Challenge.ContestCondition condition = Challenge.ContestCondition.valueOf(challenge.getCondition());
			if(condition==Challenge.ContestCondition.FASTEST){
				holder.tvSlash.setVisibility(View.VISIBLE);
				holder.tvTargetScore.setVisibility(View.VISIBLE); 
			}else if(condition==Challenge.ContestCondition.HIGHEST){
				holder.tvSlash.setVisibility(View.GONE);
				holder.tvTargetScore.setVisibility(View.GONE);
			}else{
				holder.tvSlash.setVisibility(View.VISIBLE);
				holder.tvTargetScore.setVisibility(View.VISIBLE); 
			}
		}else{
			holder.tvSlash.setVisibility(View.GONE);
			holder.tvTargetScore.setVisibility(View.GONE);
		}
		// challengesType must not be null, because equals is called on it. Historic rows set the
		// due date label to Finished, show the leaderboard area and hide settings.
		if (challengesType.equals(ChallengesResponse.ChallengesType.HISTORIC)) {
			holder.tvDueDate.setText("Finished");
			holder.rl_leaderboard.setVisibility(View.VISIBLE);
			holder.rl_Setting.setVisibility(View.GONE);
		} else {
			holder.tvContestSetting.setVisibility(View.VISIBLE);
			holder.tvLeaderboard.setVisibility(View.VISIBLE);
			// Only the creator of a challenge may manage or delete it
			if(challenge.getCreatorId()==Long.parseLong(SharedPreferenceUtil.getEmployeeID(context))){
				holder.rl_Setting.setVisibility(View.VISIBLE);
			}else{
				holder.rl_Setting.setVisibility(View.GONE);
			}
		}

		// Listeners are set again on every bind and replace those of the row's previous challenge,
		// so a tap acts on the challenge captured here.
		holder.rl_leaderboard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ChallengeLeaderboardActivity.class);
				intent.putExtra("id", challenge.getContestId());
				// The whole challenge travels as an extra, so Challenge has to be Serializable or
				// Parcelable for this putExtra overload.
				intent.putExtra("Challenge", challenge);
				context.startActivity(intent);
			}
		});
		
		holder.rl_Setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openUserRoleAlert(challenge, position);
			}
		});

		return convertView;
	}

	/**
	 * Builds a cancelable dialog with no title that offers close, manage and delete actions for
	 * one challenge.
	 */
	private void openUserRoleAlert(final Challenge challenge,
			final int position) {
		final Dialog dialog = new Dialog(context,
				R.style.TransparentProgressDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_challenge_user_role_views);
		Button btnManageContest = (Button) dialog.findViewById(R.id.btnManageContest);
		Button btnDeleteContest = (Button) dialog.findViewById(R.id.btnDeleteContest);
		ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);

		dialog.setCancelable(true);

		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnDeleteContest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes as soon as the request is started, and the outcome is reported
				// by alerts from the callback.
				callFinishContestService(challenge.getContestId(), position);
				dialog.dismiss();
			}
		});
		btnManageContest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Opens the editor in update mode for this contest id and finishes the list
				// screen. The context must therefore be a ChallengeListActivity, or the cast
				// throws ClassCastException.
				Intent intent = new Intent(context,
						CreateAndEditChallengeActivity.class);
				intent.putExtra("update_contest", true);
				intent.putExtra("id", challenge.getContestId());
				context.startActivity(intent);
				((ChallengeListActivity) context).finish();
			}
		});
		dialog.show();
	}

	/**
	 * Sends the delete request asynchronously and shows a progress dialog until a callback runs.
	 * Without a connection it returns with no alert and no request.
	 */
	private void callFinishContestService(final long contestId,
			final int position) {
		// Skip when there is no network connection
		if (NetworkUtil.getConnectivityStatus(context) == NetworkUtil.TYPE_NOT_CONNECTED)
			return;
		final CustomProgressDialog progressDialog = new CustomProgressDialog(context,
				R.drawable.loader_small);
		progressDialog.show();
		Callback<MagazineCommonResponses> callback = new Callback<MagazineCommonResponses>() {
			@Override
			public void success(
					MagazineCommonResponses challengeCommonResponses,
					Response response) {
				// Only the first payload entry is read, so the payload must hold at least one.
				// Code 1200 removes the challenge, while any other code, or none, only shows the
				// message when one is present.
				if (challengeCommonResponses.getPayload()[0].getResponseCode() != null
						&& challengeCommonResponses.getPayload()[0]
								.getResponseCode().intValue() == 1200) {
					CommonUtil.showAlert(context, challengeCommonResponses
							.getPayload()[0].getMessage());
					// The challenge is found by its contest id, since the list may have changed
					// since the row was bound.
					for (int i = 0; i < challenges.size(); i++) {
						if (challenges.get(i).getContestId() == contestId) {
							challenges.remove(i);
							break;
						}
					}
					
					// Removes both the challenge's leaderboard and the challenge itself through
					// challengeDao, keyed by contest id.
					challengeDao.deleteLeaderboard(contestId);
					challengeDao.deleteChallenge(contestId);
					
					// Redraws the rows, so positions after the removed one shift up by one.
					notifyDataSetChanged();
				} else if (!TextUtils.isEmpty(challengeCommonResponses.getPayload()[0]
						.getMessage())) {
					CommonUtil.showAlert(context, challengeCommonResponses
							.getPayload()[0].getMessage());
				}
				// Runs on each success path, after any alert has been shown.
				progressDialog.dismiss();
			}

			@Override
			public void failure(RetrofitError error) {
				// On failure the list and challengeDao stay unchanged, and only the error's text
				// is shown.
				progressDialog.dismiss();
				CommonUtil.showAlert(context, error.toString());
			}
		};
		// The stored employee id, domain name, auth key and version go with the contest id.
		// Retrofit on Android delivers the callback on the main thread, so the callback can touch
		// the list and views.
		RapportApplication.getRestClient().getActivityService().deleteChallenge(contestId,
				SharedPreferenceUtil.getEmployeeID(context),
				SharedPreferenceUtil.getDoaminName(context),
				SharedPreferenceUtil.getAuthKey(context),
				SharedPreferenceUtil.getVersion(context), callback);
	}
}
