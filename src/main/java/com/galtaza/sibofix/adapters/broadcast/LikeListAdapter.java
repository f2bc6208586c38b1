/*
 * Binds a like list: each row shows the liker's name, designation and time, plus an avatar loaded
 * by image id or a default picture when that id is 0. Rows reuse inflated views through a
 * ViewHolder kept in the view's tag, and count and items are read straight from the list passed to
 * the constructor.
 */
package com.galtaza.sibofix.adapters.broadcast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralia.network.rest.response.broadcast.GetLikesList;
import com.squareup.picasso.Picasso;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.util.CommonUtil;
import com.altanor.xpcommon.util.XpCommonUtil;

import java.util.List;

/**
 * likeList is the same list given to super, so changes to it show after notifyDataSetChanged.
 */
public class LikeListAdapter extends ArrayAdapter<GetLikesList.Payload> {
    private Context context;
    private List<GetLikesList.Payload> likeList;

    public LikeListAdapter(Context context, int userRowView,
                           List<GetLikesList.Payload> itemsArrayList) {

        super(context, userRowView, itemsArrayList);
        this.context = context;
        this.likeList = itemsArrayList;

    }

    /**
     * Kept as the row's tag so recycled rows skip the view lookups.
     */
    static class ViewHolder {
        public TextView likerName;
        public TextView likerDes;
        public TextView likeTimeValue;
        public ImageView likeProfileImage;
    }

    @Override
    public int getCount() {
        return likeList.size();
    }

    @Override
    public GetLikesList.Payload getItem(int position) {
        return likeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // Only a new row is inflated; a recycled one keeps its holder and has every field
        // overwritten below.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(
                    R.layout.list_item_like_list, parent, false);
            ViewHolder viewHolder = new ViewHolder();

            viewHolder.likerName = (TextView) rowView
                    .findViewById(R.id.tv_like_name);
            viewHolder.likerDes = (TextView) rowView
                    .findViewById(R.id.tv_like_designation);
            viewHolder.likeTimeValue = (TextView) rowView
                    .findViewById(R.id.tv_like_time);
            viewHolder.likeProfileImage = (ImageView) rowView.findViewById(R.id.iv_like_profilePic);
            rowView.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder) rowView.getTag();

        GetLikesList.Payload like = getItem(position);
        holder.likerName.setText(like.getUserName());
        holder.likerDes.setText(like.getUserDesignation());
        holder.likeTimeValue.setText(like.getDisplayTime());
        int resizeImage = (int) XpCommonUtil.convertDpToPixel(80, context);
        // Id 0 means no picture; the default is loaded explicitly so a recycled row does not show
        // the previous liker's avatar.
        if (like.getUserImageId() != 0) {

            Picasso.with(context)
                    .load(CommonUtil.thumbURL(
                            like.getUserImageId(), context))
                    .placeholder(R.drawable.default_profilepic)
                    .resize(resizeImage, resizeImage).centerCrop()
                    .into(holder.likeProfileImage);
        } else {
            Picasso.with(context)
                    .load(R.drawable.default_profilepic)
                    .resize(resizeImage, resizeImage).centerCrop()
                    .into(holder.likeProfileImage);
        }
        return rowView;
    }
}
