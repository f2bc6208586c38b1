/*
 * Binds a list of comment payloads to rows that show the author's picture, name, designation and
 * time. Each row also shows the comment text when the adapter's type is "comment", and an audio
 * strip when the payload has a media id. All rows share one MediaPlayer: a row's play button calls
 * playMeediaFiles, which remembers that row's button in playingIcon so the row can be reset when
 * another media id takes over. While a track plays, a Handler loop copies the playback position
 * into the row's seek bar once a second. The host calls releasePlayer when done, which stops that
 * loop and frees the player.
 */
package com.galtaza.sibofix.magazine.adapters;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.common.AndroidEmoji;
import com.galtaza.sibofix.common.Emoji;
import com.galtaza.sibofix.magazine.responses.MediaDataResponse;
import com.galtaza.sibofix.util.CommonUtil;
import com.altanor.xpcommon.util.XpCommonUtil;

import java.util.ArrayList;

public class MediaDataAdapter extends BaseAdapter {

	private Context activity;
	private ArrayList<MediaDataResponse.Payload> payloads;
	/**
	 * The single player shared by every row; it is null until the first play, and null again after
	 * a failed create or releasePlayer.
	 */
	private MediaPlayer player;
	private String type;
	/**
	 * Media id the player was created for; a running poll loop reposts itself only while its own
	 * id still equals this.
	 */
	private long newMediaId = 0;
	/**
	 * Play button of the row whose media the player holds, set back to its idle tag and icon when
	 * a different id is requested.
	 */
	private ImageView playingIcon;
	/**
	 * Handler and Runnable of the poll loop last started, kept so the next call or releasePlayer
	 * can cancel it.
	 */
	private Handler pollHandler;
	private Runnable pollRun;

	public MediaDataAdapter(Context activity, ArrayList<MediaDataResponse.Payload> payloads,
			String type) {
		super();
		this.activity = activity;
		this.payloads = payloads;
		this.type = type;

	}

	@Override
	public int getCount() {
		return payloads.size();
	}

	@Override
	public Object getItem(int position) {
		return payloads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.adapter_media_data, null);

			viewHolder = new ViewHolder();
			viewHolder.commenterName = (TextView) convertView
					.findViewById(R.id.tv_comment_name);
			viewHolder.commenterDes = (TextView) convertView
					.findViewById(R.id.tv_comment_designation);
			viewHolder.comment = (TextView) convertView
					.findViewById(R.id.tv_comment_comment);
			viewHolder.commentTimeValue = (TextView) convertView
					.findViewById(R.id.tv_comment_time);
			viewHolder.commentProfileImage = (ImageView) convertView
					.findViewById(R.id.iv_comment_profilePic);
			viewHolder.audioLayout = (RelativeLayout) convertView
					.findViewById(R.id.audio_layout);
			viewHolder.seekBar = (SeekBar) convertView
					.findViewById(R.id.seekBar_comment_post);
			viewHolder.playMedia = (ImageView) convertView
					.findViewById(R.id.play_icon);
			viewHolder.stopMedia = (ImageView) convertView
					.findViewById(R.id.cross_mark);
			viewHolder.progressBar1 = (ProgressBar) convertView
					.findViewById(R.id.progressBar1);

			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		// 80 dp converted to pixels, the square size the downloaded thumbnail is resized and
		// centre-cropped to.
		int imgSize = (int) XpCommonUtil.convertDpToPixel(80, activity);
		// DEFAULT SIZE

		if (payloads.get(position).userImageId != 0) {
			// A zero image id means there is no picture, so the bundled default drawable is loaded
			// instead of a thumbnail URL.
			Picasso.with(activity)
					.load(CommonUtil.thumbURL(
							payloads.get(position).userImageId, activity))
					.resize(imgSize, imgSize).centerCrop()
					.placeholder(R.drawable.default_profilepic)
					.into(viewHolder.commentProfileImage);
		} else
			Picasso.with(activity).load(R.drawable.default_profilepic)
					.placeholder(R.drawable.default_profilepic)
					.into(viewHolder.commentProfileImage);

		// equalsIgnoreCase makes "Comment" or "COMMENT" show the text too; any other type hides it
		// with GONE so it takes no space.
		if (type.equalsIgnoreCase("comment")) {
			viewHolder.comment.setVisibility(View.VISIBLE);
			// The raw text goes through CommonUtil.unescape, then Emoji.replaceInText, then
			// AndroidEmoji.ensure, in that order, before it is set.
			String text = AndroidEmoji.ensure(Emoji.replaceInText(
					CommonUtil.unescape(payloads.get(position).comment), false),
					activity, true).toString();
			viewHolder.comment.setText(text);
		} else
			viewHolder.comment.setVisibility(View.GONE);

		viewHolder.commenterName.setText(payloads.get(position).userName);
		viewHolder.commenterDes
				.setText(payloads.get(position).userDesignation);
		viewHolder.commentTimeValue
				.setText(payloads.get(position).displayTime);
		// Rows are recycled, so each bind resets the spinner and the button's tag; the tag "pause"
		// means idle, and a click on an idle button starts playback.
		viewHolder.progressBar1.setVisibility(View.GONE);
		viewHolder.playMedia.setTag("pause");

