/*
 * Shows one row per Level, with its name and either a cleared or a not-cleared icon, and opens
 * PlayActivity with the level id when the row is tapped. Rows are recycled through convertView and
 * refilled each time from the list passed in. The adapter keeps a reference to that list rather
 * than a copy of it.
 */
package com.welvitix.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtaza.sibofix.R;
import com.welvitix.api.models.Level;
import com.welvitix.ui.PlayActivity;

import java.util.List;

public class LevelAdapter extends BaseAdapter {
	private Activity activity;

	private LayoutInflater inflater = null;
	private List<Level> level = null;

	public LevelAdapter(Activity activity, List<Level> level) {
		super();
		this.activity = activity;

		this.level = level;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Inflates only when no recycled row is offered; a reused row keeps its old click listener
		// until it is replaced below.
		if (vi == null)
			vi = inflater.inflate(R.layout.list_level, null);

		TextView tvLevel = (TextView) vi.findViewById(R.id.tvLevel);
		ImageView ivLevel = (ImageView) vi.findViewById(R.id.ivLevel);
		LinearLayout llLevel = (LinearLayout) vi.findViewById(R.id.llLevel);

		tvLevel.setText(level.get(position).getName());

		if (level.get(position).isCleared()) {
			ivLevel.setImageResource(R.drawable.ic_level_clear);
		} else {
			ivLevel.setImageResource(R.drawable.ic_level_unclear);
		}

		// Both branches start the same intent, so cleared and uncleared levels open the same way,
		// with the id sent as the "level" extra.
		llLevel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (level.get(position).isCleared()) {
					Intent intent = new Intent(activity, PlayActivity.class);
					intent.putExtra("level", level.get(position).getId());
					activity.startActivity(intent);
				} else {
					Intent intent = new Intent(activity, PlayActivity.class);
					intent.putExtra("level", level.get(position).getId());
					activity.startActivity(intent);
				}
			}
		});

		return vi;
	}

	/**
	 * Returns the position itself rather than the Level, as getItemId does.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return level.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
