/*
 * Binds a list of magazine media items to list rows and handles the actions each row offers.
 * getView fills a recycled row from a MagazineMedia entry and sets listeners that read the item
 * again when clicked. Those listeners open the media (from a downloaded file when one exists,
 * otherwise online), post a comment, toggle a like, delete, open evaluation, or show participant
 * lists. Comment, like and delete call the REST service; on success they update the shared
 * mediaList, mirror the change through MagazineDao and call notifyDataSetChanged so rows redraw.
 * The video, PDF and point-award paths cast the context to MagazineLandingActivity, so the adapter
 * must be created with that activity as its context.
 */
package com.galtaza.sibofix.magazine.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.ParticipantsListActivity;
import com.galtaza.sibofix.activities.VideoViewPopUp;
import com.galtaza.sibofix.common.AndroidEmoji;
import com.galtaza.sibofix.common.CommentSmiley;
import com.galtaza.sibofix.common.Emoji;
import com.galtaza.sibofix.magazine.activities.MagazineDetailsActivity;
import com.galtaza.sibofix.magazine.activities.MagazineLandingActivity;
import com.galtaza.sibofix.magazine.activities.MagazineMediaEvaluateActivity;
import com.galtaza.sibofix.magazine.db.MagazineDao;
import com.galtaza.sibofix.magazine.envelopes.DownloadedMagazineMedia;
import com.galtaza.sibofix.magazine.envelopes.MagazineEnvelope.MagazineMedia;
import com.galtaza.sibofix.magazine.envelopes.MagazineEnvelope.MagazineStatus;
import com.galtaza.sibofix.magazine.envelopes.MagazineEnvelope.MagazineType;
import com.galtaza.sibofix.magazine.envelopes.MagazineEnvelope.UserRole;
import com.galtaza.sibofix.magazine.fragments.MediaSliderFragment;
import com.galtaza.sibofix.magazine.responses.MediaOperationsResponse;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.util.NetworkUtil;

