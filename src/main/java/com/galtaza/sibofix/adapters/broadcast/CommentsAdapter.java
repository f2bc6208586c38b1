/*
 * Shows comments with the author's name, designation, time, thumbnail and emoji-rendered text, and
 * plays the audio attached to a comment. All rows share one MediaPlayer. newMediaId records which
 * media the player was created for, loadedPlayMedia is that row's play button, and a main-thread
 * Handler moves the seek bar. Tapping a row's play button toggles its tag between "pause" and
 * "play" and calls playMeediaFiles. If a different media id is asked for, that method releases the
 * old player and resets the old button before it creates a new one. releasePlayer ends both the
 * updates and the player.
 */
package com.galtaza.sibofix.adapters.broadcast;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velralia.network.rest.response.broadcast.GetCommentList;
import com.squareup.picasso.Picasso;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.common.AndroidEmoji;
import com.galtaza.sibofix.common.Emoji;
import com.galtaza.sibofix.util.CommonUtil;
import com.altanor.xpcommon.util.XpCommonUtil;

import java.util.List;

public class CommentsAdapter extends ArrayAdapter<GetCommentList.Payload> {
    private Context context;
    private List<GetCommentList.Payload> commentsList;
    /**
     * The one player for all rows. It is created for a single media id and released when another
     * id is played or when releasePlayer runs.
     */
    private MediaPlayer player;
    /**
     * The media id the current player was made for. It is compared with each request to decide
     * whether to reuse or replace the player, and the seek loop keeps going only while it matches.
     */
    private long newMediaId = 0;
    /**
     * Bound to the main looper, so the seek bar updates run on the UI thread.
     */
    private final Handler seekHandler = new Handler(Looper.getMainLooper());
    /**
     * The play button of the row whose media is loaded. When another media replaces it, this
     * button is switched back to the play icon.
     */
    private ImageView loadedPlayMedia;

    public CommentsAdapter(Context context, int resource,
                           List<GetCommentList.Payload> objects) {
        super(context, resource, objects);
        this.context = context;
        this.commentsList = objects;
    }

    @Override
    public int getCount() {
        return commentsList.size();
    }

    @Override
    public GetCommentList.Payload getItem(int position) {
        return commentsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.list_item_broadcast_comment,
                    parent, false);
            holder = new ViewHolder();
            holder.commenterName = (TextView) convertView
                    .findViewById(R.id.tv_comment_name);
            holder.commenterDes = (TextView) convertView
                    .findViewById(R.id.tv_comment_designation);
            holder.comment = (TextView) convertView
                    .findViewById(R.id.tv_comment_comment);
            holder.commentTimeValue = (TextView) convertView
                    .findViewById(R.id.tv_comment_time);
            holder.commentProfileImage = (ImageView) convertView
                    .findViewById(R.id.iv_comment_profilePic);
            holder.audioLayout = (RelativeLayout) convertView
                    .findViewById(R.id.audio_layout);
            holder.seekBar = (SeekBar) convertView
                    .findViewById(R.id.seekBar_comment_post);
            holder.playMedia = (ImageView) convertView
                    .findViewById(R.id.play_icon);
            holder.stopMedia = (ImageView) convertView
                    .findViewById(R.id.cross_mark);
            holder.progressBar = (ProgressBar) convertView
                    .findViewById(R.id.progressBar1);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GetCommentList.Payload comment = getItem(position);
        holder.commenterName.setText(comment.getUserName());
        holder.commenterDes.setText(comment.getUserDesignation());
        holder.commentTimeValue.setText(comment.getDisplayTime());

        int dimen = (int) XpCommonUtil.convertDpToPixel(80, context);

