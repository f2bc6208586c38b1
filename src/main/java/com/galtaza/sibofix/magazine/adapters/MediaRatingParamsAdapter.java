/*
 * Shows one row per rating parameter: a name plus ten buttons, filled like a bar up to that
 * parameter's score. The constructor turns the incoming name-to-score map into a list of names,
 * which fixes the row order, and builds a per-name map from button key to on or off. getView binds
 * a row by its name, and setButtonColors paints each of the ten buttons yellow when on and white
 * when off. Row order follows HashMap key iteration, which has no defined order.
 */
package com.galtaza.sibofix.magazine.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.galtaza.sibofix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaRatingParamsAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Parameter name to score, as passed in; it is read only in the constructor.
	 */
	private HashMap<String, Integer> hashMap;
	/**
	 * Parameter names in the order the rows are shown.
	 */
	private List<String> list;

	/**
	 * Parameter name to its button states, keyed "btnParam1", "btnParam2" and so on.
	 */
	private Map<String, Map<String, Boolean>> dataMap;
	/**
	 * Scratch field for the constructor loop; afterwards it holds the map of the last name
	 * visited.
	 */
	private Map<String, Boolean> selectedButtonsMap;

	public MediaRatingParamsAdapter(Context context,
			HashMap<String, Integer> hashMap) {
		super();
		this.context = context;
		this.hashMap = hashMap;

		// initialize data for each parameter
		list = new ArrayList<String>();
		dataMap = new HashMap<String, Map<String, Boolean>>();
		for (String star : hashMap.keySet()) {
			list.add(star);

			// button selection states for this parameter
			selectedButtonsMap = new HashMap<String, Boolean>();
			// A key is on when its number is at most the score: a score of 3 turns btnParam1 to
			// btnParam3 on and the rest off, and a score of 0 or less leaves all of them off.
			for (int i = 1; i <= 11; i++) {

				String btnParam = "btnParam" + String.valueOf(i);
				if (i <= hashMap.get(star))
					selectedButtonsMap.put(btnParam, true);
				else
					selectedButtonsMap.put(btnParam, false);
			}
			// Each name gets a fresh map, so one parameter's states never share storage with
			// another's.
			dataMap.put(star, selectedButtonsMap);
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
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// Inflated without a parent; the label and ten buttons are then cached in a ViewHolder
		// stored as the view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_media_rating_params_adapter, null);

			viewHolder = new ViewHolder();
			viewHolder.tvParamName = (TextView) convertView
					.findViewById(R.id.tvParamName);
			viewHolder.btnParam1 = (Button) convertView
					.findViewById(R.id.btnParam1);
			viewHolder.btnParam2 = (Button) convertView
					.findViewById(R.id.btnParam2);
			viewHolder.btnParam3 = (Button) convertView
					.findViewById(R.id.btnParam3);
			viewHolder.btnParam4 = (Button) convertView
					.findViewById(R.id.btnParam4);
			viewHolder.btnParam5 = (Button) convertView
					.findViewById(R.id.btnParam5);
			viewHolder.btnParam6 = (Button) convertView
					.findViewById(R.id.btnParam6);
			viewHolder.btnParam7 = (Button) convertView
					.findViewById(R.id.btnParam7);
			viewHolder.btnParam8 = (Button) convertView
					.findViewById(R.id.btnParam8);
			viewHolder.btnParam9 = (Button) convertView
					.findViewById(R.id.btnParam9);
			viewHolder.btnParam10 = (Button) convertView
					.findViewById(R.id.btnParam10);

			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		viewHolder.tvParamName.setText(list.get(position));
		// Every button is repainted on each bind, so a recycled row never keeps the colours of the
		// name it showed before.
		setButtonColors(viewHolder, list.get(position));
		return convertView;
	}

	/**
	 * Looks up the name's states and sets the ten backgrounds in turn, with btnParam1 to
	 * btnParam10 matching the holder buttons of the same number.
	 */
	private void setButtonColors(ViewHolder viewHolder, String key) {
		Map<String, Boolean> editedMap = dataMap.get(key);

		// equals(false) compares the stored Boolean with false, so only a true entry gives the
		// yellow background.
		if (editedMap.get("btnParam1").equals(false))
			viewHolder.btnParam1.setBackgroundResource(R.drawable.button_white_gray);
		else
			viewHolder.btnParam1.setBackgroundResource(R.drawable.button_yellow_gray);

		if (editedMap.get("btnParam2").equals(false))
			viewHolder.btnParam2.setBackgroundResource(R.drawable.button_white_gray);
		else
			viewHolder.btnParam2.setBackgroundResource(R.drawable.button_yellow_gray);

		if (editedMap.get("btnParam3").equals(false))
			viewHolder.btnParam3.setBackgroundResource(R.drawable.button_white_gray);
		else
			viewHolder.btnParam3.setBackgroundResource(R.drawable.button_yellow_gray);

		if (editedMap.get("btnParam4").equals(false))
			viewHolder.btnParam4.setBackgroundResource(R.drawable.button_white_gray);
		else
			viewHolder.btnParam4.setBackgroundResource(R.drawable.button_yellow_gray);

		if (editedMap.get("btnParam5").equals(false))
			viewHolder.btnParam5.setBackgroundResource(R.drawable.button_white_gray);
		else
			viewHolder.btnParam5.setBackgroundResource(R.drawable.button_yellow_gray);

		if (editedMap.get("btnParam6").equals(false))
			viewHolder.btnParam6.setBackgroundResource(R.drawable.button_white_gray);
		else
			viewHolder.btnParam6.setBackgroundResource(R.drawable.button_yellow_gray);

		if (editedMap.get("btnParam7").equals(false))
			viewHolder.btnParam7.setBackgroundResource(R.drawable.button_white_gray);
		else
			viewHolder.btnParam7.setBackgroundResource(R.drawable.button_yellow_gray);

		if (editedMap.get("btnParam8").equals(false))
			viewHolder.btnParam8.setBackgroundResource(R.drawable.button_white_gray);
		else
			viewHolder.btnParam8.setBackgroundResource(R.drawable.button_yellow_gray);

		if (editedMap.get("btnParam9").equals(false))
			viewHolder.btnParam9.setBackgroundResource(R.drawable.button_white_gray);
		else
			viewHolder.btnParam9.setBackgroundResource(R.drawable.button_yellow_gray);

		if (editedMap.get("btnParam10").equals(false))
			viewHolder.btnParam10.setBackgroundResource(R.drawable.button_white_gray);
		else
			viewHolder.btnParam10.setBackgroundResource(R.drawable.button_yellow_gray);

	}

	/**
	 * Label and buttons of one row, looked up once when the row is inflated.
	 */
	static class ViewHolder {

		public TextView tvParamName;
		public Button btnParam1;
		public Button btnParam2;
		public Button btnParam3;
		public Button btnParam4;
		public Button btnParam5;
		public Button btnParam6;
		public Button btnParam7;
		public Button btnParam8;
		public Button btnParam9;
		public Button btnParam10;
	}
}
