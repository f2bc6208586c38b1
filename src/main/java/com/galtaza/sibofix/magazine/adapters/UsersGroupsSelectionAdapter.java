/*
 * Lists groups by name with a check mark on each selected one. The user can toggle rows, narrow
 * the list by name and read the selection back as a comma-joined id string. Two lists hold the
 * same group objects: tempList keeps the full list fixed, and groups holds the rows left after
 * filter. keyOf turns a shown row into its tempList index for every map lookup. In
 * single-selection mode, a second pick is refused with an alert until the first one is removed.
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

import com.velralia.network.rest.response.groupusers.Groups;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Selectable group list with search. The selection is held in map as index in the full list to group id.
 */
public class UsersGroupsSelectionAdapter extends BaseAdapter {

	private List<Groups> groups;
	private LayoutInflater inflater;
	private Context context;
	private List<Groups> tempList;
	private boolean isSelectAllCBSelected;
	/**
	 * When false, the selection is limited to one group.
	 */
	private boolean isMultiUserSelection;
	private Map<Integer, String> map;
	private List<String> parList;

	public UsersGroupsSelectionAdapter(List<Groups> groups,
			Context context, boolean isMultiUserSelection,
			String selUserList) {
		this.context = context;
		tempList = new ArrayList<Groups>();
		this.groups = new ArrayList<Groups>();
		tempList.addAll(groups);
		this.groups.addAll(groups);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.isMultiUserSelection = isMultiUserSelection;
		this.isSelectAllCBSelected = false;
		map = new HashMap<Integer, String>();
		if (selUserList != null && !selUserList.isEmpty()) {
			// Values are compared as split, without trimming, so "a, b" yields " b", which matches
			// only an id that begins with a space.
			String[] values = selUserList.split(",");
			parList = new ArrayList<String>();
			for (int i = 0; i < values.length; i++) {
				parList.add(values[i]);
			}
			for (int i = 0; i < tempList.size(); i++) {
				// Preselection: given "7,9" and groups with ids 9 then 7, the map gets 0 to "9"
				// and 1 to "7".
				if (parList.contains(tempList.get(i).getGroupId())) {
					map.put(i, tempList.get(i).getGroupId());
				}
			}

		}

	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The view is reused as it is, and every child is looked up again on each bind.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.adapter_my_team_member_replace, null);
		}
		final RelativeLayout layout = (RelativeLayout) convertView
				.findViewById(R.id.list_layout);
		TextView letter = (TextView) convertView.findViewById(R.id.s_name);
		TextView name = (TextView) convertView.findViewById(R.id.s_email);
		final ImageView ivSelect = (ImageView) convertView
				.findViewById(R.id.imgListItemProviderSelect);
		letter.setText(groups.get(position).getGroupName());
		// Hidden first because a recycled row may still show the previous row's mark.
		ivSelect.setVisibility(View.INVISIBLE);
		// Keys are indexes in the full list, so an entry stays with its group when filtering.
		// Comparing the stored id stops the check mark showing on the wrong row.
		final int key = keyOf(position);
		if (map.get(key) != null
				&& map.get(key).equals(groups.get(position).getGroupId())) {
			ivSelect.setVisibility(View.VISIBLE);
		}
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With single selection and one pick already held, only a click on that same row
				// does anything, and it deselects; any other row shows an alert. With no pick yet,
				// or in multi mode, the click toggles the row.
				if (!isMultiUserSelection && map.size() == 1) {
					if (map.get(key) != null
							&& map.get(key).equals(
									groups.get(position).getGroupId())) {
						ivSelect.setVisibility(View.INVISIBLE);
						map.remove(key);

					} else {
						CommonUtil
								.showAlert(
										context,
										"You have already selected one user. Please click the same user to remove.");
					}
				} else {
					if (map.get(key) != null
							&& map.get(key).equals(
									groups.get(position).getGroupId())) {
						ivSelect.setVisibility(View.INVISIBLE);
						map.remove(key);

					} else {
						ivSelect.setVisibility(View.VISIBLE);
						map.put(key, groups.get(position).getGroupId());
					}
				}
			}
		});

		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	public void filter(String charText) {
		try {

			Log.d("adapter changes", charText.toString());
			// The name and the query are both lowercased with the default locale, so matching is a
			// case-insensitive substring test; an empty query restores every group in full-list
			// order.
			charText = charText.toLowerCase(Locale.getDefault());
			groups.clear();
			if (charText.length() == 0) {
				groups.addAll(tempList);
			} else {
				for (Groups group : tempList) {
					if (group.getGroupName().toLowerCase(Locale.getDefault())
							.contains(charText)) {
						groups.add(group);
					}
				}
			}
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keys are indexes in the full, unfiltered list. Passing false clears every
	 * selection, including rows not shown.
	 */
	public void selectAll(boolean value) {
		this.isSelectAllCBSelected = value;
		if (value == true) {
			// Only the rows the current filter shows are added; earlier selections stay in the
			// map.
			for (int i = 0; i < groups.size(); i++)
				map.put(keyOf(i), groups.get(i).getGroupId());
		} else {
			map.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * Joins the selected ids with commas in the map's key iteration order and cuts the trailing
	 * comma; no selection gives an empty string.
	 */
	public String getSelectedList() {
		StringBuilder b = new StringBuilder();
		for (Iterator<Integer> iterator = map.keySet().iterator(); iterator
				.hasNext();) {
			b.append(map.get(iterator.next()));
			b.append(",");
		}
		Log.d("list data original", b.toString());
		String s = b.toString();
		if (s.length() > 0) {
			s = b.toString().substring(0, b.toString().length() - 1);
		}
		return s;
	}

	public int getSelectedListSize() {
		return map.size();
	}

	private int keyOf(int position) {
		// indexOf returns the first tempList element equal to the shown group; both lists hold the
		// same objects because the constructor copied the references.
		return tempList.indexOf(groups.get(position));
	}

}