		if (payloads.get(position).commentMediaId != 0) {
			viewHolder.audioLayout.setVisibility(View.VISIBLE);
			viewHolder.stopMedia.setVisibility(View.GONE);
			// The seek bar only displays progress; the user cannot drag it.
			viewHolder.seekBar.setEnabled(false);
			// A final copy so the click listener can capture this row's holder.
			final ViewHolder holder = viewHolder;
			viewHolder.playMedia
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								// The tag flips before the call: "pause" becomes "play" with the
								// pause icon and starts playback, and "play" goes back to "pause"
								// with the play icon and pauses. Setting it first lets a failed
								// create set it back to idle.
								if (holder.playMedia.getTag()
										.equals("pause")) {
									holder.playMedia.setTag("play");
									holder.playMedia
											.setImageResource(R.drawable.pause_icon);
									playMeediaFiles(
											true,
											holder.seekBar,
											payloads.get(position).commentMediaId,
											holder.progressBar1,
											holder.playMedia);
								} else {
									holder.playMedia.setTag("pause");
									holder.playMedia
											.setImageResource(R.drawable.play_icon);
									playMeediaFiles(
											false,
											holder.seekBar,
											payloads.get(position).commentMediaId,
											holder.progressBar1,
											holder.playMedia);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

		} else
			viewHolder.audioLayout.setVisibility(View.GONE);

		return convertView;
	}

	/**
	 * play true starts or resumes playback, and false pauses it. Asking for a different media id
	 * first stops and releases the current player, then creates a new one.
	 */
	private void playMeediaFiles(boolean play, final SeekBar seekBar,
			final long mediaId, final ProgressBar progressBar,
			final ImageView playMedia) {
		try {
			// A new Handler and Runnable are made on every call; the Runnable captures this row's
			// seek bar and the requested media id.
			final Handler seekHandler = new Handler();
			// Cancels the previous poll loop first, so at most one loop runs, whichever row
			// started it.
			if (null != pollRun)
				pollHandler.removeCallbacks(pollRun);
			final Runnable run = new Runnable() {

				@Override
				public void run() {
					seekBar.setProgress(player.getCurrentPosition());
					// keep updating only while this media is the current one
					if (mediaId == newMediaId)
						seekHandler.postDelayed(this, 1000);
				}
			};
			// For example, row A plays id 5 and row B asks for id 9: the player for 5 goes away,
			// and A's button, held in playingIcon, returns to its idle tag and icon.
			if (null != player && mediaId != newMediaId) {
				if (player.isPlaying())
					player.stop();
				player.release();
				seekBar.setProgress(0);
				seekHandler.removeCallbacks(run);
				player = null;
				playingIcon.setTag("pause");
				playingIcon.setImageResource(R.drawable.play_icon);
			}
			// MediaPlayer.create prepares synchronously and returns null on failure; in that case
			// this row's button is set back to idle and nothing plays.
			if (null == player) {
				newMediaId = mediaId;
				player = MediaPlayer.create(activity, Uri.parse(CommonUtil
						.magazinethumbURL(mediaId, activity)));
				progressBar.setVisibility(View.GONE);
				if (null == player) {
					playMedia.setTag("pause");
					playMedia.setImageResource(R.drawable.play_icon);
					return;
				}
				playingIcon = playMedia;
			}
			// Both branches start the bar at zero; pausing then moves it to the paused position.
			seekBar.setProgress(0);
			if (play) {
				// Duration and current position are both in milliseconds, so the bar's max matches
				// the values the loop writes.
				seekBar.setMax(player.getDuration());
				seekBar.setClickable(false);
				seekBar.setEnabled(false);
				player.start();
				pollHandler = seekHandler;
				pollRun = run;
				// Runs the loop body once now, which updates the bar and schedules the next tick
				// after 1000 ms.
				run.run();
			} else {
				// Pausing a player that is not playing, for instance after completion, changes
				// nothing beyond the zeroed bar.
				if (player.isPlaying()) {
					player.pause();
					seekBar.setProgress(player.getCurrentPosition());
					progressBar.setVisibility(View.GONE);
					seekBar.setEnabled(false);
					seekBar.setClickable(false);
				}
			}

			// The listeners are set again on each call, so they act on the views of the row that
			// called last.
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					progressBar.setVisibility(View.GONE);
				}
			});

			// At the end of the track the row returns to idle and its bar to zero. The player is
			// kept, so the next play of the same id restarts the track without a new create.
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					playMedia.setTag("pause");
					playMedia.setImageResource(R.drawable.play_icon);
					seekBar.setProgress(0);
					seekHandler.removeCallbacks(run);
					progressBar.setVisibility(View.GONE);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the seek bar polling and releases the shared player; the hosting screen calls it when
	 * its view goes. A later play creates a new player.
	 */
	public void releasePlayer() {
		// The loop is cancelled before the release, so no pending tick runs against the player
		// after it is gone.
		if (null != pollRun)
			pollHandler.removeCallbacks(pollRun);
		if (null != player) {
			player.release();
			player = null;
		}
	}

	/**
	 * Views are found once per inflated row and stored in its tag, so recycled rows skip the
	 * lookups; stopMedia is only ever hidden.
	 */
	static class ViewHolder {

		public TextView commenterName;
		public TextView commenterDes;
		public TextView comment;
		public TextView commentTimeValue;
		public ImageView commentProfileImage;
		public RelativeLayout audioLayout;
		public SeekBar seekBar;
		public ProgressBar progressBar1;
		public ImageView playMedia;
		public ImageView stopMedia;
	}
}
