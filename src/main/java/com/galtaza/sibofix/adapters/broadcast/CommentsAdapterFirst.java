/*
 * Binds broadcast comment rows (name, designation, time, avatar and emoji-processed text) and, for
 * comments with a nonzero media id, a play/pause audio control. One MediaPlayer, one Handler and
 * the owning row's play icon are shared by every row, so only one comment's audio is held at a
 * time. playMeediaFiles releases that player when a different media id is requested, resets the
 * previous owner's icon, then starts or pauses and drives the seek bar with a 1000 ms tick. Each
 * play icon's tag, "pause" or "play", records its row's state and is reset on every bind. The host
 * screen calls releasePlayer to free the player.
 */
package com.galtaza.sibofix.adapters.broadcast;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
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

import com.velralia.network.rest.response.broadcast.Comments;
import com.squareup.picasso.Picasso;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.common.AndroidEmoji;
import com.galtaza.sibofix.common.Emoji;
import com.galtaza.sibofix.util.CommonUtil;
import com.altanor.xpcommon.util.XpCommonUtil;

import java.util.List;

/**
 * getCount and getItem read commentsList, the same list handed to super, so edits to that list
 * appear after notifyDataSetChanged.
 */
public class CommentsAdapterFirst extends ArrayAdapter<Comments> {
    private Context context;
    private List<Comments> commentsList;
    /**
     * Shared across all rows; null before the first play and after releasePlayer, so every use
     * goes through playMeediaFiles, which recreates it.
     */
    private MediaPlayer player;
    /**
     * Created lazily in playMeediaFiles; it runs the seek bar progress tick.
     */
    private Handler seekHandler;
    /**
     * Play icon of the row that currently owns the player, so its icon can be reset when another
     * comment's audio takes over.
     */
    private ImageView currentPlayMedia;
    /**
     * Media id the player was created for; 0 means none yet, and 0 is also the id that hides the
     * audio controls, so no row ever plays id 0.
     */
    private long newMediaId = 0;

    public CommentsAdapterFirst(Context context, int userRowView,
                                List<Comments> itemsArrayList) {

        super(context, userRowView, itemsArrayList);
        this.context = context;
        this.commentsList = itemsArrayList;

    }

