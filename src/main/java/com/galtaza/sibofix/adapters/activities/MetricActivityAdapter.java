/*
 * A BaseAdapter over an ArrayList owned by the caller: count, item and id are read straight from
 * that list, with the position serving as the id. The list must not be null. getView inflates
 * adapter_metric_activity only when no recycled row is offered, and keeps its five TextViews in a
 * ViewHolder stored as the row's tag. Changes to the list appear only after the adapter is told
 * the data changed.
 */
package com.galtaza.sibofix.adapters.activities;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralia.network.rest.response.UserActivityResponse;
import com.galtaza.sibofix.R;

import java.util.ArrayList;

/**
 * Lists the activity entries of one metric: who (name, designation), what (message), how much
 * (units) and when (display time).
 */
public class MetricActivityAdapter extends BaseAdapter {

	private ArrayList<UserActivityResponse.Payload.UserActivityList> list;
	private Activity context;

	public MetricActivityAdapter(Activity context, ArrayList<UserActivityResponse.Payload.UserActivityList> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// There is no stable id, so the position is used, which changes whenever entries move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// A row is inflated and looked up only when there is no view to recycle; recycled rows
		// reuse the holder stored as their tag.
		if (convertView == null) {
			LayoutInflater layoutInflater = context.getLayoutInflater();
			view = layoutInflater.inflate(R.layout.adapter_metric_activity, null);
			holder = new ViewHolder();
			holder.userName = (TextView) view.findViewById(R.id.activityUserName);
			holder.designation = (TextView) view.findViewById(R.id.activityDesignation);
			holder.msg = (TextView) view.findViewById(R.id.activityMsg);
			holder.units = (TextView) view.findViewById(R.id.activityUnits);
			holder.time = (TextView) view.findViewById(R.id.activityTime);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}

		// Every field is set again on each call, so a recycled row shows nothing left over from
		// the entry it showed before.
		UserActivityResponse.Payload.UserActivityList activity = list.get(position);
		holder.userName.setText(activity.userName);
		holder.designation.setText(activity.designation);
		holder.msg.setText(activity.msg);
		holder.units.setText(activity.units);
		holder.time.setText(activity.displayTime);

		return view;
	}

	/**
	 * Caches the row's TextViews so that binding a recycled row needs no findViewById.
	 */
	static class ViewHolder {
		TextView userName, designation, msg, units, time;
	}

}
