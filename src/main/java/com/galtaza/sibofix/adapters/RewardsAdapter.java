/*
 * Lists the rewards catalogue with each reward's title, points, category and thumbnail, and
 * narrows the list with filter. The constructor keeps the caller's list as the displayed list and
 * copies its contents into a second list. filter clears the displayed list, refills it from that
 * copy, then notifies the view. Because the displayed list is the caller's own object, filtering
 * changes it for the caller too.
 */
package com.galtaza.sibofix.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralia.network.rest.response.RewardsResponse;
import com.squareup.picasso.Picasso;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.util.CommonUtil;
import com.altanor.xpcommon.util.XpCommonUtil;

import java.util.ArrayList;

public class RewardsAdapter extends BaseAdapter {

    private Activity context;
    private ArrayList<RewardsResponse.Payload.RewardList> rewardLists;
    /**
     * This points value, paired with "All categories", means no filtering at all.
     */
    private long max;
    /**
     * This is the full set of rewards as given to the constructor; filter only reads it, so every
     * call starts again from all rewards.
     */
    private ArrayList<RewardsResponse.Payload.RewardList> arrayList;

    public RewardsAdapter(Activity context, ArrayList<RewardsResponse.Payload.RewardList> rewardLists, long maxPoint) {

        this.context = context;
        this.rewardLists = rewardLists;
        this.max = maxPoint;

        this.arrayList = new ArrayList<RewardsResponse.Payload.RewardList>();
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.rewards_adapter1, null);
            holder = new ViewHolder();

            holder.rewardTitle = (TextView) view.findViewById(R.id.rewardTitle);
            holder.rewardPoints = (TextView) view.findViewById(R.id.rewardPoints);
            holder.rewardCategory= (TextView) view.findViewById(R.id.rewardCategory);


            holder.rewardImage = (ImageView) view.findViewById(R.id.rewardImage);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        RewardsResponse.Payload.RewardList reward = rewardLists.get(i);
        holder.rewardTitle.setText(reward.title);
        holder.rewardPoints.setText("Points : " + reward.points);
        // An empty string for a null category stops a recycled row from keeping the previous
        // reward's category.
        if(reward.category!=null) {
            holder.rewardCategory.setText(reward.category);
        } else {
            holder.rewardCategory.setText("");
        }
        String imageURL = reward.image;
        if (TextUtils.isEmpty(imageURL)) {

        }

        // This value serves as both width and height, giving a square centre-cropped thumbnail.
        int width = (int) XpCommonUtil.convertDpToPixel(250, context);
        if (reward.imageId != 0) {
            Picasso.with(context).load(CommonUtil.thumbURL(reward.imageId, context)).resize(width, width).centerCrop().placeholder(R.color.rapport_cyan).into(holder.rewardImage);
        } else {
            // With no imageId the row shows the cyan colour itself (a colour is no image Picasso can
            // decode); a load still pending for a recycled row is cancelled first.
            Picasso.with(context).cancelRequest(holder.rewardImage);
            holder.rewardImage.setImageResource(R.color.rapport_cyan);
        }

        return view;
    }

    static class ViewHolder {
        public TextView rewardTitle;
        public TextView rewardPoints;
        public TextView rewardCategory;
        public ImageView rewardImage;
    }

    public void filter(long points,String category) {
        rewardLists.clear();
        // The exact ceiling together with "All categories" (any case) restores the full set
        // without a scan. Otherwise a reward is kept when its points are at most the given points
        // and either the category text contains "All" (case-sensitive) or equals the reward's
        // category ignoring case. With points 500 and "Food", a 300-point "food" reward stays,
        // while a 600-point reward or one with a null category is dropped. category must not be
        // null.
        if (points == max && category.equalsIgnoreCase("All categories")) {
            rewardLists.addAll(arrayList);

        }
        else {
            for (RewardsResponse.Payload.RewardList reward : arrayList) {
                if (reward.points <= points) {
                    if(category.contains("All")){
                        rewardLists.add(reward);
                    }
                    else if (category.equalsIgnoreCase(reward.category)) {
                        rewardLists.add(reward);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }
}
