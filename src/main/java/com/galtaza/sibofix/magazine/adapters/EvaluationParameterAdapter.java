/*
 * Shows evaluation parameters as a list of tappable rows that can each be ticked, and reports the
 * ticked parameter ids as one comma-separated string. The constructor parses a comma-separated
 * string of ids into evalParamsList. It then records each row whose id appears there into map,
 * keyed by row position. getView draws each row, sets its tick from map or evalParamsList, and
 * attaches a click listener that toggles the row in map. getSelectedList and getSelectedListSize
 * read map back once the user is done.
 */
package com.galtaza.sibofix.magazine.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtaza.sibofix.R;
import com.galtaza.sibofix.magazine.envelopes.MagazineEvalParamEnvelope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaluationParameterAdapter extends BaseAdapter {

	private Context activity;
	private ArrayList<MagazineEvalParamEnvelope> list;
	/**
	 * Maps row position to that row's parameter id for every ticked row; it is the only source
	 * read by getSelectedList and getSelectedListSize.
	 */
	private Map<Integer, Long> map;
	/**
	 * Holds the ids parsed from the constructor string; it stays null when that string is null or
	 * empty, which the later null checks rely on.
	 */
	private List<Long> evalParamsList;

	public EvaluationParameterAdapter(Context activity, ArrayList<MagazineEvalParamEnvelope> list, String evalParams) {
		this.activity = activity;
		this.list = list;
		map = new HashMap<Integer, Long>();
		// Each comma-separated piece must parse as a long, so "3,7" gives [3, 7], while a piece
		// such as " 7" throws NumberFormatException.
		if (evalParams != null && !evalParams.isEmpty()) {
			String[] paramsList = evalParams.split(",");
			evalParamsList = new ArrayList<Long>();
			for (int i = 0; i < paramsList.length; i++) {
				evalParamsList.add(Long.parseLong(paramsList[i]));
			}
			// Rows are preselected by id, not by order: with ids [3, 7] and rows whose ids are 7,
			// 5, 3, map becomes {0→7, 2→3}.
			for (int i = 0; i < list.size(); i++) {
				if (evalParamsList.contains(list.get(i).getParamId())) {
					map.put(i, list.get(i).getParamId());
				}
			}
		}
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
		// Every row reports id 0, so rows are told apart by position only.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_evaluation_parameter, null);
			holder = new ViewHolder();
			holder.tvParamName = (TextView) convertView.findViewById(R.id.tvParamName);
			holder.tvParamDescription = (TextView) convertView.findViewById(R.id.tvParamDescription);
			holder.tvStartRange = (TextView) convertView.findViewById(R.id.tvStartRange);
			holder.tvEndRange = (TextView) convertView.findViewById(R.id.tvEndRange);
			holder.ivTick = (ImageView) convertView.findViewById(R.id.ivTick);
			holder.rlRow = (RelativeLayout) convertView.findViewById(R.id.rlRow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvParamName.setText(list.get(position).getParamName());
		holder.tvParamDescription.setText(list.get(position).getDescription());
		holder.tvStartRange.setText(String.valueOf(list.get(position).getStartRange()));
		holder.tvEndRange.setText(String.valueOf(list.get(position).getEndRange()));

		// The stored id is compared with the row's id, so a stale entry for this position does not
		// tick it; every path sets the tick, so a recycled view is always reset.
		if (map.get(position) != null) {
			if (map.get(position).longValue() == list.get(position).getParamId()) {
				holder.ivTick.setVisibility(View.VISIBLE);
			} else {
				holder.ivTick.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.ivTick.setVisibility(View.INVISIBLE);
		}

		// Runs after the map check, so a row still preselected is ticked and kept in map when it
		// is bound. Deselecting a row drops its id from evalParamsList too.
		if (evalParamsList != null && evalParamsList.contains(list.get(position).getParamId())) {
			holder.ivTick.setVisibility(View.VISIBLE);
			map.put(position, list.get(position).getParamId());
		}

		// The listener is set again on every bind, so a recycled view's click acts on the position
		// and holder of the row it now shows.
		holder.rlRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// A matching entry is removed on click; any other state becomes a tick for this
				// row's id.
				if (map.get(position) != null) {
					if (map.get(position).longValue() == list.get(position).getParamId()) {
						holder.ivTick.setVisibility(View.INVISIBLE);
						map.remove(position);
						// Without this, the evalParamsList check in getView would tick the row
						// again and re-add it to map on its next bind.
						if (evalParamsList != null) {
							evalParamsList.remove(list.get(position).getParamId());
						}
					} else {
						holder.ivTick.setVisibility(View.VISIBLE);
						map.put(position, list.get(position).getParamId());
					}
				} else {
					holder.ivTick.setVisibility(View.VISIBLE);
					map.put(position, list.get(position).getParamId());
				}
			}
		});

		return convertView;
	}

	/**
	 * Joins the ids in map in its iteration order, then cuts the trailing comma; for example {0→7,
	 * 2→3} gives "7,3," and then "7,3", and an empty map gives an empty string.
	 */
	public String getSelectedList() {
		StringBuilder mapData = new StringBuilder();
		Object[] keys = map.keySet().toArray();
		for (int i = 0; i < keys.length; i++) {
			mapData.append(map.get(keys[i]));
			mapData.append(",");
		}
		Log.d("list data original", mapData.toString());
		String listData = mapData.toString();
		if (listData.length() > 0) {
			listData = mapData.toString().substring(0, mapData.toString().length() - 1);
		}
		return listData;
	}

	/**
	 * Counts ticked rows, one per position held in map.
	 */
	public int getSelectedListSize() {
		return map.size();
	}

	static class ViewHolder {
		public TextView tvParamName, tvParamDescription, tvStartRange, tvEndRange;
		public ImageView ivTick;
		public RelativeLayout rlRow;
	}
}
