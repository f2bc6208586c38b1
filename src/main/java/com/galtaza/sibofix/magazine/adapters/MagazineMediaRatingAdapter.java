/*
 * Lists evaluation results, one row per result. Each row shows the evaluator's name, designation,
 * time, description and picture, plus a nested list of that result's parameter ratings. getView
 * reuses row views through ViewHolder and, on each bind, gives the nested list a new
 * MediaRatingParamsAdapter built from the result's getEvalParams.
 */
package com.galtaza.sibofix.magazine.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.squareup.picasso.Picasso;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.magazine.responses.MagazineRatingResponse;
import com.galtaza.sibofix.util.CommonUtil;

import java.util.List;

public class MagazineMediaRatingAdapter extends BaseAdapter {

	private Context activity;
	private List<MagazineRatingResponse.EvalResult> list;

	public MagazineMediaRatingAdapter(Context activity, List<MagazineRatingResponse.EvalResult> list) {
		this.activity = activity;
		this.list = list;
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
		// Every row reports id 0; rows are addressed by position only.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_magazine_media_rating, null);
			holder = new ViewHolder();

			holder.tv_rate_name = (TextView) convertView.findViewById(R.id.tv_rate_name);
			holder.tv_rate_designation = (TextView) convertView.findViewById(R.id.tv_rate_designation);
			holder.tv_rate_time = (TextView) convertView.findViewById(R.id.tv_rate_time);
			holder.tvParamDescription = (TextView) convertView.findViewById(R.id.tvParamDescription);
			holder.iv_comment_profilePic = (ImageView) convertView.findViewById(R.id.iv_comment_profilePic);
			holder.listViewParams = (ExpandableHeightListView) convertView.findViewById(R.id.listViewParams);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_rate_name.setText(list.get(position).getEvaluatorName());
		holder.tv_rate_designation.setText(list.get(position).getEvaluatorDesignation());
		holder.tv_rate_time.setText(list.get(position).getDisplayTime());
		holder.tvParamDescription.setText(list.get(position).getEvalDescription());

		// An evaluator id of 0 loads the default picture instead of a thumbnail URL;
		// getEvaluatorId must not return null, since longValue is called on it.
		if (list.get(position).getEvaluatorId().longValue() != 0L) {
			// The thumbnail is scaled to 50 by 50 and center-cropped, and the default picture
			// shows while it loads or if it cannot be fetched.
			Picasso.with(activity).load(CommonUtil.thumbURL(list.get(position).getEvaluatorId().longValue(), activity)).resize(50, 50).centerCrop().placeholder(R.drawable.default_profilepic).into(holder.iv_comment_profilePic);
		} else {
			Picasso.with(activity).load(R.drawable.default_profilepic).placeholder(R.drawable.default_profilepic).into(holder.iv_comment_profilePic);
		}

		// A new adapter is built on every bind because a recycled row may have shown another
		// result's parameters.
		MediaRatingParamsAdapter mediaParamsAdapter = new MediaRatingParamsAdapter(activity, list.get(position).getEvalParams());
		holder.listViewParams.setAdapter(mediaParamsAdapter);
		// When expanded, the nested list measures to the full height of its rows, so every
		// parameter shows inside the outer row instead of scrolling separately.
		holder.listViewParams.setExpanded(true);
		// Removing the divider leaves the nested parameter rows with no separator lines between
		// them.
		holder.listViewParams.setDivider(null);

		return convertView;
	}

	static class ViewHolder {
		public TextView tv_rate_name, tv_rate_designation, tv_rate_time, tvParamDescription;
		public ImageView iv_comment_profilePic;
		public ExpandableHeightListView listViewParams;
	}
}
