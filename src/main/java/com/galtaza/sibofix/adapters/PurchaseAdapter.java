/*
 * Shows a user's reward redemption history in a list, one row per RewardHistoryResponce.Payload.
 * getView fills a recycled row through its cached ViewHolder with the reward's title, points,
 * date, transaction id, category, detail and thumbnail. It then shows either a Cancel button or a
 * status label, depending on the item's status. A tap on Cancel goes to the hosting
 * PurchaseHistroyActivity with the redemption id and row position, so the adapter must be built
 * with that activity.
 */
package com.galtaza.sibofix.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralia.network.rest.response.RewardHistoryResponce;
import com.squareup.picasso.Picasso;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.PurchaseHistroyActivity;
import com.galtaza.sibofix.util.CommonUtil;
import com.altanor.xpcommon.util.XpCommonUtil;

import java.util.ArrayList;

public class PurchaseAdapter extends BaseAdapter {

    private Activity context;
    /**
     * The rows are read from this list, which is the caller's own list object, so changes the
     * caller makes to it show here after notifyDataSetChanged.
     */
    private ArrayList<RewardHistoryResponce.Payload> rewardLists;
    private ArrayList<RewardHistoryResponce.Payload> arrayList;

    public PurchaseAdapter(Activity context, ArrayList<RewardHistoryResponce.Payload> rewardLists) {

        this.context = context;
        this.rewardLists = rewardLists;

        this.arrayList = new ArrayList<RewardHistoryResponce.Payload>();
        this.arrayList.addAll(rewardLists);

    }

    @Override
    public int getCount() {
        return rewardLists.size();
    }

    @Override
    public Object getItem(int i) {
        return rewardLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no row to recycle, so the layout is inflated once and its
        // child views are cached in a ViewHolder stored as the tag. Recycled rows reuse that
        // holder instead of searching the view tree again.
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.rewards_ad, null);
            holder = new ViewHolder();

            holder.rewardTitle = (TextView) view.findViewById(R.id.rewardTitle);
            holder.rewardPoints = (TextView) view.findViewById(R.id.rewardPoints);
            holder.cancelledText = (TextView) view.findViewById(R.id.cancelledText);
            holder.rewardDesc = (TextView) view.findViewById(R.id.rewardDesc);
            holder.rewardType = (TextView) view.findViewById(R.id.rewardType);
            holder.rewards_date = (TextView) view.findViewById(R.id.rewards_date);
            holder.couponcode = (TextView) view.findViewById(R.id.couponcode);
            holder.rewardRedeem = (Button) view.findViewById(R.id.rewardRedeem);
            holder.rewardImage = (ImageView) view.findViewById(R.id.rewardImage);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        final RewardHistoryResponce.Payload list = rewardLists.get(position);
        holder.rewardTitle.setText(list.reward.title);
        holder.rewardPoints.setText("Points : " + list.reward.points);
        holder.rewards_date.setText(list.redeemTime);
        holder.couponcode.setText("Transaction ID: " + list.redemptionId);
        // Category and detail fall back to an empty string when null, so a recycled row never
        // keeps the text of the item it showed before.
        if (list.reward.category != null) {
            holder.rewardType.setText(list.reward.category);
        } else {
            holder.rewardType.setText("");
        }
        if (list.reward.detail != null) {
            holder.rewardDesc.setText(list.reward.detail);
        } else {
            holder.rewardDesc.setText("");
        }


        String imageURL = list.reward.image;
        if (TextUtils.isEmpty(imageURL)) {
        }
        // The value returned for 250 is used for both sides, so the thumbnail is resized to a
        // square and centre-cropped to fill it.
        int width = (int) XpCommonUtil.convertDpToPixel(250, context);
        if (list.reward.imageId != 0) {
            Picasso.with(context).load(CommonUtil.thumbURL(list.reward.imageId, context)).resize(width, width).centerCrop().placeholder(R.color.rapport_cyan).into(holder.rewardImage);
        } else {
            // Without an image id, any load still pending for this recycled view is dropped so it
            // cannot finish later over this row, and the cyan background shows in place of a
            // picture.
            Picasso.with(context).cancelRequest(holder.rewardImage);
            holder.rewardImage.setImageDrawable(null);
            holder.rewardImage.setBackgroundResource(R.color.rapport_cyan);
        }


        // Only an INITIATED redemption, matched in any case, can be cancelled; any other status
        // hides the button and shows the status text itself. Both branches set both visibilities
        // because the row may be recycled from the other state.
        if (list.status.equalsIgnoreCase("INITIATED")) {
            holder.rewardRedeem.setVisibility(View.VISIBLE);
            holder.cancelledText.setVisibility(View.GONE);
            holder.rewardRedeem.setText("Cancel");
        } else {
            holder.rewardRedeem.setVisibility(View.GONE);
            holder.cancelledText.setVisibility(View.VISIBLE);

            holder.cancelledText.setText(list.status);
        }


        final ViewHolder finalHolder = holder;
        // A fresh listener is set on each bind so it captures this row's item and position. Only a
        // button whose label reads Cancel calls cancelRedemption on the activity.
        holder.rewardRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (finalHolder.rewardRedeem.getText().toString().equalsIgnoreCase("Cancel")) {
                    ((PurchaseHistroyActivity) context).cancelRedemption(list.redemptionId,position);

                }
            }
        });
        return view;
    }

    static class ViewHolder {
        public TextView rewardTitle;
        public TextView rewardPoints;
        public TextView rewardDesc;
        public TextView rewardType;
        public TextView cancelledText;
        public TextView couponcode;
        public TextView rewards_date;
        public Button rewardRedeem;
        public ImageView rewardImage;
    }


}
