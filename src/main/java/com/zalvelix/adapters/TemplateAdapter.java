/*
 * Binds a list of Template objects to rows of a list widget. Each row shows the template name and
 * a thumbnail that Picasso loads from the server, and tapping a row opens a video preview of the
 * template's file. Rows are recycled through convertView, so getView resets every bound field on
 * each call, including the image when a template has no thumbnail. The adapter keeps the caller's
 * list object itself, so the row count and contents follow any later changes to that list.
 */
package com.zalvelix.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galtaza.sibofix.R;
import com.zalvelix.helpers.CommonUtil;
import com.zalvelix.webservices.RequestInterface;
import com.zalvelix.webservices.response.Template;

import java.util.List;

public class TemplateAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater = null;
	private List<Template> templateList;

	public int getItemViewType(int position) {

		return super.getItemViewType(position);
	}

	public TemplateAdapter(Activity a, List<Template> templateList) {
		activity = a;
		this.templateList = templateList;
		// The inflater is fetched once here so that getView can reuse it for every new row.
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return templateList.size();
	}

	public Object getItem(int position) {
		// Returns the position itself, not the Template at that position.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// A new row is inflated only when no recycled view is handed in; otherwise the old
			// row's views are bound again below.
			view = inflater.inflate(R.layout.list_template_adapter, null);
		}
		final RelativeLayout relativeLayoutList = (RelativeLayout) view.findViewById(R.id.list_layout);
		final TextView templateName = (TextView) view.findViewById(R.id.template_name);
		final ImageView templateImage = (ImageView) view.findViewById(R.id.template_icon);
		final Template template = templateList.get(position);

		templateName.setText(template.getName());
		// Thumbnail paths are relative and get BASE_URL put in front, so a path "thumbs/a.png" is
		// loaded from BASE_URL + "thumbs/a.png".
		if (!template.getThumbnailPath().isEmpty()) {
			Picasso.with(activity).load(RequestInterface.BASE_URL + template.getThumbnailPath())
					.placeholder(R.drawable.vg_image_place_holder).into(templateImage);
		}
		else {
			// Cancelling matters for recycled rows, because a load started for an earlier template
			// could finish later and cover the placeholder.
			Picasso.with(activity).cancelRequest(templateImage);
			templateImage.setImageResource(R.drawable.vg_image_place_holder);
		}
		relativeLayoutList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty file path makes the tap do nothing.
				if (!template.getFilePath().isEmpty()) {
					CommonUtil.showVideoView(RequestInterface.BASE_URL + template.getFilePath(), activity,
							template.getTemplateId());
				}
			}
		});
		return view;
	}
}
