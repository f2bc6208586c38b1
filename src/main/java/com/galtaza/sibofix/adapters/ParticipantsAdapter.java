/*
 * Shows each magazine participant as a row with name and designation, inflating the row layout
 * only when no recycled view is given and reusing the cached holder otherwise.
 */
package com.galtaza.sibofix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtaza.sibofix.R;
import com.galtaza.sibofix.magazine.responses.MagazineParticipantsResponse;

import java.util.List;

/**
 * Purpose to show Participants Details
 *
 */
public class ParticipantsAdapter extends BaseAdapter {

	private  Context activity;
	private List<MagazineParticipantsResponse.Participant> list;

	public ParticipantsAdapter(Context activity,List<MagazineParticipantsResponse.Participant> userList) {
		this.activity = activity;
		list = userList;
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// Views are looked up once per inflated row and cached in the tag, so only new rows pay
		// for findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_participants, null);

			holder = new ViewHolder();
			holder.s_name = (TextView) convertView.findViewById(R.id.s_name);
			holder.s_designation = (TextView) convertView.findViewById(R.id.s_designation);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Name and designation are set on every bind so a recycled row shows the current
		// participant.
		holder.s_name.setText(list.get(position).getName());
		holder.s_designation.setText(list.get(position).getDesignation());

		return convertView;
	}

	static class ViewHolder {
		public TextView s_name;
		public TextView s_designation;
		public ImageView iv_comment_profilePic;
	}
}
