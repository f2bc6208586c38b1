/*
 * Lets the user pick one or more user groups from a stored list and returns them to the calling
 * activity. initLists loads the groups from UserListDAO and drops those whose second security type
 * is "none", and the adapter shows them. List taps come back through ItemClick, which rebuilds a
 * row of name chips above the list through addViews. Typing in either search field filters the
 * adapter, and the delete key on an empty search field first highlights and then removes the last
 * chip. initLists must run before initViews, and initViews before addListeners, because each one
 * uses fields the previous one sets.
 */
package com.galtaza.sibofix.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velralia.network.rest.response.groupusers.Users;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.adapters.broadcast.UserGroupAdapter;
import com.galtaza.sibofix.components.CustomEditText;
import com.galtaza.sibofix.dao.UserListDAO;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.altanor.xpcommon.webservices.IServiceEvents;

import java.util.ArrayList;
import java.util.List;

public class SelectGroup extends Activity implements UserGroupAdapter.onListItemClick,
		IServiceEvents {

	private ListView listViewProviders;
	private CustomEditText editText;
	private LinearLayout layoutEditText;
	private UserGroupAdapter providerListAdapter;
	/**
	 * providerObjectList backs the adapter and carries each group's selected flag;
	 * selectedProviders holds the chosen groups in chip order, and each chip's tag is its index in
	 * this list.
	 */
	private List<Users> providerObjectList, selectedProviders;
	private List<Users> providerList, deptList;
	private UserListDAO groupDao;
	/**
	 * True once a chip has been tapped; the next delete on an empty search field then removes that
	 * chip (tempTextView) instead of the last one.
	 */
	private boolean isTextViewSelected = false;
	private CustomProgressDialog progressDialog;
	private TextView tempTextView;
	/**
	 * Two-step delete state: true means the next delete only highlights the last chip, false means
	 * it removes it.
	 */
	private boolean isTextViewChangeBg = true;
	private ScrollView scrollViewEditText;
	private EditText edtBroadcastTo;
	private List<Users> intentGroupUserList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compose_message);
		// Groups the caller already chose; null when the extra is absent.
		intentGroupUserList = getIntent().getParcelableArrayListExtra(
				"group_user_name_key");

		initLists();
		initViews();
		addListeners();
		initProgressDialog();

		if (intentGroupUserList != null) {
			addViews(intentGroupUserList);
			for (Users user : intentGroupUserList) {

				// Each incoming group must equal an element of the loaded list, since indexOf
				// would return -1 and get would throw otherwise.
				providerObjectList.get(providerObjectList.indexOf(user))
						.setSelected(true);

			}

			providerListAdapter.notifyDataSetChanged();
			// Filled in the same order that addViews used for tags, so chip tags index correctly
			// into selectedProviders.
			selectedProviders.addAll(intentGroupUserList);
		}

		groupDao = new UserListDAO(this);

	}

	/**
	 * This method should be called after initViews() method This method adds
	 * all the listeners for the view
	 */
	private void addListeners() {
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				providerListAdapter.filter(s.toString());
			}
		});

		editText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Only ACTION_DOWN is handled, so one press acts once and not again on key up.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DEL) {

						// With chips A and B and an empty field: the first delete highlights B,
						// the second removes B and rearms the flag, so the third highlights A; a
						// tapped chip is removed at once instead.
						if (!selectedProviders.isEmpty()) {
							if (editText.getText().toString().equals("")) {
								if (!isTextViewSelected) {
									if (isTextViewChangeBg) {
										changeBackgroundOfLastSelected();
									} else {
										deleteLastItemFromSelected();
									}
								} else {
									deleteSelectedText();
								}
							}
						}
					}
				}
				// Returning false lets the EditText still handle the key itself.
				return false;
			}
		});

		edtBroadcastTo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Reads the field's current text on every change, so the list filters while the
				// user types.
				providerListAdapter.filter(edtBroadcastTo.getText().toString());

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * Builds one chip for a chosen group; pos is stored as its tag so deleteSelectedText can find
	 * the group in selectedProviders. A tap marks the chip for deletion only when no other chip is
	 * already marked.
	 */
	private void addToEditText(String name, int pos) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TextView tv = (TextView) inflater.inflate(R.layout.custom_text_view, null);
		LinearLayout.LayoutParams lpPreview = new LinearLayout.LayoutParams(
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		lpPreview.setMargins(10, 5, 10, 5);
		tv.setLayoutParams(lpPreview);
		tv.setText(name);
		tv.setTag(pos);
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isTextViewSelected) {
					v.setBackgroundResource(R.drawable.edittext_rounded_textview_tranperentblue_active);
					isTextViewSelected = true;
					tempTextView = (TextView) v;
					editText.setText("");
				}
			}
		});
		// Takes the search field out of the row so chips are appended without it; addViews then
		// places it beside the last chip.
		layoutEditText.removeView(editText);
		layoutEditText.addView(tv);
		// Scrolls the scroll view to the bottom everytime
		// user selects a provider
		scrollViewEditText.fullScroll(ScrollView.FOCUS_DOWN);
		editText.setHint("");
		editText.requestFocus();

	}

	@SuppressLint("NewApi")
	private void addViews(List<Users> selectedProviders) {
		// With nothing selected, the scroll view shrinks to its content and the search field
		// stands alone in the row.
		if (selectedProviders.isEmpty()) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			scrollViewEditText.setLayoutParams(lp);
			editText.setHint("");
			layoutEditText.addView(editText);
		} else {
			for (Users provider : selectedProviders) {
				addToEditText(provider.getXpUserFullName(),
						selectedProviders.indexOf(provider));
			}
			// Moves the last chip and the search field into a horizontal wrapper so typing goes on
			// in the same line; with groups A, B and C the row becomes A, B, wrapper[C, field].
			tempTextView = (TextView) layoutEditText
					.getChildAt(layoutEditText.getChildCount() - 1);
			tempTextView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutEditText.removeViewAt(layoutEditText.getChildCount() - 1);
			LinearLayout wrapper = new LinearLayout(getApplicationContext());
			wrapper.addView(tempTextView);
			wrapper.addView(editText);
			layoutEditText.addView(wrapper);
			editText.setText("");
		}
	}

	/**
	 * Uses the tapped chip's tag as the index into selectedProviders, clears that group's flag,
	 * then rebuilds every chip so the remaining tags are renumbered from 0.
	 */
	private void deleteSelectedText() {
		isTextViewSelected = false;
		int selectedProviderPos = (Integer) tempTextView.getTag();
		Users provider = this.selectedProviders.get(selectedProviderPos);
		int pos = providerObjectList.indexOf(provider);
		providerObjectList.get(pos).setSelected(false);
		this.selectedProviders.remove(selectedProviderPos);
		layoutEditText.removeView(tempTextView);
		tempTextView = null;
		try {
			// The search field is detached from the wrapper before removeAllViews because Android
			// refuses to add a view that still has a parent; the catch covers a last child that is
			// not a LinearLayout.
			LinearLayout ll = (LinearLayout) layoutEditText
					.getChildAt(layoutEditText.getChildCount() - 1);
			ll.removeView(editText);
		} catch (Exception e) {
			e.printStackTrace();
			layoutEditText.removeView(editText);
		}
		layoutEditText.removeAllViews();
		addViews(this.selectedProviders);
		providerListAdapter.notifyDataSetChanged();
	}

	/**
	 * Removes the most recently listed group, clears its flag and rearms the highlight step before
	 * rebuilding the chips.
	 */
	private void deleteLastItemFromSelected() {
		Users provider = this.selectedProviders.get(this.selectedProviders
				.size() - 1);
		int pos = providerObjectList.indexOf(provider);
		providerObjectList.get(pos).setSelected(false);
		this.selectedProviders.remove(this.selectedProviders.size() - 1);
		isTextViewChangeBg = true;
		try {
			LinearLayout ll = (LinearLayout) layoutEditText
					.getChildAt(layoutEditText.getChildCount() - 1);
			ll.removeView(editText);
		} catch (Exception e) {
			e.printStackTrace();
			layoutEditText.removeView(editText);
		}
		layoutEditText.removeAllViews();
		addViews(this.selectedProviders);
		providerListAdapter.notifyDataSetChanged();
	}

	/**
	 * The last chip is normally the first child of the trailing wrapper; if the last child is not
	 * a LinearLayout, the cast fails and the child before it is highlighted.
	 */
	private void changeBackgroundOfLastSelected() {
		this.isTextViewChangeBg = false;
		try {

			LinearLayout ll = (LinearLayout) layoutEditText
					.getChildAt(layoutEditText.getChildCount() - 1);
			ll.getChildAt(0).setBackgroundResource(
					R.drawable.edittext_rounded_textview_tranperentblue_active);

		} catch (Exception e) {
			layoutEditText
					.getChildAt(layoutEditText.getChildCount() - 2)
					.setBackgroundResource(
							R.drawable.edittext_rounded_textview_tranperentblue_active);
		}
	}

	/**
	 * This method should be called before initViews() method for initializing
	 * lists
	 */
	private void initLists() {
		// Created before the try so the lists exist even when reading fails; any exception leaves
		// them empty.
		providerObjectList = new ArrayList<Users>();
		selectedProviders = new ArrayList<Users>();
		try {
			UserListDAO userListDao = new UserListDAO(this);
			providerList = userListDao.readAllAsc();
			providerList = removeNoneTypeGroups(providerList);
			providerObjectList.addAll(addAllProviders(providerList));

		} catch (Exception e) {
		}
	}

	/**
	 *
	 * @param allGroups
	 * @return list of groups whose security type is not "none"
	 */
	private List<Users> removeNoneTypeGroups(List<Users> allGroups) {

		List<Users> groups = new ArrayList<Users>();

		// Null or empty input gives a new empty list.
		if (allGroups == null || allGroups.size() == 0) {
			return groups;
		} else {
			for (Users users : allGroups) {
				// The comparison ignores case, so "NONE" is also excluded.
				if (!users.getXpSecurity2().equalsIgnoreCase("none")) {
					groups.add(users);
				}
			}

			return groups;
		}
	}

	/**
	 * This method should be called after initLists() method initializing lists
	 * initialises views
	 */
	private void initViews() {
		// The adapter holds these same list objects, so changes made in place and flag changes
		// appear after notifyDataSetChanged.
		providerListAdapter = new UserGroupAdapter(providerObjectList, this,
				selectedProviders);
		listViewProviders = (ListView) findViewById(R.id.listComposeMessageProviders);
		listViewProviders.setAdapter(providerListAdapter);
		editText = (CustomEditText) findViewById(R.id.etSearchProviders);
		layoutEditText = (LinearLayout) findViewById(R.id.layoutComposeMessageEditText);
		scrollViewEditText = (ScrollView) findViewById(R.id.scrollItemsSelected);
		edtBroadcastTo = (EditText) findViewById(R.id.edt_search_user_group);
	}

	/**
	 * To handle done button. It returns the selected groups to the calling
	 * activity. If no group is selected an alert is shown instead.
	 *
	 */
	public void doneSelection(View view) {
		CommonUtil.hideKeyboard(this, view);
		if (selectedProviders.size() > 0) {

			Intent returnIntent = new Intent();

			// The selection goes back under the key "select group"; the cast needs the list to be
			// an ArrayList at runtime.
			returnIntent
					.putParcelableArrayListExtra("select group",
							(ArrayList<? extends Parcelable>) selectedProviders);
			setResult(RESULT_OK, returnIntent);
			finish();

		} else {
			CommonUtil.showAlert(this, "Please select group");
		}

	}

	/**
	 * To handle cancel button. User can navigate back. Activity will not return
	 * any group.
	 *
	 */
	public void cancelSelection(View view) {
		CommonUtil.hideKeyboard(this, view);

		Intent returnIntent = new Intent();
		setResult(RESULT_CANCELED, returnIntent);
		finish();
	}

	/**
	 * The progress dialog shows when a request starts and hides when it ends or fails; the
	 * response itself is not used.
	 */
	@Override
	public void requestStarted() {
		showProgressDialog();
	}

	@Override
	public void requestFinished(String response, Object originalClass) {

	}

	@Override
	public void requestFinishedWithException(Exception e) {
		hideProgressDialog();

	}

	@Override
	public void requestEnded() {
		hideProgressDialog();

	}

	private void initProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new CustomProgressDialog(this,
					R.drawable.loader_big);
			progressDialog = new CustomProgressDialog(this,
					R.drawable.loader_big);
		}
	}

	private void showProgressDialog() {
		// The check avoids calling show on a dialog that is already visible.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	private void hideProgressDialog() {
		if (progressDialog.isShowing())
			progressDialog.dismiss();
	}

	private void refreshList() {
		providerList.clear();
		deptList.clear();
		// Cleared and refilled in place instead of replaced, because the adapter keeps a reference
		// to this list.
		providerObjectList.clear();
		UserListDAO userListDao = new UserListDAO(this);
		providerList = userListDao.readAllAsc();
		providerObjectList.addAll(providerList);
		providerListAdapter.notifyDataSetChanged();
	}

	@Override
	public void ItemClick(int position, List<Users> selectedProviders) {
		edtBroadcastTo.setText("");

		if (intentGroupUserList != null) {
			intentGroupUserList = null;
		}
		this.selectedProviders = selectedProviders;

		scrollViewEditText.scrollTo(0, scrollViewEditText.getBottom());
		scrollViewEditText.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 120));
		try {
			LinearLayout ll = (LinearLayout) layoutEditText
					.getChildAt(layoutEditText.getChildCount() - 1);
			ll.removeView(editText);
		} catch (Exception e) {
			e.printStackTrace();
		}
		layoutEditText.removeAllViews();
		addViews(this.selectedProviders);
		this.isTextViewSelected = false;
		this.isTextViewChangeBg = true;
	}

	private List<Users> addAllProviders(List<Users> providerList) {
		// Returns the given list instance unchanged; initLists copies its elements into
		// providerObjectList.
		return providerList;
	}
}
