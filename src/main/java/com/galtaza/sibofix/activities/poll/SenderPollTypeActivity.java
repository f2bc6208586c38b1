/*
 * Shows a poll broadcast passed in the intent extra "broadcastModel" and submits the user's
 * answer. initView reads the entity, sets its title as the question and splits its comma-separated
 * description into option labels. It then shows one input area by content subtype: check boxes for
 * 1, radio buttons for 2, a numeric text box for 3 and a plain text box for any other value. Check
 * box clicks toggle labels in detaildata, which survives recreation through the saved instance
 * state. Submit validates the input for the subtype, checks connectivity and posts the answer
 * through commentBroadcastServiceCall, which finishes with result 1 on response code "1200"; back
 * returns result 2.
 */
package com.galtaza.sibofix.activities.poll;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velralia.network.rest.response.SendOtpResponse;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.AbstractRapportActivity;
import com.galtaza.sibofix.entities.BroadcastEntity;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles clicks for back, submit and the four check boxes in a single onClick, switching on the
 * view id.
 */
public class SenderPollTypeActivity extends AbstractRapportActivity implements View.OnClickListener {

	private ImageView back;
	private TextView next;
	private RelativeLayout navigationLayout;

	private TextView questionTextView, option1TextView, option2TextView;
	private TextView option3TextView, option4TextView;
	private LinearLayout option1Layout, option2Layout, option3Layout,
			option4Layout, checkBoxLayout, textBoxLayout, textBoxNumericLayout;
	private LinearLayout radioButtonLayout;
	private CheckBox option1CheckBox, option2CheckBox;
	private CheckBox option3CheckBox, option4CheckBox;
	private EditText textBox, textBoxnumeric;
	private RadioGroup radioGroup;
	private RadioButton radioButton1, radioButton2, radioButton3, radioButton4,
			radioCheckedButton;

	private BroadcastEntity entity;
	private CustomProgressDialog progressDialog;
	/**
	 * Labels of the checked options, in the order they were first checked; written under the
	 * "detaildata" key by onSaveInstanceState, read back in onCreate and joined into the answer
	 * for subtype 1.
	 */
	private ArrayList<String> detaildata = new ArrayList<String>();