        // A non-zero user image id is fetched as a thumbnail with default_profilepic as
        // placeholder. Zero loads the bundled drawable itself. Both are center-cropped to an 80 dp
        // square.
        if (comment.getUserImageId() != 0) {

            Picasso.with(context)
                    .load(CommonUtil.thumbURL(comment.getUserImageId(),
                            context))
                    .placeholder(R.drawable.default_profilepic).resize(dimen, dimen).centerCrop()
                    .into(holder.commentProfileImage);
        } else {

            Picasso.with(context).load(R.drawable.default_profilepic).resize(dimen, dimen).centerCrop().into(holder.commentProfileImage);
        }
        if (!TextUtils.isEmpty(comment.getComment())) {
            holder.comment.setVisibility(View.VISIBLE);

            // The comment is unescaped, its emoji codes are replaced, and it is rendered by
            // AndroidEmoji before being set as plain text.
            String feedText = AndroidEmoji.ensure(Emoji.replaceInText(CommonUtil.unescape(comment.getComment()), false), context, true).toString();
            holder.comment.setText(feedText);

        } else {
            holder.comment.setVisibility(View.GONE);
        }
        // Every bind resets the button to the idle state, with tag "pause" and the play icon, and
        // hides the spinner, because the row may be recycled.
        holder.progressBar.setVisibility(View.GONE);
        holder.playMedia.setTag("pause");
        holder.playMedia.setImageResource(R.drawable.play_icon);
        // Only comments with a non-zero media id show the audio controls. The seek bar is
        // disabled, so it only displays progress.
        if (comment.getCommentMediaId() != 0) {
            holder.audioLayout.setVisibility(View.VISIBLE);
            holder.stopMedia.setVisibility(View.GONE);
            holder.seekBar.setEnabled(false);

            holder.playMedia.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // Tag "pause" means idle, so a tap starts playback and flips the tag to
                    // "play". Any other tag pauses.
                    if (holder.playMedia.getTag().equals("pause")) {

                        holder.playMedia.setTag("play");
                        holder.playMedia
                                .setImageResource(R.drawable.pause_icon);

                        playMeediaFiles(true, holder.seekBar,
                                comment.getCommentMediaId(),
                                holder.progressBar, holder.playMedia);
                    } else {
                        holder.playMedia.setTag("pause");
                        holder.playMedia
                                .setImageResource(R.drawable.play_icon);

                        playMeediaFiles(false, holder.seekBar,
                                comment.getCommentMediaId(),
                                holder.progressBar, holder.playMedia);
                    }
                }
            });
        } else {
            holder.audioLayout.setVisibility(View.GONE);

        }

        return convertView;

    }

    private void playMeediaFiles(boolean play, final SeekBar seekBar,
                                 final long mediaId, final ProgressBar progressBarPlay,
                                 final ImageView playMedia) {
        // A new Runnable is made on each call. Updates posted by earlier calls are cancelled
        // first, so only one update loop runs.
        seekHandler.removeCallbacksAndMessages(null);
        // Updates the seek bar every second while this media is the current one
        final Runnable run = new Runnable() {

            @Override
            public void run() {

                seekBar.setProgress(player.getCurrentPosition());
                if (mediaId == newMediaId)
                    seekHandler.postDelayed(this, 1000);
            }
        };

        // When a different media is asked for, the old player is stopped and released, and the
        // previous row's button is reset unless it is this same button. For example, with id 5
        // playing, tapping play on id 9 releases the player for 5, resets that row, and creates
        // one for 9.
        if (player != null) {

            if (mediaId != newMediaId) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
                seekBar.setProgress(0);
                seekHandler.removeCallbacks(run);
                player = null;
                if (loadedPlayMedia != null && loadedPlayMedia != playMedia) {
                    loadedPlayMedia.setTag("pause");
                    loadedPlayMedia.setImageResource(R.drawable.play_icon);
                }
            }
        }

        // MediaPlayer.create returns a prepared player or null. If it returns null, the button
        // goes back to idle and nothing plays; otherwise this row's button becomes the loaded one
        // and the spinner shows.
        if (player == null) {
            newMediaId = mediaId;
            player = MediaPlayer.create(context,
                    Uri.parse(CommonUtil.thumbURL(mediaId, context)));
            if (player == null) {
                playMedia.setTag("pause");
                playMedia.setImageResource(R.drawable.play_icon);
                return;
            }
            loadedPlayMedia = playMedia;
            progressBarPlay.setVisibility(View.VISIBLE);
        }

        // Progress is zeroed first. Resuming then sets the real position at once through
        // run.run(), and pausing sets it back to the current position.
        seekBar.setProgress(0);
        if (play) {
            seekBar.setMax(player.getDuration());
            seekBar.setClickable(false);
            seekBar.setEnabled(false);

            // start resumes from the paused position if this media was paused before. The spinner
            // is hidden and the one-second update loop begins.
            player.start();
            progressBarPlay.setVisibility(View.GONE);
            run.run();
        } else {
            // A pause request is ignored unless the player is actually playing.
            if (player.isPlaying()) {
                player.pause();
                seekBar.setProgress(player.getCurrentPosition());
                progressBarPlay.setVisibility(View.GONE);
                seekBar.setEnabled(false);
                seekBar.setClickable(false);
            }
        }

        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer arg0) {

                progressBarPlay.setVisibility(View.GONE);

            }
        });

        // When playback ends, the row goes back to idle, the seek bar is zeroed and the pending
        // update is cancelled. The player is kept, so playing the same media again restarts it.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer arg0) {

                playMedia.setTag("pause");
                playMedia.setImageResource(R.drawable.play_icon);
                seekBar.setProgress(0);
                seekHandler.removeCallbacks(run);
                progressBarPlay.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Stops the seek bar updates and releases the shared player; the hosting screen calls it when
     * its view goes. A later play creates a new player.
     */
    public void releasePlayer() {
        seekHandler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    static class ViewHolder {
        public TextView commenterName, commenterDes, comment, commentTimeValue;
        public ImageView commentProfileImage, playMedia, stopMedia;
        public ProgressBar progressBar;
        public RelativeLayout audioLayout;
        public SeekBar seekBar;
    }

}
