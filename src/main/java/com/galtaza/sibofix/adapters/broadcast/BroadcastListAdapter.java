/*
 * An ArrayAdapter whose count and items come from the list passed in, so that list and the adapter
 * share the same data. getView binds each BroadcastEntity into a recycled row: the sender span,
 * profile thumbnail, emoji-processed title, the description or poll reply count, an optional wide
 * thumbnail, time, channel, and like and comment counts. Images load through Picasso, sized from
 * convertDpToPixel values and from the list view's current width.
 */
package com.galtaza.sibofix.adapters.broadcast;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.common.AndroidEmoji;
import com.galtaza.sibofix.common.Emoji;
import com.galtaza.sibofix.entities.BroadcastEntity;
import com.galtaza.sibofix.util.CommonUtil;
import com.altanor.xpcommon.util.XpCommonUtil;

import java.util.List;

/**
 * Rows of the broadcast feeds (feed, engagement and appreciation lists, my appreciations). Rows
 * hold no click targets of their own: a tap reaches the list's OnItemClickListener, which opens
 * the broadcast by position in the caller's list. The list view is kept to size the broadcast
 * image to its width.
 */
public class BroadcastListAdapter extends ArrayAdapter<BroadcastEntity> {
    private Context context;
    /**
     * The row layout that getView inflates.
     */
    private int resource;
    private List<BroadcastEntity> broadcastList;
    /**
     * Its current width sizes the broadcast image, so rows bound before the list is laid out
     * receive the width it has at that moment.
     */
    private ListView listView;