	/**
	 * contentId is the value every submit passes to commentBroadcastServiceCall as the poll id.
	 */
	private long broadcastid,typeid,contentId;
	private String detail, title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list is restored before the views are built, so toggles after recreation continue
		// from the saved selection.
		if (savedInstanceState != null
				&& savedInstanceState.getStringArrayList("detaildata") != null) {
			detaildata = savedInstanceState.getStringArrayList("detaildata");
		}
		setContentView(R.layout.sender_polltype_activity);
		// initView must run before setOnClickListner, because the listeners are attached to the
		// views it looks up; the dialog is created here so it exists before any submit.
		initView();
		initProgressDialog();
		setOnClickListner();
	}

	/**
	 * Setting the onClick listner for the view.
	 */
	private void setOnClickListner() {
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		option1CheckBox.setOnClickListener(this);
		option2CheckBox.setOnClickListener(this);
		option3CheckBox.setOnClickListener(this);
		option4CheckBox.setOnClickListener(this);
	}

	/**
	 * This method is used to initialize the view.
	 */
	private void initView() {
		next = (TextView) findViewById(R.id.next);
		back = (ImageView) findViewById(R.id.back);
		questionTextView = (TextView) findViewById(R.id.questionTextView);

		option1TextView = (TextView) findViewById(R.id.option1TextView);
		option2TextView = (TextView) findViewById(R.id.option2TextView);
		option3TextView = (TextView) findViewById(R.id.option3TextView);
		option4TextView = (TextView) findViewById(R.id.option4TextView);
		option1CheckBox = (CheckBox) findViewById(R.id.option1CheckBox);
		option2CheckBox = (CheckBox) findViewById(R.id.option2CheckBox);
		option3CheckBox = (CheckBox) findViewById(R.id.option3CheckBox);
		option4CheckBox = (CheckBox) findViewById(R.id.option4CheckBox);
		radioButtonLayout = (LinearLayout) findViewById(R.id.radioButtonLayout);
		checkBoxLayout = (LinearLayout) findViewById(R.id.checkBoxLayout);
		textBoxLayout = (LinearLayout) findViewById(R.id.textBoxLayout);
		textBoxNumericLayout = (LinearLayout) findViewById(R.id.textBoxNumericLayout);

		option1Layout = (LinearLayout) findViewById(R.id.option1Layout);
		option2Layout = (LinearLayout) findViewById(R.id.option2Layout);
		option3Layout = (LinearLayout) findViewById(R.id.option3Layout);
		option4Layout = (LinearLayout) findViewById(R.id.option4Layout);

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
		radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
		radioButton3 = (RadioButton) findViewById(R.id.radioButton3);
		radioButton4 = (RadioButton) findViewById(R.id.radioButton4);
		textBox = (EditText) findViewById(R.id.textBox);
		textBoxnumeric = (EditText) findViewById(R.id.textBoxnumeric);
		
		navigationLayout = (RelativeLayout) findViewById(R.id.navigation_layout);
		// Branding applies only when the stored flag equals "1", ignoring case; the stored bar
		// colour has no '#', so "1A2B3C" becomes "#1A2B3C".
		if (SharedPreferenceUtil.getBrandingForce(SenderPollTypeActivity.this)
				.equalsIgnoreCase("1")) {
			navigationLayout.setBackgroundColor(Color
					.parseColor("#"
							+ SharedPreferenceUtil.getBarColor(SenderPollTypeActivity.this)));
		}
		// The navigation bar's next control is relabelled as the submit action.
		next.setText("Submit");

		entity = (BroadcastEntity) getIntent().getSerializableExtra(
				"broadcastModel");

		title = entity.getXpBroadcastTitle();
		detail = entity.getXpBroadcastDescription();
		typeid = entity.getContentSubType();
		contentId = entity.getContentId();
		broadcastid = entity.getXpBroadcasterID();
		questionTextView.setText(title);
		// Trailing empty parts are dropped by split and spaces are kept, so "Yes, No," gives two
		// items, "Yes" and " No"; only subtypes 1 and 2 use this list.
		List<String> items = Arrays.asList(detail.split(","));

		if (entity.getContentSubType() == 1) {
			checkBoxLayout.setVisibility(View.VISIBLE);
			radioButtonLayout.setVisibility(View.GONE);
			textBoxLayout.setVisibility(View.GONE);
			textBoxNumericLayout.setVisibility(View.GONE);
			option1TextView.setText(items.get(0));
			option2TextView.setText(items.get(1));
			// Three items reveal option 3, four or more reveal options 3 and 4; items past the
			// fourth are never shown.
			if (items.size() == 3) {
				option3Layout.setVisibility(View.VISIBLE);
				option3TextView.setText(items.get(2));
			}
			if (items.size() >= 4) {
				option3Layout.setVisibility(View.VISIBLE);
				option4Layout.setVisibility(View.VISIBLE);
				option3TextView.setText(items.get(2));
				option4TextView.setText(items.get(3));
			}

		} else if (entity.getContentSubType() == 2) {
			checkBoxLayout.setVisibility(View.GONE);
			radioButtonLayout.setVisibility(View.VISIBLE);
			textBoxLayout.setVisibility(View.GONE);
			textBoxNumericLayout.setVisibility(View.GONE);
			radioButton1.setText(items.get(0));
			radioButton2.setText(items.get(1));
			// As with the check boxes, radio buttons 3 and 4 become visible only when the
			// description has enough items.
			if (items.size() == 3) {
				radioButton3.setVisibility(View.VISIBLE);
				radioButton3.setText(items.get(2));
			}
			if (items.size() >= 4) {
				radioButton3.setVisibility(View.VISIBLE);
				radioButton4.setVisibility(View.VISIBLE);
				radioButton3.setText(items.get(2));
				radioButton4.setText(items.get(3));
			}
		} else if (entity.getContentSubType() == 3) {
			checkBoxLayout.setVisibility(View.GONE);
			radioButtonLayout.setVisibility(View.GONE);
			textBoxLayout.setVisibility(View.GONE);
			textBoxNumericLayout.setVisibility(View.VISIBLE);
		} else {
			checkBoxLayout.setVisibility(View.GONE);
			radioButtonLayout.setVisibility(View.GONE);
			textBoxLayout.setVisibility(View.VISIBLE);
			textBoxNumericLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Returns result code 2 with "from" set to "detail", the same result onBackPressed sends.
		case R.id.back:
			Intent intent = new Intent();
			intent.putExtra("from", "detail");
			setResult(2, intent);
			finish();
			break;

		case R.id.next:
			// Each branch checks that an answer exists, then checks connectivity, then submits;
			// only the source of the answer text differs by subtype.
			if (entity.getContentSubType() == 1) {
				if (detaildata.size() > 0) {
					// The answer keeps selection order, so checking option 2 and then option 1
					// sends option 2's label first.
					String answer = CommonUtil.getCommaSepareted(detaildata);
					if (NetworkUtil
							.getConnectivityStatus(SenderPollTypeActivity.this) != NetworkUtil.TYPE_NOT_CONNECTED) {
						commentBroadcastServiceCall(contentId, answer);
					} else {
						CommonUtil.showAlert(SenderPollTypeActivity.this,
								"No internet connection");
					}
				} else {
					Toast.makeText(SenderPollTypeActivity.this,
							"Select at least one.", Toast.LENGTH_SHORT).show();
				}
			} else if (entity.getContentSubType() == 2) {
				// With nothing checked the group returns -1, and looking up that id yields null,
				// which is the case tested next.
				radioCheckedButton = (RadioButton) findViewById(radioGroup
						.getCheckedRadioButtonId());
				if (radioCheckedButton == null) {
					// nothing selected in the radio group
					Toast.makeText(SenderPollTypeActivity.this,
							"Select at least one.", Toast.LENGTH_SHORT).show();
				} else if (NetworkUtil
						.getConnectivityStatus(SenderPollTypeActivity.this) != NetworkUtil.TYPE_NOT_CONNECTED) {
					commentBroadcastServiceCall(contentId,
							radioCheckedButton.getText().toString());
				} else {
					CommonUtil.showAlert(SenderPollTypeActivity.this,
							"No internet connection");
				}
			} else if (entity.getContentSubType() == 3) {
				// Only an empty field is rejected; text made only of spaces is submitted as it
				// stands.
				if (textBoxnumeric.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(SenderPollTypeActivity.this,
							"Please enter answer", Toast.LENGTH_SHORT).show();
				} else {
					if (NetworkUtil
							.getConnectivityStatus(SenderPollTypeActivity.this) != NetworkUtil.TYPE_NOT_CONNECTED) {
						commentBroadcastServiceCall(contentId, textBoxnumeric
								.getText().toString());
					} else {
						CommonUtil.showAlert(SenderPollTypeActivity.this,
								"No internet connection");
					}
				}
			} else {
				if (textBox.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(SenderPollTypeActivity.this,
							"Please enter answer", Toast.LENGTH_SHORT).show();
				} else {
					if (NetworkUtil
							.getConnectivityStatus(SenderPollTypeActivity.this) != NetworkUtil.TYPE_NOT_CONNECTED) {
						commentBroadcastServiceCall(contentId, textBox
								.getText().toString());
					} else {
						CommonUtil.showAlert(SenderPollTypeActivity.this,
								"No internet connection");
					}
				}
			}
			break;

		// Each check box toggles the label text shown beside it, not an index, so two options with
		// identical text share one entry in detaildata.
		case R.id.option1CheckBox:
			addPos(option1TextView.getText().toString());
			break;
		case R.id.option2CheckBox:
			addPos(option2TextView.getText().toString());
			break;
		case R.id.option3CheckBox:
			addPos(option3TextView.getText().toString());
			break;
		case R.id.option4CheckBox:
			addPos(option4TextView.getText().toString());
			break;

		default:
			break;
		}
	}

	/**
	 * API call for the comment broadcast.
	 * 
	 * @param pollId
	 * @param answer
	 */
	private void commentBroadcastServiceCall(long pollId, String answer) {
		// Every caller passes contentId as the first argument. The dialog shown here is hidden in
		// both callbacks.
		showProgressDialog();
		// Sends the poll id and answer together with the employee id, domain name, auth key and
		// version read from SharedPreferenceUtil; the callback below receives the outcome.
		RapportApplication
				.getRestClient()
				.getActivityService()
				.commentBroadcast(
						pollId,
						answer,
						SharedPreferenceUtil
								.getEmployeeID(SenderPollTypeActivity.this),
						SharedPreferenceUtil
								.getDoaminName(SenderPollTypeActivity.this),
						SharedPreferenceUtil
								.getAuthKey(SenderPollTypeActivity.this),
						SharedPreferenceUtil
								.getVersion(SenderPollTypeActivity.this),
						new Callback<SendOtpResponse>() {
							@Override
							public void success(SendOtpResponse data,
									Response response) {
								// The dialog is dismissed before the alert so the alert is not
								// covered by it.
								hideProgressDialog();
								CommonUtil.showAlert(
										SenderPollTypeActivity.this, data
												.getPayload()[0].getMessage());
								// Only the first payload entry is read; "1200" returns result 1 to
								// the caller, while any other code just finishes, leaving the
								// result unset.
								if (data.getPayload()[0].getResponseCode()
										.equalsIgnoreCase("1200")) {

									Intent intent = new Intent();
									intent.putExtra("from", "detail");
									setResult(1, intent);
									finish();
								} else {
									finish();
								}
							}

							@Override
							public void failure(RetrofitError error) {
								// On failure the activity stays open with the error text shown, so
								// the user can press submit again.
								hideProgressDialog();
								CommonUtil.showAlert(
										SenderPollTypeActivity.this,
										error.toString());
							}
						});
	}

	/**
	 * This method is initialize the progress dialog.
	 */
	private void initProgressDialog() {
		// The null check keeps a single dialog instance for the activity's lifetime.
		if (progressDialog == null)
			progressDialog = new CustomProgressDialog(
					SenderPollTypeActivity.this, R.drawable.loader_big);
	}

	/**
	 * This method is used to show progress dialog.
	 */
	private void showProgressDialog() {
		// The isShowing checks make repeated show and hide calls harmless when a submit and its
		// callback overlap.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * This method is used to hide progress dialog.
	 */
	private void hideProgressDialog() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Toggles a label in detaildata: starting from ["A"], passing "A" gives [] and then passing
	 * "B" gives ["B"].
	 */
	public void addPos(String label) {
		if (detaildata.contains(label)) {// already selected, so deselect it
			int i = detaildata.indexOf(label);
			detaildata.remove(i);
		} else {
			detaildata.add(label);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same key that onCreate reads back.
		outState.putStringArrayList("detaildata", detaildata);
	}

	@Override
	public void onBackPressed() {
		// The result must be set before super.onBackPressed finishes the activity, or the caller
		// would not receive it.
		Intent intent = new Intent();
		intent.putExtra("from", "detail");
		setResult(2, intent);
		super.onBackPressed();
		finish();
	}

}
