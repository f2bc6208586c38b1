/*
 * Shows a user's metrics one per row, comparing the current score with the last one. getView
 * reuses rows through a ViewHolder, writes the metric name and both unit values, and labels the
 * two periods from the current score's interval. Each score's personal-best marker is shown or
 * hidden on its own.
 */
package com.galtaza.sibofix.adapters.activities;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralia.network.rest.response.ActivityResponse;
import com.galtaza.sibofix.R;

import java.util.List;

public class NewMetricsAdapter extends ArrayAdapter<ActivityResponse.UserMetricData> {
    private List<ActivityResponse.UserMetricData> list;
    private Activity context;

    /**
     * The Activity is kept for its getLayoutInflater, which getView uses to build new rows.
     */
    public NewMetricsAdapter(Activity c, int textView, List<ActivityResponse.UserMetricData> data) {
        super(c, textView, data);
        list = data;
        context = c;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ActivityResponse.UserMetricData getItem(final int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The row position doubles as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        //Get view holder for accessing each row child views
        // re-use views like convertView in ListView
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.list_item_metric, null);
            // holder pattern
            holder = new ViewHolder();

            // The tag links the holder to the new row so later calls with this convertView can
            // read it back.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // initialise fields
        holder.levelText = (TextView) convertView.findViewById(R.id.levelText);
        holder.currentUnit = (TextView) convertView.findViewById(R.id.currentUnit);
        holder.intervalText = (TextView) convertView.findViewById(R.id.intervalText);
        holder.levelText1 = (TextView) convertView.findViewById(R.id.levelText1);
        holder.lastUnit = (TextView) convertView.findViewById(R.id.lastUnit);
        holder.intervalText1 = (TextView) convertView.findViewById(R.id.intervalText1);
        holder.titleText = (TextView) convertView.findViewById(R.id.titleText);

        // The metric must have both a current and a last score, as their units, interval and
        // personal-best flag are read without checks.
        final ActivityResponse.UserMetricData metric = getItem(position);
        holder.titleText.setText(metric.getName());
        holder.currentUnit.setText(metric.getCurrentScore().getUnits());
        holder.lastUnit.setText(metric.getLastScore().getUnits());
        // Only the current score's interval picks the wording for both columns,
        // case-insensitively; e.g. "weekly" gives "this week" and "last week".
        if (metric.getCurrentScore().getInterval().equalsIgnoreCase("MONTHLY")) {
            holder.intervalText.setText("this month");
            holder.intervalText1.setText("last month");
        } else if (metric.getCurrentScore().getInterval().equalsIgnoreCase("WEEKLY")) {
            holder.intervalText.setText("this week");
            holder.intervalText1.setText("last week");
        } else {
            // Any other interval clears both labels so a reused row does not keep the old wording.
            holder.intervalText.setText("");
            holder.intervalText1.setText("");
        }

        if (metric.getCurrentScore().isPersonalBest()) {
            holder.levelText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not
            // shift between metrics.
            holder.levelText.setVisibility(View.INVISIBLE);
        }

        if (metric.getLastScore().isPersonalBest()) {
            holder.levelText1.setVisibility(View.VISIBLE);
        } else {
            // The last score's marker follows its own flag, independent of the current score.
            holder.levelText1.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Per-row cache of the child views written in getView.
     */
    static class ViewHolder {
        TextView intervalText, currentUnit, levelText, lastUnit, intervalText1, levelText1,
                titleText;
        ImageView imageView;
        LinearLayout optionView;
    }
}