    public BroadcastListAdapter(Context context, int resource, List<BroadcastEntity> objects, ListView listView) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
        this.broadcastList = objects;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return broadcastList.size();
    }

    @Override
    public BroadcastEntity getItem(int position) {
        return broadcastList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates against the parent without attaching, so the row keeps its layout params
            // while the list itself adds the view.
            convertView = mInflater.inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.broadcasterProPic = (ImageView) convertView.findViewById(R.id.iv_broadcast_pro_pic);
            holder.broadcasterName = (TextView) convertView.findViewById(R.id.tv_broadcaster_name);
            holder.broadcastTitle = (TextView) convertView.findViewById(R.id.tv_broadcast_title);
            holder.broadcastDesc = (TextView) convertView.findViewById(R.id.tv_broadcast_desc);
            holder.broadcastImage = (ImageView) convertView.findViewById(R.id.iv_broadcast_image);
            holder.broadcastTime = (TextView) convertView.findViewById(R.id.tv_broadcast_time);
            holder.broadcastChannelName = (TextView) convertView.findViewById(R.id.tv_broadcast_channel);
            holder.like = (ImageView) convertView.findViewById(R.id.iv_broadcast_like);
            holder.broadcastLikeCount = (TextView) convertView.findViewById(R.id.tv_broadcast_likes_count);
            holder.broadcastCommentCount = (TextView) convertView.findViewById(R.id.tv_broadcast_comment_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BroadcastEntity broadcast = getItem(position);

        setNameSpan(holder.broadcasterName, broadcast.getXpBroadcasterName(), broadcast.getXpBroadcastedTo());

        // The value convertDpToPixel returns for 80, truncated to an int; it serves as both sides
        // of the square profile image.
        int dp80 = (int) XpCommonUtil.convertDpToPixel(80, context);
        // An id of 0 means the broadcaster has no profile image.
        if (broadcast.getXpBroadcasterProfileImage() != 0) {
            Picasso.with(context).load(CommonUtil.thumbURL(broadcast.getXpBroadcasterProfileImage(), context))
                    .placeholder(R.drawable.default_profilepic).resize(dp80, dp80).centerCrop()
                    .into(holder.broadcasterProPic);
        } else {
            // The row may be recycled while a load for its previous broadcast is still pending.
            // Cancelling that load keeps it from later replacing this default picture.
            Picasso.with(context).cancelRequest(holder.broadcasterProPic);
            holder.broadcasterProPic.setImageResource(R.drawable.default_profilepic);
        }

        // Unescapes the title, replaces emoji codes, runs it through AndroidEmoji.ensure and then
        // sets it as a plain String.
        holder.broadcastTitle.setText(AndroidEmoji.ensure(Emoji.replaceInText(CommonUtil.unescape(broadcast.getXpBroadcastTitle()), false), context, true).toString());

        // A poll keeps its options in the description, so its row shows the reply count instead.
        if ("poll".equalsIgnoreCase(broadcast.getContentType())) {
            holder.broadcastDesc.setVisibility(View.VISIBLE);
            if (broadcast.isUserReplied()) {
                // For example, 12 responses and a reply by the user show "12 Replies - You
                // replied".
                holder.broadcastDesc.setText(broadcast.getTotalResponseCount() + " Replies - You replied");
            } else {
                holder.broadcastDesc.setText(broadcast.getTotalResponseCount() + " Replies");
            }
        } else {
            String desc = CommonUtil.unescape(broadcast.getXpBroadcastDescription());
            // TextUtils.isEmpty covers both null and "", and in either case the description row is
            // hidden.
            if (TextUtils.isEmpty(desc)) {
                holder.broadcastDesc.setVisibility(View.GONE);
            } else {
                holder.broadcastDesc.setVisibility(View.VISIBLE);
                // links show as their words, as on the detail screen
                holder.broadcastDesc.setText(AndroidEmoji.ensure(Emoji.replaceInText(Html.fromHtml(desc.trim()).toString(), false), context, true).toString());
            }
        }

        // A thumb id of 0 means the broadcast has no image, so the image row is hidden.
        if (broadcast.getXpBroadCastImageThumbId() != 0) {
            holder.broadcastImage.setVisibility(View.VISIBLE);
            // Sets the image height; the image is resized to the list width by this height and
            // center-cropped, so it fills the whole strip.
            int dp160 = (int) XpCommonUtil.convertDpToPixel(160, context);
            Picasso.with(context).load(CommonUtil.thumbURL(broadcast.getXpBroadCastImageThumbId(), context))
                    .resize(listView.getWidth(), dp160).centerCrop().into(holder.broadcastImage);
        } else {
            holder.broadcastImage.setVisibility(View.GONE);
        }

        holder.broadcastTime.setText(broadcast.getXpDisplayTimeValue());
        holder.broadcastChannelName.setText(broadcast.getXpChannelName());
        // The like flag only chooses which icon is shown, since rows have no click targets of
        // their own.
        holder.like.setImageResource(broadcast.isXpLikeFlag() ? R.drawable.likes : R.drawable.likes_inactive);
        holder.broadcastLikeCount.setText(String.valueOf(broadcast.getXpBroadcastLikeCount()));
        holder.broadcastCommentCount.setText(String.valueOf(broadcast.getXpBroadcastCommentCount()));

        return convertView;
    }

    /**
     * "name : viewers", with the sender's name coloured as on the detail screen.
     */
    private void setNameSpan(TextView textView, String senderName, String viewers) {
        // A null sender becomes "", so the span below then covers zero characters.
        String sender = senderName == null ? "" : senderName;
        // For example, sender "Admin" with viewers "All Staff" gives "Admin : All Staff", while
        // empty viewers give just "Admin".
        String text = TextUtils.isEmpty(viewers) ? sender : sender + " : " + viewers;
        SpannableString spn = new SpannableString(text);
        // Colours only the sender part, from character 0 to the sender's length; the " : " and
        // viewers keep the TextView's own colour.
        spn.setSpan(new ForegroundColorSpan(Color.parseColor("#00aad6")), 0, sender.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spn, TextView.BufferType.SPANNABLE);
    }

    /**
     * Caches the row's views so that binding a recycled row needs no findViewById.
     */
    static class ViewHolder {
        ImageView broadcasterProPic, broadcastImage, like;
        TextView broadcasterName, broadcastTitle, broadcastDesc, broadcastTime, broadcastChannelName,
                broadcastLikeCount, broadcastCommentCount;
    }
}
