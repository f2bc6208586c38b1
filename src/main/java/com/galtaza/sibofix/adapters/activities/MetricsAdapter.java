/*
 * Shows one metric per row, with its name, score, target line and points. getView reuses rows
 * through a ViewHolder and colours the score red when it is below the target, green otherwise. A
 * target of "0" replaces the target line with the label "Units" and hides the divider.
 */
package com.galtaza.sibofix.adapters.activities;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velralia.network.rest.response.MetricsResponse;
import com.galtaza.sibofix.R;

import java.util.List;

public class MetricsAdapter extends ArrayAdapter<MetricsResponse.MetricData> {

	private Context context;
	private List<MetricsResponse.MetricData> metricsList;
    private FragmentManager mainFM;


    /**
     * The context is used both to inflate rows and to resolve the score colours.
     */
    public MetricsAdapter(Context context, int textViewResourceId, List<MetricsResponse.MetricData> objects,
    FragmentManager mainFM) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.mainFM = mainFM;
        this.metricsList = objects;
    }

	@Override
	public int getCount() {
		return metricsList.size();
	}

	@Override
	public MetricsResponse.MetricData getItem(int position) {
		return metricsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// declaration for Holder
		View view;
		ViewHolder holder;

		// inflate a new row only when there is no view to reuse
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.list_item_metrics_list,
					parent, false);

			holder = new ViewHolder();
			holder.metricsTitle = (TextView) view.findViewById(R.id.tv_metrics_title);
			holder.metricsScore = (TextView) view.findViewById(R.id.tv_metric_score);
			holder.metricsTarget = (TextView) view.findViewById(R.id.tv_metric_target);
			holder.metricsPoint  = (TextView) view.findViewById(R.id.tv_metric_point);
            holder.divider_horizontal = view.findViewById(R.id.divider_horizontal);
            // The holder is kept on the row so recycled rows skip the view lookups.
            view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		final MetricsResponse.MetricData dashboardMetricData = getItem(position);

 		{
 				// Scores below the target are shown in red
 				int targetNumber = Integer.parseInt(dashboardMetricData.getTarget().getTarget());
				int units = Integer.parseInt(dashboardMetricData.getUnits());
				if(targetNumber > units){
					holder.metricsScore.setTextColor(context.getResources().getColor(R.color.rapport_red_dark));
				} else{
                    // The colour is set in both branches so a recycled row never keeps the
                    // previous metric's colour.
                    holder.metricsScore.setTextColor(context.getResources().getColor(R.color.rapport_green));
                }
			
			
			holder.metricsTitle.setText(dashboardMetricData.getMetricName());
			holder.metricsScore.setText(dashboardMetricData.getUnits());
            // The comparison is against the text "0", so a target written as "00" still takes the
            // target branch.
            if (!dashboardMetricData.getTarget().getTarget().equalsIgnoreCase("0")){
                holder.metricsTarget.setText("Target: " +dashboardMetricData.getTarget().getTarget());
                holder.divider_horizontal.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE keeps the divider's space, so rows with and without a target line up.
                holder.divider_horizontal.setVisibility(View.INVISIBLE);
                holder.metricsTarget.setText("Units");
            }
			holder.metricsPoint.setText(dashboardMetricData.getPoints());

		}


		return view;
	}

	/**
	 * Holder for metrics list item
	 */
	public static class ViewHolder {
        public View divider_horizontal;
		public TextView metricsTitle;
		public TextView metricsScore;
        public TextView metricsTarget;
		public TextView metricsPoint;
	}

}