import java.io.File;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MagazineLandingAdapter extends BaseAdapter {

	/**
	 * Kept by reference, not copied, so deletes and count updates made here also change the
	 * caller's list; getCount reads its size on each redraw.
	 */
	private List<MagazineMedia> mediaList;
	private Context context;

	/**
	 * magazineId goes into every request and intent. magazineType, userRole and magazineStatus
	 * hold enum names that are compared against MagazineType, UserRole and MagazineStatus when
	 * choosing button visibility and point awards.
	 */
	private long magazineId;
	private String magazineType, userRole, magazineStatus;
	/**
	 * Holds the most recently opened comment dialog. Each openCommentDialog call replaces it, and
	 * the Post and Cancel listeners dismiss whatever it holds at that moment.
	 */
	private Dialog postCommentDialog;
	private MagazineDao magazineDao;

	public MagazineLandingAdapter(Context context,
			List<MagazineMedia> mediaList, long magazineId, String userRole,
			String magazineType, String magazineStatus) {
		this.context = context;
		this.mediaList = mediaList;
		this.magazineId = magazineId;
		this.magazineType = magazineType;
		this.magazineStatus = magazineStatus;
		magazineDao = new MagazineDao();
		this.userRole = userRole;
	}

	@Override
	public int getCount() {
		return mediaList.size();
	}

	@Override
	public Object getItem(int position) {
		return mediaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup viewGroup) {

		ViewHolder viewHolder;

		// Row views are inflated once and their children cached in a ViewHolder on the tag. A
		// recycled row keeps whatever state the previous item left, so each visibility and
		// background below is set in both branches.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_magazine_landing, null);

			viewHolder = new ViewHolder();
			viewHolder.llMedia = (LinearLayout) convertView
					.findViewById(R.id.llMedia);
			viewHolder.llMediaTypeRow = (LinearLayout) convertView
					.findViewById(R.id.llMediaTypeRow);
			viewHolder.tvMediaAuthor = (TextView) convertView
					.findViewById(R.id.tvMediaAuthor);
			viewHolder.tvMediaDate = (TextView) convertView
					.findViewById(R.id.tvMediaDate);
			viewHolder.tvMediaPoints = (TextView) convertView
					.findViewById(R.id.tvMediaPoints);
			viewHolder.tvMediaTitle = (TextView) convertView
					.findViewById(R.id.tvMediaTitle);
			viewHolder.tvMediaSize = (TextView) convertView
					.findViewById(R.id.tvMediaSize);
			viewHolder.ivMediaType = (ImageView) convertView
					.findViewById(R.id.ivMediaType);
			viewHolder.tvMediaType = (TextView) convertView
					.findViewById(R.id.tvMediaType);

			viewHolder.ivMediaChat = (ImageView) convertView
					.findViewById(R.id.ivMediaChat);
			viewHolder.tvMediaChat = (TextView) convertView
					.findViewById(R.id.tvMediaChat);

			viewHolder.ivMediaLike = (ImageView) convertView
					.findViewById(R.id.ivMediaLike);
			viewHolder.tvMediaLike = (TextView) convertView
					.findViewById(R.id.tvMediaLike);

			viewHolder.ivMediaStar = (ImageView) convertView
					.findViewById(R.id.ivMediaStar);
			viewHolder.tvMediaStar = (TextView) convertView
					.findViewById(R.id.tvMediaStar);

			viewHolder.rlMediaChat = (RelativeLayout) convertView
					.findViewById(R.id.rlMediaChat);
			viewHolder.rlMediaLike = (RelativeLayout) convertView
					.findViewById(R.id.rlMediaLike);
			viewHolder.rlMediaStar = (RelativeLayout) convertView
					.findViewById(R.id.rlMediaStar);
			viewHolder.rlMediaDelete = (RelativeLayout) convertView
					.findViewById(R.id.rlMediaDelete);

			viewHolder.llMediaPoints = (LinearLayout) convertView
					.findViewById(R.id.llMediaPoints);
			viewHolder.rlRowMain = (RelativeLayout) convertView
					.findViewById(R.id.rlRowMain);
			viewHolder.ivMediaPointsStatus = (ImageView) convertView
					.findViewById(R.id.ivMediaPointsStatus);

			viewHolder.btnEvaluate = (Button) convertView
					.findViewById(R.id.btnEvaluate);

			viewHolder.rlAnalytics = (RelativeLayout) convertView
					.findViewById(R.id.rlAnalytics);

			viewHolder.ivAnaytics = (ImageView) convertView
					.findViewById(R.id.ivAnalytics);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		MagazineMedia magazineMedia = mediaList.get(i);

		// Null text fields fall back to an empty string and a null size to "0 mb", so a recycled
		// row never shows the previous item's text.
		viewHolder.tvMediaAuthor.setText((magazineMedia.getAuthor() != null) ? magazineMedia
				.getAuthor() : "");
		viewHolder.tvMediaDate
				.setText((magazineMedia.getDisplayTime() != null) ? magazineMedia
						.getDisplayTime() : "");
		viewHolder.tvMediaTitle.setText((magazineMedia.getMediaTitle() != null) ? magazineMedia
				.getMediaTitle() : "");
		viewHolder.tvMediaSize.setText((magazineMedia.getMediaSize() != null) ? magazineMedia
				.getMediaSize() : "0 mb");
		if (magazineMedia.getMediaType() != null) {
			// The enum constant name is shown as it is, and matched case-insensitively against the
			// four known types to pick the icon.
			String type = magazineMedia.getMediaType().name();
			viewHolder.tvMediaType.setText(type);

			if (type.equalsIgnoreCase("video")) {
				viewHolder.ivMediaType.setBackground(context.getResources()
						.getDrawable(R.drawable.ic_video));
			} else if (type.equalsIgnoreCase("audio")) {
				viewHolder.ivMediaType.setBackground(context.getResources()
						.getDrawable(R.drawable.ic_audio));
			} else if (type.equalsIgnoreCase("image")) {
				viewHolder.ivMediaType.setBackground(context.getResources()
						.getDrawable(R.drawable.ic_jpg));
			} else if (type.equalsIgnoreCase("pdf")) {
				viewHolder.ivMediaType.setBackground(context.getResources()
						.getDrawable(R.drawable.ic_pdf));
			}
		} else {
			viewHolder.tvMediaType.setText("");
		}

		viewHolder.tvMediaChat.setText(String.valueOf(magazineMedia
				.getCommentCount()));

		// Filled icons mark state. The chat icon fills when there is at least one comment; the
		// like and star icons fill when the current user has liked or rated the item.
		if (magazineMedia.getCommentCount() > 0) {
			viewHolder.ivMediaChat.setBackground(context.getResources()
					.getDrawable(R.drawable.ic_chat_filled));
		} else {
			viewHolder.ivMediaChat.setBackground(context.getResources()
					.getDrawable(R.drawable.ic_chat_empty));
		}

		viewHolder.tvMediaLike.setText(String.valueOf(magazineMedia
				.getLikeCount()));

		if (magazineMedia.isLiked()) {
			viewHolder.ivMediaLike.setBackground(context.getResources()
					.getDrawable(R.drawable.ic_like_filled));
		} else {
			viewHolder.ivMediaLike.setBackground(context.getResources()
					.getDrawable(R.drawable.ic_like_empty));
		}

		viewHolder.tvMediaStar.setText(String.valueOf(magazineMedia
				.getAvgRating()));

		if (magazineMedia.isRated()) {
			viewHolder.ivMediaStar.setBackground(context.getResources()
					.getDrawable(R.drawable.ic_star_filled));
		} else {
			viewHolder.ivMediaStar.setBackground(context.getResources()
					.getDrawable(R.drawable.ic_star_empty));
		}

		// Delete and analytics appear only on items whose userId matches the signed-in employee
		// ID, ignoring case.
		if (SharedPreferenceUtil.getEmployeeID(context).equalsIgnoreCase(
				magazineMedia.getUserId())) {
			viewHolder.rlMediaDelete.setVisibility(View.VISIBLE);
			viewHolder.rlAnalytics.setVisibility(View.VISIBLE);
		} else {
			viewHolder.rlMediaDelete.setVisibility(View.GONE);
			viewHolder.rlAnalytics.setVisibility(View.GONE);
		}

		// The status icon shows when the user already holds points from this item, that is, when
		// userPoints is above zero.
		if (magazineMedia.getUserPoints() > 0) {
			viewHolder.ivMediaPointsStatus.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivMediaPointsStatus.setVisibility(View.GONE);
		}
		// The total is always written as a number followed by " PTS", even when the block is then
		// hidden.
		viewHolder.tvMediaPoints
				.setText(String.valueOf(magazineMedia.getTotalPoints()) + " PTS");

		// The points block is pinned to the right edge only while the status icon is hidden. For
		// example, userPoints 0 and totalPoints 10 give a right-aligned "10 PTS"; userPoints 5
		// removes the pin while the icon is visible.
		if (magazineMedia.getTotalPoints() > 0) {
			viewHolder.llMediaPoints.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.llMediaPoints
					.getLayoutParams();
			if (magazineMedia.getUserPoints() <= 0) {
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			} else {
				lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
		} else {
			viewHolder.llMediaPoints.setVisibility(View.GONE);
		}

		// When there are neither user points nor total points, the date is pinned to the right
		// edge instead; a reused row loses that pin again, so the date stays left of the points.
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) viewHolder.tvMediaDate
				.getLayoutParams();
		if (magazineMedia.getUserPoints() <= 0
				&& magazineMedia.getTotalPoints() <= 0) {
			lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		} else {
			lp2.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}

		// Evaluate shows only when all four conditions hold: the magazine is a contest, this item
		// is not yet rated, the status is STARTED (both compared ignoring case), and the role is
		// exactly CREATOR or EVALUATOR (compared with case).
		if (magazineType.equalsIgnoreCase(MagazineType.CONTEST.name())
				&& !mediaList.get(i).isRated()
				&& magazineStatus
						.equalsIgnoreCase(MagazineStatus.STARTED.name())
				&& (userRole.equals(UserRole.CREATOR.name()) || userRole
						.equals(UserRole.EVALUATOR.name()))) {
			viewHolder.btnEvaluate.setVisibility(View.VISIBLE);
		} else {
			viewHolder.btnEvaluate.setVisibility(View.GONE);

		}

		// Listeners are set anew on each bind and call mediaList.get(i) when clicked, so they act
		// on whatever item sits at that position then. The row body opens the magazine details
		// screen and passes only magazine-level extras.
		viewHolder.llMedia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MagazineDetailsActivity.class);
				intent.putExtra("magazine_id", magazineId);
				intent.putExtra("magazine_type", magazineType);
				context.startActivity(intent);
			}
		});

		// Opens the evaluation screen for this item's media id within the magazine.
		viewHolder.btnEvaluate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MagazineMediaEvaluateActivity.class);
				intent.putExtra("magazine_id", magazineId);
				intent.putExtra("media_id", mediaList.get(i).getMediaId());
				context.startActivity(intent);
			}
		});

		viewHolder.llMediaTypeRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mediaList.get(i).getMediaType() != null) {
					String mediaType = mediaList.get(i).getMediaType().name();
					String mediaUrl = CommonUtil.magazinethumbURL(mediaList
							.get(i).getMediaId(), context);
					// isPointTaken is true when the user already holds points for this item;
					// openMedia passes it on so that points are not requested again.
					boolean isPointTaken = false;
					if (mediaList.get(i).getUserPoints() > 0) {
						isPointTaken = true;
					}
					openMedia(mediaUrl, mediaType, mediaList.get(i)
							.getMediaId(), isPointTaken, i);
				} else {
					CommonUtil.showAlert(context,
							"Media type is not appropriate.");
				}
			}
		});

		viewHolder.rlMediaChat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int status = NetworkUtil.getConnectivityStatus(context);
				// Offline, comment, like and delete are all blocked.
				if (status != NetworkUtil.TYPE_NOT_CONNECTED) {
					openCommentDialog(mediaList.get(i).getMediaId(), i);
				} else {
					CommonUtil.showAlert(context, "No internet connection");
				}

			}
		});

		viewHolder.rlMediaLike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				int status = NetworkUtil.getConnectivityStatus(context);
				if (status != NetworkUtil.TYPE_NOT_CONNECTED) {
					addLike(mediaList.get(i).getMediaId(), i);
				} else {
					CommonUtil.showAlert(context, "No internet connection");
				}

			}
		});

		viewHolder.rlMediaStar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		// Delete asks for confirmation first; the request itself runs only after Yes is pressed.
		viewHolder.rlMediaDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int status = NetworkUtil.getConnectivityStatus(context);
				if (status != NetworkUtil.TYPE_NOT_CONNECTED) {
					showDeleteDialog(mediaList.get(i).getMediaId(), i);
				} else {
					CommonUtil.showAlert(context, "No internet connection");
				}

			}
		});

		// Analytics is not gated on connectivity; it only opens the participants dialog.
		viewHolder.rlAnalytics.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openParticipantsAlert(mediaList.get(i).getMediaId());
			}
		});

		return convertView;
	}

	/**
	 * This dialog shows only the two participant lists. The contest management buttons are always
	 * hidden here.
	 */
	private void openParticipantsAlert(final long mediaId) {

		// Built fresh on each call, with the transparent style and no title. The shared layout
		// also holds the contest management buttons, which are hidden below.
		final Dialog dialog = new Dialog(context,
				R.style.TransparentProgressDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_magazine_user_role_views);

		Button btnActiveParticipants = (Button) dialog
				.findViewById(R.id.btnActiveParticipants);
		Button btnInActiveParticipants = (Button) dialog
				.findViewById(R.id.btnInActiveParticipants);
		Button btnManageContest = (Button) dialog
				.findViewById(R.id.btnManageContest);
		Button btnPublishResults = (Button) dialog
				.findViewById(R.id.btnPublishResults);
		Button btnUnPublishResults = (Button) dialog
				.findViewById(R.id.btnUnPublishResults);
		Button btnFinishContest = (Button) dialog
				.findViewById(R.id.btnFinishContest);
		ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);

		dialog.setCancelable(true);

		btnManageContest.setVisibility(View.GONE);
		btnPublishResults.setVisibility(View.GONE);
		btnUnPublishResults.setVisibility(View.GONE);
		btnFinishContest.setVisibility(View.GONE);
		btnActiveParticipants.setVisibility(View.VISIBLE);
		btnInActiveParticipants.setVisibility(View.VISIBLE);

		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		// Both buttons dismiss the dialog first and open the same list screen. Only page_title and
		// participant_type differ, and they select the active or inactive participants of this
		// media item.
		btnActiveParticipants
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
						Intent intent = new Intent(context,
								ParticipantsListActivity.class);
						intent.putExtra("magazine_id", magazineId);
						intent.putExtra("media_id", mediaId);
						intent.putExtra("page_title", "Active Participants");
						intent.putExtra("participant_type",
								"magazine_participant_active");
						context.startActivity(intent);
					}
				});

		btnInActiveParticipants
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
						Intent intent = new Intent(context,
								ParticipantsListActivity.class);
						intent.putExtra("magazine_id", magazineId);
						intent.putExtra("media_id", mediaId);
						intent.putExtra("page_title", "In-Active Participants");
						intent.putExtra("participant_type",
								"magazine_participant_in_active");
						context.startActivity(intent);
					}
				});

		dialog.show();
	}

	private void openCommentDialog(final long id, final int pos) {
		postCommentDialog = new Dialog(context);
		Window window = postCommentDialog.getWindow();
		window.getAttributes().gravity = Gravity.CENTER;
		// requestFeature must run before setContentView or the window throws, which is why the
		// window setup comes before the layout.
		window.requestFeature(Window.FEATURE_NO_TITLE);

		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		postCommentDialog.setContentView(R.layout.comment_popup);
		// Not cancelable, so a back press or an outside touch does not close it; only Post or
		// Cancel does.
		postCommentDialog.setCancelable(false);

		TextView tv_post = (TextView) postCommentDialog
				.findViewById(R.id.tv_post);
		TextView tv_post_Cancel = (TextView) postCommentDialog
				.findViewById(R.id.tv_post_cancel);

		final TextView txtCharCount = (TextView) postCommentDialog
				.findViewById(R.id.txtCharCount);
		final EditText txtComments = (EditText) postCommentDialog
				.findViewById(R.id.txtComments);
		txtComments.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Shows 500 minus the current length; for example, 20 typed characters give
				// "Characters Left: 480". This watcher only reports the count and does not limit
				// input.
				int maxTextLength = 500;
				int remainingLength = maxTextLength - s.length();

				txtCharCount.setText("Characters Left: "
						+ String.valueOf(remainingLength));

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		tv_post_Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				postCommentDialog.dismiss();
				// hideKeyboard needs an Activity, so the context must be one here.
				CommonUtil.hideKeyboard((Activity) context, v);

			}
		});

		tv_post.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				postCommentDialog.dismiss();
				CommonUtil.hideKeyboard((Activity) context, v);
				// The text passes through the three emoji converters in this order before it is
				// sent; an empty comment is still sent.
				String text = txtComments.getText().toString();
				text = Emoji.replaceInText(text, true);
				text = Emoji.replaceInPost(text, true);
				text = AndroidEmoji.ensure(text, context, false).toString();
				addComment(id, text, pos);

			}
		});

		txtComments.requestFocus();
		// The smiley picker is attached to this dialog and its edit field before show().
		CommentSmiley commentSmiley = new CommentSmiley(context);
		commentSmiley.initSmileyView(postCommentDialog, txtComments);

		postCommentDialog.show();
	}

	private void addComment(final long media_id, String comment, final int pos) {

		// The loader covers the screen until one of the callbacks dismisses it.
		final CustomProgressDialog progressDialog = new CustomProgressDialog(
				context, R.drawable.loader_big);
		progressDialog.show();
		// Besides the ids and the text, the request carries the employee ID, domain, auth key and
		// version read from shared preferences.
		RapportApplication.getRestClient().getActivityService()
				.newCommentMagazineMedia(magazineId, media_id, comment, null,
						SharedPreferenceUtil.getEmployeeID(context),
						SharedPreferenceUtil.getDoaminName(context),
						SharedPreferenceUtil.getAuthKey(context),
						SharedPreferenceUtil.getVersion(context),
						new Callback<MediaOperationsResponse>() {

							@Override
							public void success(
									MediaOperationsResponse response,
									Response arg1) {

								// Only the first payload entry is read. A null message counts as
								// success: the server's comment count replaces the local one in
								// both the list and the database, then the rows redraw. A non-null
								// message is shown as a toast instead.
								if (response.payload.get(0).message == null
										|| response.payload.get(0).message == null) {
									Toast.makeText(context,
											"Comment posted successfully.",
											Toast.LENGTH_SHORT).show();
									mediaList.get(pos).setCommentCount(
											response.payload.get(0).commentCount);
									magazineDao.updateMediaComment(magazineId,
											media_id, response.payload.get(0).commentCount);

									notifyDataSetChanged();
								} else {
									Toast.makeText(context,
											response.payload.get(0).message,
											Toast.LENGTH_SHORT).show();
								}

								// Dismissed on both branches here and also in failure, so the
								// loader closes whichever callback runs.
								progressDialog.dismiss();

							}

							@Override
							public void failure(RetrofitError arg0) {
								CommonUtil.showAlert(context,
										"Connectivity error");
								progressDialog.dismiss();
							}
						});

	}

	private void addLike(final long mediaId, final int pos) {

		// The liked flag is captured before the request. On success it is inverted rather than
		// read from the response, while the like count comes from the server. Example: liked false
		// with count 3 and a server count of 4 leaves the item liked with 4.
		boolean currentState = mediaList.get(pos).isLiked();

		RapportApplication
				.getRestClient()
				.getActivityService()
				.newLikeMagazineMedia(magazineId, mediaId,
						SharedPreferenceUtil.getEmployeeID(context),
						SharedPreferenceUtil.getDoaminName(context),
						SharedPreferenceUtil.getAuthKey(context),
						SharedPreferenceUtil.getVersion(context),
						new Callback<MediaOperationsResponse>() {

							@Override
							public void success(
									MediaOperationsResponse response,
									Response arg1) {
								// A non-null message leaves the item unchanged and shows nothing.
								// Unlike comments, no progress dialog is shown for a like.
								if (response.payload.get(0).message == null
										|| response.payload.get(0).message == null) {

									mediaList.get(pos).setLikeCount(
											response.payload.get(0).likeCount);
									if (currentState) {
										mediaList.get(pos).setLiked(false);
									} else {
										mediaList.get(pos).setLiked(true);
									}

									// update DB
									magazineDao.updateMediaLike(magazineId,
											mediaId, mediaList.get(pos)
													.isLiked(),
											response.payload.get(0).likeCount);
									notifyDataSetChanged();

								}

							}

							@Override
							public void failure(RetrofitError arg0) {
								CommonUtil.showAlert(context,
										"Connectivity error");
							}
						});

	}

	private void showDeleteDialog(final long id, final int pos) {
		// Non-cancelable confirmation. Only Yes calls deleteMedia, with the id and position
		// captured when the delete icon was tapped.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						deleteMedia(id, pos);
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setTitle("Delete Media")
				.setMessage("Are you sure you want to delete this media?");

		AlertDialog alertDialog = builder.create();
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	private void deleteMedia(final long mediaId, final int pos) {
		RapportApplication
				.getRestClient()
				.getActivityService()
				.newDeleteMagazineMedia(magazineId, mediaId,
						SharedPreferenceUtil.getEmployeeID(context),
						SharedPreferenceUtil.getDoaminName(context),
						SharedPreferenceUtil.getAuthKey(context),
						SharedPreferenceUtil.getVersion(context),
						new Callback<MediaOperationsResponse>() {
							@Override
							public void success(
									MediaOperationsResponse response,
									Response arg1) {

								// The item is removed from the list and the database only when the
								// first payload entry carries a message; with a null message
								// nothing changes and nothing is shown.
								if (response.payload.get(0).message != null
										&& response.payload.get(0).message != null) {
									// Removing by position shifts later items down;
									// notifyDataSetChanged then rebinds the rows so their
									// listeners use the new indexes.
									mediaList.remove(pos);
									// update db
									magazineDao.deleteMedia(magazineId, mediaId);
									notifyDataSetChanged();
								}

							}

							@Override
							public void failure(RetrofitError arg0) {
								CommonUtil.showAlert(context,
										"Connectivity error");
							}
						});
	}

	/**
	 * Each media type follows the same order. It plays a downloaded file if its path is set and
	 * the file still exists, otherwise streams from mediaUrl when online, otherwise shows an
	 * alert. The alert text separates a recorded file that is gone from one never downloaded.
	 * Types other than the four named do nothing.
	 */
	private void openMedia(String mediaUrl, String mediaType, long mediaId,
			boolean isPointTaken, int pos) {
		Log.d(MagazineLandingAdapter.class.getName(), "isPointTaken:"
				+ isPointTaken);

		// Looks up the download record by the id of the item at pos, which is the same id the row
		// listener passes as mediaId.
		DownloadedMagazineMedia downloadedMagazineMedia = new MagazineDao()
				.getDownloadMagazineMediaData(magazineId, mediaList.get(pos)
						.getMediaId());

		// Video and PDF hand streaming, together with isPointTaken and pos, to
		// MagazineLandingActivity. On these paths the context must be that activity, or the cast
		// throws.
		if (mediaType.equalsIgnoreCase("video")) {
			if (downloadedMagazineMedia.getFilePath() != null) {
				File file = new File(downloadedMagazineMedia.getFilePath());
				if (file.exists()) {

					String url = downloadedMagazineMedia.getFilePath();
					Intent videoIntent = new Intent(context,
							VideoViewPopUp.class);
					videoIntent.putExtra("media_url", url);
					context.startActivity(videoIntent);
				} else {
					if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
						((MagazineLandingActivity) context).showVideoView(
								mediaUrl, context, mediaId, isPointTaken, pos);

					} else {
						CommonUtil
								.showAlert(context,
										"Media deleted from file system. Please download again");
					}
				}
			} else {
				if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
					((MagazineLandingActivity) context).showVideoView(
							mediaUrl, context, mediaId, isPointTaken, pos);
				} else {
					CommonUtil
							.showAlert(context,
									"Media is not downloaded yet and no internet connection");
				}
			}

		} else if (mediaType.equalsIgnoreCase("PDF")) {

			if (downloadedMagazineMedia.getFilePath() != null) {
				File file = new File(downloadedMagazineMedia.getFilePath());
				if (file.exists()) {
					// A local PDF opens in an external viewer through a chooser;
					// FLAG_ACTIVITY_NO_HISTORY keeps that viewer out of the back stack once the
					// user leaves it.
					Intent target = new Intent(Intent.ACTION_VIEW);
					target.setDataAndType(Uri.fromFile(file), "application/pdf");
					target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

					Intent intent = Intent.createChooser(target, "Open File");
					context.startActivity(intent);

				} else {
					if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
						((MagazineLandingActivity) context).showPdfView(
								mediaUrl, mediaId, isPointTaken, pos);
					} else {
						CommonUtil
								.showAlert(context,
										"Media deleted from file system. Please download again");
					}
				}
			} else {
				if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
					((MagazineLandingActivity) context).showPdfView(mediaUrl,
							mediaId, isPointTaken, pos);
				} else {
					CommonUtil
							.showAlert(context,
									"Media is not downloaded yet and no internet connection");
				}
			}

		} else if (mediaType.equalsIgnoreCase("image")) {

			if (downloadedMagazineMedia.getFilePath() != null) {
				File file = new File(downloadedMagazineMedia.getFilePath());
				if (file.exists()) {
					CommonUtil.showImageViewFromDisk(
							downloadedMagazineMedia.getFilePath(), context);
				} else {
					if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
						CommonUtil.showImageView(mediaUrl, context);
					} else {
						CommonUtil
								.showAlert(context,
										"Media deleted from file system. Please download again");
					}
				}
			} else {
				if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
					CommonUtil.showImageView(mediaUrl, context);
				} else {
					CommonUtil
							.showAlert(context,
									"Media is not downloaded yet and no internet connection");
				}
			}

			// Images award points on opening rather than on completion. When the device is online,
			// points are not yet taken and the magazine type is MAGAZINE, the activity's points
			// service runs for this position and the rows redraw.
			if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED
					&& (!isPointTaken)
					&& magazineType.equalsIgnoreCase(MagazineType.MAGAZINE
							.name())) {
				((MagazineLandingActivity) context).updatePointsService(
						magazineId, mediaId, pos);
				notifyDataSetChanged();
			}

		} else if (mediaType.equalsIgnoreCase("audio")) {

			// Audio plays from the local path or the stream URL in the same popup player; the
			// completion listener there handles points.
			if (downloadedMagazineMedia.getFilePath() != null) {
				File file = new File(downloadedMagazineMedia.getFilePath());
				if (file.exists()) {
					playAudio(downloadedMagazineMedia.getFilePath(), context,
							mediaId, isPointTaken, pos);
				} else {
					if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
						playAudio(mediaUrl, context, mediaId, isPointTaken, pos);
					} else {
						CommonUtil
								.showAlert(context,
										"Media deleted from file system. Please download again");
					}
				}

			} else {
				if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
					playAudio(mediaUrl, context, mediaId, isPointTaken, pos);
				} else {
					CommonUtil
							.showAlert(context,
									"Media is not downloaded yet and no internet connection");
				}
			}

		}
	}

	private void playAudio(final String mediaUrl, final Context context,
			final long mediaId, final boolean isPointTaken, final int pos) {

		// Shows a translucent, title-less popup first. If the player can't be created, the popup
		// is dismissed and an alert is shown instead.
		View inflatedView = LayoutInflater.from(context).inflate(
				R.layout.pop_up_audio_player, null);

		final Dialog audioDialog = new Dialog(context,
				android.R.style.Theme_Translucent);
		audioDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		audioDialog.setContentView(inflatedView);
		audioDialog.show();

		final Handler myHandler = new Handler();

		final SeekBar seekBar = (SeekBar) inflatedView
				.findViewById(R.id.seekBar);
		final ImageView imgPlayPause = (ImageView) inflatedView
				.findViewById(R.id.imgPlayPause);

		// MediaPlayer.create returns a player that is already prepared, or null when it fails, so
		// start() can be called below without waiting for onPrepared.
		final MediaPlayer player = MediaPlayer.create(context,
				Uri.parse(mediaUrl));
		if (player == null) {
			audioDialog.dismiss();
			CommonUtil.showAlert(context, "Unable to play this audio");
			return;
		}

		// Progress is in milliseconds: the bar's maximum is the duration, and the runnable writes
		// getCurrentPosition into it.
		seekBar.setMax(player.getDuration());
		seekBar.setClickable(false);

		// Toggles between play and pause, and swaps the icon to show the action the next tap will
		// take.
		imgPlayPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (player.isPlaying()) {
					imgPlayPause.setImageResource(R.drawable.play);
					player.pause();
				} else {
					imgPlayPause.setImageResource(R.drawable.pause);
					player.start();
				}

			}
		});

		// Refreshes the seek bar with the playback position every second
		final Runnable audioRunnable = new Runnable() {
			public void run() {
				seekBar.setProgress(player.getCurrentPosition());
				myHandler.postDelayed(this, 1000);
			}
		};
		// Runs once immediately to set the starting position, then reposts itself every 1000 ms
		// until the popup is dismissed.
		audioRunnable.run();

		player.start();

		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {

			}
		});

		// The polling runnable is removed before the player is released, because reading the
		// position of a released player throws. Dismissing the popup is the only place the player
		// is freed.
		audioDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				myHandler.removeCallbacks(audioRunnable);
				player.stop();
				player.release();
			}
		});

		// Audio points are requested when playback finishes, under the same three conditions as
		// images: the device is online, points are not yet taken, and the magazine type is
		// MAGAZINE.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer arg0) {
				Log.d(MediaSliderFragment.class.getName(),
						"audio listen completed");

				if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED
						&& (!isPointTaken)
						&& magazineType.equalsIgnoreCase(MagazineType.MAGAZINE
								.name())) {

					((MagazineLandingActivity) context).updatePointsService(
							magazineId, mediaId, pos);

				}
			}
		});

	}

	/**
	 * Caches a row's child views on its tag so a recycled row skips findViewById; getView fills
	 * these fields once, when the row is inflated.
	 */
	static class ViewHolder {

		public TextView tvMediaType, tvMediaSize, tvMediaTitle, tvMediaAuthor,
				tvMediaDate, tvMediaPoints, tvMediaChat, tvMediaLike,
				tvMediaStar;
		public LinearLayout llMediaTypeRow, llMedia, llMediaPoints;
		public RelativeLayout rlMediaChat, rlMediaLike, rlMediaStar,
				rlMediaDelete,rlAnalytics, rlRowMain;
		public ImageView ivMediaType, ivMediaChat, ivMediaLike, ivMediaStar,
				ivMediaPointsStatus, ivAnaytics;

		public Button btnEvaluate;

	}
}
