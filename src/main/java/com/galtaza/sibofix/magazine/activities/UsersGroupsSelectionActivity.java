/*
 * Lets the user pick users from groups fetched from the service and returns the selection to the
 * calling screen. The intent's is_select_all flag turns on multi-selection and shows a select-all
 * checkbox. Its participants_id value is passed to the adapter. Search text and the checkbox are
 * forwarded to the adapter once the group list has loaded, and are ignored before then. Done and
 * Back both return RESULT_OK with the adapter's selected list and its size; Cancel finishes
 * without a result, so the caller sees Android's default cancelled result.
 */
package com.galtaza.sibofix.magazine.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velralia.network.rest.response.groupusers.GroupUserResponse;
import com.velralia.network.rest.response.groupusers.Groups;
import com.velralia.network.rest.response.groupusers.Users;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.components.CustomEditText;
import com.galtaza.sibofix.magazine.adapters.UsersGroupsSelectionAdapter;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;

import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UsersGroupsSelectionActivity extends AppCompatActivity {
	private Context context;
	private ListView listView_users;
	private CustomProgressDialog progressDialog;
	private Button btnComposeMessageCancel, btnComposeMessageDone;
	private UsersGroupsSelectionAdapter adapterUsers;
	private EditText edt_search_user_group;
	private CustomEditText etSearchProviders;
	private CheckBox cbSelect;
	private LinearLayout llCheckBox;
	/**
	 * Last user passed to setCustomEditText, stored whether or not multi-selection is on.
	 */
	private Users user;
	private boolean isMultiUserSelection;
	private String participants;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_users_groups_selection);
		initViews();
		initListeners();
		callUserListService();
	}

	private void initViews() {
		context = this;
		listView_users = (ListView) findViewById(R.id.listView_users);
		progressDialog = new CustomProgressDialog(context, R.drawable.loader_big);
		btnComposeMessageCancel = (Button) findViewById(R.id.btnComposeMessageCancel);
		btnComposeMessageDone = (Button) findViewById(R.id.btnComposeMessageDone);
		edt_search_user_group = (EditText) findViewById(R.id.edt_search_user_group);
		etSearchProviders = (CustomEditText) findViewById(R.id.etSearchProviders);
		cbSelect = (CheckBox) findViewById(R.id.cbSelect);
		llCheckBox = (LinearLayout) findViewById(R.id.llCheckBox);
		// Defaults to single selection when the extra is absent, which also hides the select-all
		// row.
		isMultiUserSelection = getIntent().getBooleanExtra("is_select_all", false);
		if (!isMultiUserSelection) {
			llCheckBox.setVisibility(View.GONE);
		}
		participants = getIntent().getStringExtra("participants_id");
	}

	private void initListeners() {
		btnComposeMessageCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnComposeMessageDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPerviousActivity();
			}
		});
		cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Toggling before the groups arrive has no effect, and the checked state is not
				// reapplied once the adapter is created.
				if (adapterUsers!=null) {
					adapterUsers.selectAll(isChecked);
				}
			}
		});
		edt_search_user_group.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.d("text change", s.toString());
				if (adapterUsers!=null) {
					// The full current text is passed on every edit, so the filter is recomputed
					// from scratch each time.
					adapterUsers.filter(s.toString());
				}
			}
		});
	}

	/**
	 * In multi-select mode this appends a comma and the user's full name. A field holding "A" plus
	 * user "B" becomes "A,B", while an empty field becomes ",B". The user is stored even when
	 * null.
	 */
	public void setCustomEditText(Users user) {
		if ((user!=null) && isMultiUserSelection) {
			String strAddedfield = etSearchProviders.getText().toString();
			etSearchProviders.setText(strAddedfield+","+user.getXpUserFullName());
		}
		this.user = user;
	}

	private void callUserListService() {
		// This runs on every create with no connectivity check. On failure the dialog closes
		// without a message and the list stays empty.
		progressDialog.show();
		RapportApplication.getRestClient().getActivityService().getGroupUserList(SharedPreferenceUtil.getEmployeeID(context),
				SharedPreferenceUtil.getDoaminName(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context),
				new Callback<GroupUserResponse>() {
					@Override
					public void success(GroupUserResponse responses, Response response) {
						progressDialog.dismiss();
						// Any non-empty message is shown first. The list is then built unless the
						// code is one of those excluded below, and an empty or null code still
						// builds it.
						if (!TextUtils.isEmpty(responses.getPayload()[0].getMessage())) {
							CommonUtil.showAlert(context, responses.getPayload()[0].getMessage());
						}
						// Response codes 1900 and 2100 carry no group list
						if (TextUtils.isEmpty(responses.getPayload()[0].getResponseCode()) || !( responses.getPayload()[0].getResponseCode().equals("1900") || responses.getPayload()[0].getResponseCode().equals("2100")) ) {
							setAdapter(responses.getPayload()[0].getGroups());
						}
					}

					@Override
					public void failure(RetrofitError error) {
						progressDialog.dismiss();
					}
				});

	}

	private void setAdapter(Groups[] groups) {
		// Arrays.asList gives a fixed-size list backed by the groups array, so the adapter cannot
		// add or remove entries in it.
		List<Groups> arrayList = Arrays.asList(groups);
		adapterUsers = new UsersGroupsSelectionAdapter(arrayList, this, isMultiUserSelection, participants);
		listView_users.setAdapter(adapterUsers);
	}

	@Override
	public void onBackPressed() {
		// Back returns the current selection just like Done, instead of discarding it.
		openPerviousActivity();
	}

	private void openPerviousActivity() {
		Intent mIntent = new Intent();
		// If the groups never loaded, the result is still RESULT_OK but carries no users extras.
		if (adapterUsers!=null) {
			Log.d("list data", adapterUsers.getSelectedList());
			mIntent.putExtra("users", adapterUsers.getSelectedList());
			mIntent.putExtra("users_size", adapterUsers.getSelectedListSize());
		}
		setResult(Activity.RESULT_OK, mIntent);
		finish();
	}
}
