/*
 * Turns each stored milestone into one list row, choosing wording and visibility by whether the
 * list shows upcoming or achieved milestones. Count, items and rows all come from the list given
 * to the constructor, and recycled row views are rebound through a ViewHolder kept in each view's
 * tag.
 */
package com.galtaza.sibofix.milestones.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtaza.sibofix.R;
import com.galtaza.sibofix.milestones.responses.Milestone;
import com.galtaza.sibofix.milestones.responses.MilestoneListResponse;
import com.galtaza.sibofix.util.CommonUtil;

import java.util.List;

public class MilestoneListAdapter extends ArrayAdapter<Milestone> {

    private Context context;
    private List<Milestone> milestones;
    private MilestoneListResponse.MilestoneType milestoneType;

    public MilestoneListAdapter(Context context, int textViewResourceId, List<Milestone> milestones,
                                MilestoneListResponse.MilestoneType milestoneType) {
        super(context, textViewResourceId, milestones);

        this.context = context;
        this.milestones = milestones;
        this.milestoneType = milestoneType;
    }

    @Override
    public int getCount(){
        return milestones.size();
    }

    @Override
    public Milestone getItem(int i){
        return milestones.get(i);
    }

    @Override
    public long getItemId(int i){
        // Position doubles as the id, so rows have no identity beyond their place in the list.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;

        // Inflating and finding child views happens only for new rows; recycled rows already carry
        // their holder in the tag.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.adapter_milestone_list, viewGroup, false);

            holder = new ViewHolder();
            holder.tvCreatedBy = (TextView) view.findViewById(R.id.tvCreatedBy);
            holder.tvMilestoneName = (TextView) view.findViewById(R.id.tvMilestoneName);
            holder.tvDesc = (TextView) view.findViewById(R.id.tvDesc);
            holder.tvPoints = (TextView) view.findViewById(R.id.tvPoints);
            holder.tvEndsOn = (TextView) view.findViewById(R.id.tvEndsOn);
            holder.tvEndsOnLabel = (TextView) view.findViewById(R.id.tvEndsOnLabel);
            holder.rlEndsOn = (LinearLayout) view.findViewById(R.id.rlEndsOn);
            holder.tvAchievedUserCount = (TextView) view.findViewById(R.id.tvAchievedUserCount);
            holder.rlPointsCircle = (RelativeLayout) view.findViewById(R.id.rlPointsCircle);

            view.setTag(holder);
        }

        holder = (ViewHolder) view.getTag();

        final Milestone milestone = milestones.get(position);

        holder.tvCreatedBy.setText("By: " + milestone.getCreatorName());
        holder.tvMilestoneName.setText(milestone.getName());
        holder.tvDesc.setText(milestone.getDescription());

        // Rows are recycled between positions, so every branch below sets both the text and the
        // visibility it controls; dropping an else branch would leave values from an earlier row
        // on screen.
        if (milestoneType.equals(MilestoneListResponse.MilestoneType.ACHIEVED)){
            holder.tvEndsOnLabel.setText("Achieved ");
            holder.tvEndsOn.setText(String.valueOf(milestone.getAchivedUserCount()));
        } else {
            holder.tvEndsOnLabel.setText("Ends on ");
            holder.tvEndsOn.setText(milestone.getDisplayDueDate());
        }

        // Only achieved rows with zero points hide the circle; an upcoming row with 0 points still
        // shows it.
        if (milestoneType.equals(MilestoneListResponse.MilestoneType.ACHIEVED)
                && milestone.getMilestonePoints() == 0) {
            holder.rlPointsCircle.setVisibility(View.INVISIBLE);
        } else {
            holder.rlPointsCircle.setVisibility(View.VISIBLE);
        }

        // Set even when the circle is hidden, so a recycled view never keeps another row's points.
        holder.tvPoints.setText(String.valueOf(milestone.getMilestonePoints()) + "\nPOINTS");

        if (milestoneType.equals(MilestoneListResponse.MilestoneType.ACHIEVED)){
            String achievedDate = CommonUtil.getDate(milestone.getLastAchievedDate(), "dd-MM-yyyy");
            holder.tvAchievedUserCount.setText("You achieved this milestone last on " + achievedDate);
        } else {
            // An upcoming row with a count of 0 gets an invitation instead of the sentence "0
            // people achieved this milestone".
            if (milestone.getAchivedUserCount() == 0){
                holder.tvAchievedUserCount.setText("Be the first to achieve this milestone");
            } else {
                holder.tvAchievedUserCount.setText(String.valueOf(milestone.getAchivedUserCount()) +
                        " people achieved this milestone");
            }
        }

        return view;
    }

    /**
     * Holds the child views found once per inflated row, so getView can rebind without searching
     * the view tree again.
     */
    private static class ViewHolder {
        private TextView tvCreatedBy, tvMilestoneName, tvDesc, tvPoints, tvEndsOn, tvEndsOnLabel;
        private TextView tvAchievedUserCount;
        private LinearLayout rlEndsOn;
        private RelativeLayout rlPointsCircle;
    }
}
