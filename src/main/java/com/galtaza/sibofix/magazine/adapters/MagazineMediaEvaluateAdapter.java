/*
 * Lets the user score each evaluation parameter with a row of ten buttons, and exposes the chosen
 * score per parameter id, where 0 means no button is on. makeObject gives each parameter id ten
 * off flags in dataMap and a score of 0 in selData. A button click runs modifyMapData, which
 * updates both maps, and notifyDataSetChanged then redraws the rows. getView paints each button
 * from dataMap through setButtonColors, and getEvalData hands back selData.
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
import com.galtaza.sibofix.magazine.envelopes.MagazineEvalParamEnvelope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MagazineMediaEvaluateAdapter extends BaseAdapter {

	private Context activity;
	private ArrayList<MagazineEvalParamEnvelope> list;
	/**
	 * Maps parameter id to the on/off state of its ten buttons, keyed "btnParam1" to "btnParam10";
	 * the buttons that are on always form a run starting at 1.
	 */
	private Map<Long, Map<String, Boolean>> dataMap;
	/**
	 * Maps parameter id to its score, from 0 to 10, which always equals the number of buttons on
	 * for that id in dataMap.
	 */
	private Map<Long, Integer> selData;

	public MagazineMediaEvaluateAdapter(Context activity, ArrayList<MagazineEvalParamEnvelope> list) {
		this.activity = activity;
		this.list = list;
		dataMap = new HashMap<Long, Map<String, Boolean>>();
		selData = new HashMap<Long, Integer>();
		makeObject();
	}

	/**
	 * Rows that share a parameter id end up sharing one entry, since the later put replaces the
	 * earlier one.
	 */
	private void makeObject() {
		for (int i = 0; i < list.size(); i++) {
			Map<String, Boolean> param = new HashMap<String, Boolean>();
			for (int j = 1; j < 11; j++) {
				param.put("btnParam" + String.valueOf(j), false);
			}
			dataMap.put(list.get(i).getParamId(), param);
			selData.put(list.get(i).getParamId(), 0);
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
		// Every row reports id 0; rows are addressed by position only.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_magaziine_media_evaluate, null);
			holder = new ViewHolder();

			holder.tvParamName = (TextView) convertView.findViewById(R.id.tvParamName);
			holder.tvParamDescription = (TextView) convertView.findViewById(R.id.tvParamDescription);

			holder.btnParam1 = (Button) convertView.findViewById(R.id.btnParam1);
			holder.btnParam2 = (Button) convertView.findViewById(R.id.btnParam2);
			holder.btnParam3 = (Button) convertView.findViewById(R.id.btnParam3);
			holder.btnParam4 = (Button) convertView.findViewById(R.id.btnParam4);
			holder.btnParam5 = (Button) convertView.findViewById(R.id.btnParam5);
			holder.btnParam6 = (Button) convertView.findViewById(R.id.btnParam6);
			holder.btnParam7 = (Button) convertView.findViewById(R.id.btnParam7);
			holder.btnParam8 = (Button) convertView.findViewById(R.id.btnParam8);
			holder.btnParam9 = (Button) convertView.findViewById(R.id.btnParam9);
			holder.btnParam10 = (Button) convertView.findViewById(R.id.btnParam10);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvParamName.setText(list.get(position).getParamName());
		holder.tvParamDescription.setText(list.get(position).getDescription());

		// All ten backgrounds are set on every bind, so a recycled view never keeps another row's
		// colours.
		setButtonColors(holder, list.get(position).getParamId());

		// Each listener passes its own button's key and number; notifyDataSetChanged is needed
		// because modifyMapData changes only the maps, not the views.
		holder.btnParam1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				modifyMapData("btnParam1", list.get(position).getParamId(), 1);
				notifyDataSetChanged();
			}
		});
		holder.btnParam2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				modifyMapData("btnParam2", list.get(position).getParamId(), 2);
				notifyDataSetChanged();
			}
		});
		holder.btnParam3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				modifyMapData("btnParam3", list.get(position).getParamId(), 3);
				notifyDataSetChanged();
			}
		});
		holder.btnParam4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				modifyMapData("btnParam4", list.get(position).getParamId(), 4);
				notifyDataSetChanged();
			}
		});
		holder.btnParam5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				modifyMapData("btnParam5", list.get(position).getParamId(), 5);
				notifyDataSetChanged();
			}
		});
		holder.btnParam6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				modifyMapData("btnParam6", list.get(position).getParamId(), 6);
				notifyDataSetChanged();
			}
		});
		holder.btnParam7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				modifyMapData("btnParam7", list.get(position).getParamId(), 7);
				notifyDataSetChanged();
			}
		});
		holder.btnParam8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				modifyMapData("btnParam8", list.get(position).getParamId(), 8);
				notifyDataSetChanged();
			}
		});
		holder.btnParam9.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				modifyMapData("btnParam9", list.get(position).getParamId(), 9);
				notifyDataSetChanged();
			}
		});
		holder.btnParam10.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				modifyMapData("btnParam10", list.get(position).getParamId(), 10);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	/**
	 * The parameter id must be one that was in list when makeObject ran; otherwise dataMap.get
	 * returns null and the next line throws.
	 */
	private void modifyMapData(String key, long paramId, int selValue) {
		Map<String, Boolean> data = dataMap.get(paramId);
		// Pressing a button that is off raises the score to its number; pressing one that is on
		// lowers the score to one below it. For example, with score 3, pressing 7 gives score 7
		// with buttons 1 to 7 on. Pressing 5 next gives score 4 with buttons 5 to 10 off, and
		// pressing 1 while it is on gives 0.
		if (data.get(key).equals(false)) {
			selData.put(paramId, selValue);
			// Buttons above selValue are already off here, because an off button always lies above
			// every on button.
			for (int j = 1; j <= selValue; j++) {
				data.put("btnParam" + String.valueOf(j), true);
			}
		} else {
			selData.put(paramId, selValue - 1);
			// Clearing from selValue to 10 leaves the on buttons as a run from 1 to selValue - 1,
			// matching the stored score.
			for (int j = selValue; j < 11; j++) {
				data.put("btnParam" + String.valueOf(j), false);
			}
		}
		dataMap.put(paramId, data);
	}

	/**
	 * Off buttons get the white background and on buttons the yellow one, read from the same key
	 * names that modifyMapData writes.
	 */
	private void setButtonColors(ViewHolder holder, long paramId) {
		Map<String, Boolean> data = dataMap.get(paramId);
		if (data.get("btnParam1").equals(false)) {
			holder.btnParam1.setBackgroundResource(R.drawable.button_white_gray);
		} else {
			holder.btnParam1.setBackgroundResource(R.drawable.button_yellow_gray);
		}

		if (data.get("btnParam2").equals(false)) {
			holder.btnParam2.setBackgroundResource(R.drawable.button_white_gray);
		} else {
			holder.btnParam2.setBackgroundResource(R.drawable.button_yellow_gray);
		}

		if (data.get("btnParam3").equals(false)) {
			holder.btnParam3.setBackgroundResource(R.drawable.button_white_gray);
		} else {
			holder.btnParam3.setBackgroundResource(R.drawable.button_yellow_gray);
		}

		if (data.get("btnParam4").equals(false)) {
			holder.btnParam4.setBackgroundResource(R.drawable.button_white_gray);
		} else {
			holder.btnParam4.setBackgroundResource(R.drawable.button_yellow_gray);
		}

		if (data.get("btnParam5").equals(false)) {
			holder.btnParam5.setBackgroundResource(R.drawable.button_white_gray);
		} else {
			holder.btnParam5.setBackgroundResource(R.drawable.button_yellow_gray);
		}

		if (data.get("btnParam6").equals(false)) {
			holder.btnParam6.setBackgroundResource(R.drawable.button_white_gray);
		} else {
			holder.btnParam6.setBackgroundResource(R.drawable.button_yellow_gray);
		}

		if (data.get("btnParam7").equals(false)) {
			holder.btnParam7.setBackgroundResource(R.drawable.button_white_gray);
		} else {
			holder.btnParam7.setBackgroundResource(R.drawable.button_yellow_gray);
		}

		if (data.get("btnParam8").equals(false)) {
			holder.btnParam8.setBackgroundResource(R.drawable.button_white_gray);
		} else {
			holder.btnParam8.setBackgroundResource(R.drawable.button_yellow_gray);
		}

		if (data.get("btnParam9").equals(false)) {
			holder.btnParam9.setBackgroundResource(R.drawable.button_white_gray);
		} else {
			holder.btnParam9.setBackgroundResource(R.drawable.button_yellow_gray);
		}

		if (data.get("btnParam10").equals(false)) {
			holder.btnParam10.setBackgroundResource(R.drawable.button_white_gray);
		} else {
			holder.btnParam10.setBackgroundResource(R.drawable.button_yellow_gray);
		}
	}

	static class ViewHolder {
		public TextView tvParamName, tvParamDescription;
		public Button btnParam1, btnParam2, btnParam3, btnParam4, btnParam5, btnParam6, btnParam7, btnParam8, btnParam9, btnParam10;
	}

	/**
	 * Returns the adapter's own selData map, not a copy, so it reflects every click made before
	 * and after the call.
	 */
	public Map<Long, Integer> getEvalData() {
		return selData;
	}
}