    /**
     * Stored as the row's tag so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        public TextView comment;
        public TextView commenterName;
        public TextView commenterDes;
        public TextView commentTimeValue;
        public ImageView commentProfileImage;
        public RelativeLayout audioLayout;
        public SeekBar seekBar;
        public ImageView playMedia, stopMedia;
        public ProgressBar progressBar;
    }

    @Override
    public int getCount() {
        return commentsList.size();
    }

    @Override
    public Comments getItem(int position) {
        return commentsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(
                    R.layout.list_item_broadcast_comment, parent, false);
            ViewHolder viewHolder = new ViewHolder();

            viewHolder.commenterName = (TextView) rowView
                    .findViewById(R.id.tv_comment_name);
            viewHolder.commenterDes = (TextView) rowView
                    .findViewById(R.id.tv_comment_designation);
            viewHolder.comment = (TextView) rowView
                    .findViewById(R.id.tv_comment_comment);
            viewHolder.commentTimeValue = (TextView) rowView
                    .findViewById(R.id.tv_comment_time);
            viewHolder.commentProfileImage = (ImageView) rowView
                    .findViewById(R.id.iv_comment_profilePic);
            viewHolder.audioLayout = (RelativeLayout) rowView
                    .findViewById(R.id.audio_layout);
            viewHolder.seekBar = (SeekBar) rowView
                    .findViewById(R.id.seekBar_comment_post);
            viewHolder.playMedia = (ImageView) rowView
                    .findViewById(R.id.play_icon);
            viewHolder.stopMedia = (ImageView) rowView
                    .findViewById(R.id.cross_mark);
            viewHolder.progressBar = (ProgressBar) rowView
                    .findViewById(R.id.progressBar1);
            rowView.setTag(viewHolder);
        }
        // Reached for both new and recycled rows, so every field below must be set on each bind to
        // clear the previous item's state.
        final ViewHolder holder = (ViewHolder) rowView.getTag();

        final Comments comment = getItem(position);
        holder.commenterName.setText(comment.getUserName());
        holder.commenterDes.setText(comment.getUserDesignation());
        holder.commentTimeValue.setText(comment.getDisplayTime());
        int resizeImage = (int) XpCommonUtil.convertDpToPixel(80, context);
        // Image id 0 means no picture; the default drawable is still loaded so a recycled row does
        // not keep the previous user's avatar.
        if (comment.getUserImageId() != 0) {

            Picasso.with(context)
                    .load(CommonUtil.thumbURL(
                            comment.getUserImageId(), context))
                    .placeholder(R.drawable.default_profilepic)
                    .resize(resizeImage, resizeImage).centerCrop()
                    .into(holder.commentProfileImage);
        } else {
            Picasso.with(context)
                    .load(R.drawable.default_profilepic)
                    .resize(resizeImage, resizeImage).centerCrop()
                    .into(holder.commentProfileImage);
        }

        if (!TextUtils.isEmpty(comment.getComment())) {
            holder.comment.setVisibility(View.VISIBLE);
            CharSequence text2 = Emoji.replaceInText(
                    CommonUtil.unescape(comment.getComment()), false);
            CharSequence valueWithEmoji2 = AndroidEmoji.ensure(text2, context,
                    true);
            String valueWithEmoji = valueWithEmoji2.toString();
            holder.comment.setText(valueWithEmoji);

        } else {
            // GONE, not INVISIBLE, so a comment without text takes no space in the row.
            holder.comment.setVisibility(View.GONE);
        }

        // Recycled rows may carry another item's play state, so each bind starts idle: spinner
        // hidden, tag "pause", play icon.
        holder.progressBar.setVisibility(View.GONE);
        holder.playMedia.setTag("pause");
        holder.playMedia.setImageResource(R.drawable.play_icon);

        if (comment.getCommentMediaId() != 0) {
            holder.audioLayout.setVisibility(View.VISIBLE);
            holder.stopMedia.setVisibility(View.GONE);
            // The seek bar only shows progress; it is disabled so the user cannot drag it.
            holder.seekBar.setEnabled(false);
            // The listener is replaced on every bind so it captures this bind's holder and
            // comment, not those of an earlier item in the same view.
            holder.playMedia.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tag "pause" means idle, so the click starts playback and flips the tag to
                    // "play"; any other tag pauses.
                    if (holder.playMedia.getTag().equals("pause")) {
                        holder.playMedia.setTag("play");

                        holder.playMedia
                                .setImageResource(R.drawable.pause_icon);
                        playMeediaFiles(true, holder.seekBar,
                                comment.getCommentMediaId(),
                                holder.progressBar, holder.playMedia);
                    } else {
                        holder.playMedia.setTag("pause");
                        holder.playMedia.setImageResource(R.drawable.play_icon);

                        playMeediaFiles(false, holder.seekBar,
                                comment.getCommentMediaId(),
                                holder.progressBar, holder.playMedia);
                    }
                }
            });
        } else {
            holder.audioLayout.setVisibility(View.GONE);
        }

        return rowView;
    }

    /**
     * Starts or pauses the audio attached to a comment and keeps the seek bar
     * in sync with playback. A different media id releases the current player.
     */
    private void playMeediaFiles(boolean start ,
                                 final SeekBar seekBar, final long mediaId, final ProgressBar progressBar,
                                 final ImageView playMedia) {

        // The no-argument Handler binds to the calling thread's Looper; calls arrive from click
        // listeners on the UI thread.
        if (seekHandler == null) {
            seekHandler = new Handler();
        }
        // Clears any tick left by an earlier call before this call may start a new one.
        seekHandler.removeCallbacksAndMessages(null);
        // Copies the player position into the seek bar and reposts itself every 1000 ms while
        // mediaId is still the active id.
        final Runnable run = new Runnable() {

            @Override
            public void run() {
                seekBar.setProgress(player.getCurrentPosition());
                if(mediaId == newMediaId){
                    seekHandler.postDelayed(this, 1000);
                }

            }
        };
        // Switching to another media id: the old player is stopped if playing and released, and
        // the previous owner's icon is reset unless it is this same view. Example: id 5 playing in
        // row A, tap id 9 in row B, so A shows play again and below B and 9 become the owner.
        if (player != null && mediaId != newMediaId) {
            if(player.isPlaying()){
                player.stop();
            }
            player.release();
            seekBar.setProgress(0);
            seekHandler.removeCallbacks(run);
            player  = null;
            if (currentPlayMedia != playMedia) {
                currentPlayMedia.setTag("pause");
                currentPlayMedia.setImageResource(R.drawable.play_icon);
            }


        }

        if (player == null) {
            newMediaId = mediaId;
            currentPlayMedia = playMedia;

            // MediaPlayer.create returns null on failure; the icon is then reset and nothing
            // plays, and because player stays null the next tap tries create again.
            player = MediaPlayer.create(context, Uri
                    .parse(CommonUtil.thumbURL(mediaId, context)));
            if (player == null) {
                playMedia.setTag("pause");
                playMedia.setImageResource(R.drawable.play_icon);
                return;
            }

            // create() returns an already prepared player, so no loading indicator stays shown.
            progressBar.setVisibility(View.GONE);

        }
        // Zeroed on every call; a pause that finds the player playing then sets it back to the
        // current position.
        seekBar.setProgress(0);

        if (start) {
            // Max is the duration in milliseconds, matching getCurrentPosition. Example: at 12000
            // ms of a 30000 ms clip the bar is at 40%.
            seekBar.setMax(player.getDuration());
            seekBar.setClickable(false);
            seekBar.setEnabled(false);
            player.start();
            // Runs the first update at once and schedules the next tick.
            run.run();
        } else {
            // Pausing is skipped when nothing is playing; the tick was already removed above, so
            // the bar stays where it is.
            if(player.isPlaying() ){
                player.pause();
                seekBar.setProgress(player.getCurrentPosition());
                progressBar.setVisibility(View.GONE);
                seekBar.setEnabled(false);
                seekBar.setClickable(false);

            }

        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {

                progressBar.setVisibility(View.GONE);

            }
        });
        // Reattached on every call. On completion the owning icon returns to idle and ticks stop,
        // but the player is kept, so tapping the same comment again reuses it.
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
    }

    /**
     * Stops the seek bar updates and releases the shared player; the hosting screen calls it when
     * its view goes. A later play creates a new player.
     */
    public void releasePlayer() {
        // Ticks are cancelled before release so no pending tick reads the released player.
        if (seekHandler != null) {
            seekHandler.removeCallbacksAndMessages(null);
        }
        if (player != null) {
            player.release();
            // Cleared so the next play creates a fresh player.
            player = null;
        }
    }
}
