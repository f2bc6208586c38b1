/*
 * Lets the user compose and send a poll: pick recipients through SelectGroup, type a question,
 * choose a response type and, for the two choice types, fill two to four options. onCreate binds
 * the views, prepares a progress dialog and routes every tap to onClick. The chosen type is kept
 * in selectTypeOption ("1" multiple choice, "2" radio button, "3" numeric textbox, "4" textbox),
 * and the number of extra option rows is kept in openTypeSize. checkValidation reads both to build
 * a comma-joined option string. onActivityResult fills userList and groupList with recipient ID
 * strings, which setPollServiceCall sends along with stored credentials and handles through a
 * Retrofit callback.
 */
package com.galtaza.sibofix.activities.poll;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralia.network.rest.response.SendOtpResponse;
import com.velralia.network.rest.response.groupusers.Users;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.AbstractRapportActivity;
import com.galtaza.sibofix.activities.SelectGroup;
import com.galtaza.sibofix.constants.CommonConstants;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SendPollActivity extends AbstractRapportActivity implements
		View.OnClickListener {

	private ImageView back;
	private TextView next;
	private EditText editQuestion, type1, type2, type3, type4;
	private TextView responceTypeText, multiple_choiceText, radiobuttonsText,
			textboxnumericText, textboxText;
	private TextView questionCancel, cancelType1, cancelType2, cancelType3,
			cancelType4;
	private RelativeLayout type1Relative, type2Relative, type3Relative,
			type4Relative, navigationLayout;
	private TextView addButton;
	private LinearLayout answerTypeLayout, typeLayout;
	private CustomProgressDialog progressDialog;
	/**
	 * Recipients last returned by SelectGroup. They are handed back to it as the preselection when
	 * the To field is tapped again.
	 */
	private List<Users> selectedGroup;
	/**
	 * Preset recipients. When this list is non-empty, its first entry names the To field and it
	 * wins over selectedGroup as the preselection.
	 */
	List<Users> intentGroupUSerList;
	private EditText editTo;
	/**
	 * True while the response-type list is shown. Tapping responceTypeText reopens the list only
	 * when this is false.
	 */
	private boolean isOpen = true;
	/**
	 * 0 means only option rows 1 and 2 are shown, 1 means row 3 was added, 2 means rows 3 and 4
	 * were added, and 3 means a text type with no option rows.
	 */
	private int openTypeSize = 0;
	/**
	 * Empty until a type is chosen, and set to "0" when the type list is reopened.
	 */
	private String selectTypeOption = "";
	/**
	 * When isGroup is "group", groupUserId is put in front of the picked group IDs. Otherwise it
	 * is put in front of the picked user IDs.
	 */
	private String groupUserId;
	private String isGroup;
	/**
	 * Comma-separated recipient IDs with whitespace removed. Each is null when no recipient of
	 * that kind was picked. They are sent as the employee and groupEmployee arguments.
	 */
	private String userList, groupList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_poll);
		// Views must be bound before setOnClickListner attaches listeners to them, or the listener
		// calls would hit null fields.
		initView();
		initProgressDialog();
		setOnClickListner();
	}

	private void setOnClickListner() {
		editTo.setOnClickListener(this);
		addButton.setOnClickListener(this);
		responceTypeText.setOnClickListener(this);
		multiple_choiceText.setOnClickListener(this);
		radiobuttonsText.setOnClickListener(this);
		textboxnumericText.setOnClickListener(this);
		textboxText.setOnClickListener(this);
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		questionCancel.setOnClickListener(this);
		cancelType1.setOnClickListener(this);
		cancelType2.setOnClickListener(this);
		cancelType3.setOnClickListener(this);
		cancelType4.setOnClickListener(this);
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		next = (TextView) findViewById(R.id.next);
		typeLayout = (LinearLayout) findViewById(R.id.typeLayout);
		editQuestion = (EditText) findViewById(R.id.editQuestion);
		type1 = (EditText) findViewById(R.id.type1);
		type2 = (EditText) findViewById(R.id.type2);
		type3 = (EditText) findViewById(R.id.type3);
		type4 = (EditText) findViewById(R.id.type4);

		responceTypeText = (TextView) findViewById(R.id.responceTypeText);

		multiple_choiceText = (TextView) findViewById(R.id.multiple_choiceText);
		radiobuttonsText = (TextView) findViewById(R.id.radiobuttonsText);
		textboxnumericText = (TextView) findViewById(R.id.textboxnumericText);
		textboxText = (TextView) findViewById(R.id.textboxText);
		questionCancel = (TextView) findViewById(R.id.questionCancel);
		cancelType1 = (TextView) findViewById(R.id.cancelType1);
		cancelType2 = (TextView) findViewById(R.id.cancelType2);
		cancelType3 = (TextView) findViewById(R.id.cancelType3);
		cancelType4 = (TextView) findViewById(R.id.cancelType4);

		type1Relative = (RelativeLayout) findViewById(R.id.type1Relative);
		type2Relative = (RelativeLayout) findViewById(R.id.type2Relative);
		type3Relative = (RelativeLayout) findViewById(R.id.type3Relative);
		type4Relative = (RelativeLayout) findViewById(R.id.type4Relative);
		addButton = (TextView) findViewById(R.id.addButton);
		answerTypeLayout = (LinearLayout) findViewById(R.id.answerTypeLayout);

		navigationLayout = (RelativeLayout) findViewById(R.id.navigation_layout);
		// The bar colour is applied only when the branding flag is "1". The stored colour is
		// parsed after a "#" is added in front of it.
		if (SharedPreferenceUtil.getBrandingForce(this).equalsIgnoreCase("1"))
			navigationLayout.setBackgroundColor(Color
					.parseColor("#" + SharedPreferenceUtil.getBarColor(this)));

		next.setText("Send");
		editTo = (EditText) findViewById(R.id.editTo);
		// With focus disabled, a tap on the To field opens the recipient picker instead of the
		// keyboard.
		editTo.setFocusable(false);
		editTo.setClickable(true);
		// Each of the five watchers shows its field's cancel button only while that field has
		// text. Clearing the field through the button hides the button again.
		editQuestion.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().length() > 0) {
					questionCancel.setVisibility(View.VISIBLE);
				} else {
					questionCancel.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		type1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().length() > 0) {
					cancelType1.setVisibility(View.VISIBLE);
				} else {
					cancelType1.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		type2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().length() > 0) {
					cancelType2.setVisibility(View.VISIBLE);
				} else {
					cancelType2.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		type3.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().length() > 0) {
					cancelType3.setVisibility(View.VISIBLE);
				} else {
					cancelType3.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		type4.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().length() > 0) {
					cancelType4.setVisibility(View.VISIBLE);
				} else {
					cancelType4.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		selectedGroup = new ArrayList<Users>();

		// Prefills the To field with the first preset recipient's name, or leaves it blank when
		// there is none. checkValidation treats a blank field as missing.
		if (intentGroupUSerList == null || intentGroupUSerList.size() == 0) {
			editTo.setText("");
		} else {
			editTo.setText(intentGroupUSerList.get(0)
					.getXpUserFullName());
		}

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.editTo:
			Intent intent = new Intent(this, SelectGroup.class);
			// Preset recipients are sent as the preselection first, otherwise the last pick. The
			// cast requires the list to be an ArrayList at runtime.
			if (intentGroupUSerList != null && intentGroupUSerList.size() > 0) {
				intent.putParcelableArrayListExtra(
						"group_user_name_key",
						(ArrayList<? extends Parcelable>) intentGroupUSerList);
			} else if (selectedGroup != null && selectedGroup.size() > 0) {
				intent.putParcelableArrayListExtra(
						"group_user_name_key",
						(ArrayList<? extends Parcelable>) selectedGroup);
			}
			// The result comes back in onActivityResult under the same request code.
			startActivityForResult(intent, CommonConstants.SELECT_USER_GROUP);
			break;

		case R.id.addButton:
			// Each tap reveals the next option row: the first tap shows row 3 and sets the count
			// to 1, the second shows row 4, hides the button and sets it to 2. Because the button
			// is hidden at 2, the last branch only keeps that state.
			if (openTypeSize == 0) {
				type3Relative.setVisibility(View.VISIBLE);
				type4Relative.setVisibility(View.GONE);
				openTypeSize = 1;
			} else if (openTypeSize == 1) {
				type3Relative.setVisibility(View.VISIBLE);
				type4Relative.setVisibility(View.VISIBLE);
				addButton.setVisibility(View.GONE);
				openTypeSize = 2;
			} else if (openTypeSize == 2) {
				type3Relative.setVisibility(View.VISIBLE);
				type3Relative.setVisibility(View.VISIBLE);
				addButton.setVisibility(View.GONE);
				openTypeSize = 2;
			}

			break;
		case R.id.responceTypeText:
			// Reopening the list restores the placeholder label, which checkValidation rejects, so
			// a new type must be chosen before sending. It also sets the type to "0" and clears
			// all option texts.
			if (!isOpen) {
				typeLayout.setVisibility(View.VISIBLE);
				responceTypeText.setText("Choose Response Type");
				isOpen = true;
				selectTypeOption = "0";
				setEmpty();
			}

			break;

		case R.id.multiple_choiceText:
			// setEmpty runs after the type is recorded, so options typed for an earlier choice are
			// not carried into the new one.
			checkVisibility("Multiple Choice", "1");
			setEmpty();
			break;
		case R.id.radiobuttonsText:
			checkVisibility("Radio Button", "2");
			setEmpty();
			break;
		case R.id.textboxnumericText:
			checkVisibility("Textbox (numeric only)", "3");
			setEmpty();
			break;
		case R.id.textboxText:
			checkVisibility("Textbox", "4");
			setEmpty();
			break;
		case R.id.cancelType1:
			type1.setText("");
			break;
		case R.id.cancelType2:
			type2.setText("");
			break;
		case R.id.cancelType3:
			type3.setText("");
			break;
		case R.id.cancelType4:
			type4.setText("");
			break;
		case R.id.back:
			// The keyboard is hidden before the screen closes so it does not stay open over the
			// previous screen.
			CommonUtil.hideKeyboardFragment(this, back);
			finish();
			break;
		case R.id.next:
			checkValidation();
			break;
		case R.id.questionCancel:
			editQuestion.setText("");
			break;

		}

	}

	/**
	 * Checks run in a fixed order and stop at the first failure: recipients, question, response
	 * type, the required options for choice types, then connectivity. Only one error message
	 * appears per tap.
	 */
	private void checkValidation() {
		if (editTo.getText().toString().equals("")) {
			editTo.setError("Required");
			CommonUtil.showError(editTo, this);
		} else if (editQuestion.getText().toString().equals("")) {
			editQuestion.setError("Required");
			CommonUtil.showError(editQuestion, this);
		} else if (responceTypeText.getText().toString()
				.equalsIgnoreCase("Choose Response Type")) {
			CommonUtil.showAlert(this, "Please select responce type");
		} else if (selectTypeOption.equalsIgnoreCase("1")
				|| selectTypeOption.equalsIgnoreCase("2")) {
			if (type1.getText().toString().equalsIgnoreCase("")) {
				CommonUtil.showAlert(this, "Please enter first option");
			} else if (type2.getText().toString().equalsIgnoreCase("")) {
				CommonUtil.showAlert(this, "Please enter second option");
			} else if (String.valueOf(openTypeSize).equalsIgnoreCase("1")) {
				if (type3.getText().toString().equalsIgnoreCase("")) {
					CommonUtil.showAlert(this, "Please enter third option");
				} else {
					if (NetworkUtil.getConnectivityStatus(this) != NetworkUtil.TYPE_NOT_CONNECTED) {
						String allOptions = type1.getText().toString() + ","
								+ type2.getText().toString() + ","
								+ type3.getText().toString();

						setPollServiceCall(selectTypeOption, editQuestion
								.getText().toString(), allOptions, userList,
								groupList, "");
					} else {
						CommonUtil.showAlert(this, "No internet connection");
					}
				}
			} else if (String.valueOf(openTypeSize).equalsIgnoreCase("2")) {
				// With two extra rows open, options 3 and 4 are both required, and the string is
				// built before the connectivity check.
				if (type3.getText().toString().equalsIgnoreCase("")) {
					CommonUtil.showAlert(this, "Please enter third option");
				} else {
					if (type4.getText().toString().equalsIgnoreCase("")) {
						CommonUtil.showAlert(this, "Please enter fourth option");
					} else {
						String allOptions = type1.getText().toString() + ","
								+ type2.getText().toString() + ","
								+ type3.getText().toString() + ","
								+ type4.getText().toString();
						if (NetworkUtil.getConnectivityStatus(this) != NetworkUtil.TYPE_NOT_CONNECTED) {
							setPollServiceCall(selectTypeOption, editQuestion
									.getText().toString(), allOptions, userList,
									groupList, "");
						} else {
							CommonUtil.showAlert(this, "No internet connection");
						}

					}
				}
			} else {

				// Reached with openTypeSize 0, so only the first two options are joined. For
				// example, "Yes" and "No" become "Yes,No".
				String allOptions = type1.getText().toString() + ","
						+ type2.getText().toString();

				if (String.valueOf(openTypeSize).equalsIgnoreCase("1")) {
					allOptions = allOptions + ","
							+ type3.getText().toString();
				}
				if (String.valueOf(openTypeSize).equalsIgnoreCase("2")) {
					allOptions = allOptions + ","
							+ type3.getText().toString() + ","
							+ type4.getText().toString();
				}
				if (NetworkUtil.getConnectivityStatus(this) != NetworkUtil.TYPE_NOT_CONNECTED) {
					setPollServiceCall(selectTypeOption,
							editQuestion.getText().toString(), allOptions,
							userList, groupList, "");
				} else {
					CommonUtil.showAlert(this, "No internet connection");
				}
			}
		} else {
			// Text answer types carry no options
			if (NetworkUtil.getConnectivityStatus(this) != NetworkUtil.TYPE_NOT_CONNECTED) {
				// The file argument is the empty string in every call made from this class.
				setPollServiceCall(selectTypeOption, editQuestion.getText()
						.toString(), "", userList, groupList, "");
			} else {
				CommonUtil.showAlert(this, "No internet connection");
			}
		}
	}

	private void setPollServiceCall(String type, String question,
			String option, String employee, String groupEmployee, String file) {
		// The dialog is shown before the request starts, and both callback paths hide it.
		showProgressDialog();
		RapportApplication.getRestClient().getActivityService()
				.setPoll(type, question, option, employee, groupEmployee, file,
						SharedPreferenceUtil.getEmployeeID(this),
						SharedPreferenceUtil.getDoaminName(this),
						SharedPreferenceUtil.getAuthKey(this),
						SharedPreferenceUtil.getVersion(this),
						new Callback<SendOtpResponse>() {

							@Override
							public void success(SendOtpResponse sendOtpResponse,
									Response response) {
								hideProgressDialog();

								// On success, the message from the first payload entry is shown
								// and the screen closes. On failure, the error text is shown and
								// the screen stays open so the user can send again.
								CommonUtil.showAlert(SendPollActivity.this,
										sendOtpResponse.getPayload()[0].getMessage());
								SendPollActivity.this.finish();
							}

							@Override
							public void failure(RetrofitError error) {
								hideProgressDialog();
								CommonUtil.showAlert(SendPollActivity.this,
										error.toString());
							}
						});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled pick keeps the earlier recipients and ID
		// lists.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// This must match the request code used when SelectGroup is started from editTo.
			case CommonConstants.SELECT_USER_GROUP:
				// Both lists and the To text are reset so a new pick replaces the old recipients
				// instead of adding to them.
				userList = null;
				groupList = null;
				String recipientNames = "";
				editTo.setText("");
				StringBuilder stringBuilder = new StringBuilder();
				StringBuilder groupBuilder = new StringBuilder();
				StringBuilder userBuilder = new StringBuilder();
				List<Users> pickedUsers = data.getExtras().getParcelableArrayList(
						"select group");

				// Stored so the next tap on the To field preselects this pick.
				selectedGroup = pickedUsers;
				// Collects display names, each followed by ", ".
				for (Iterator iterator = pickedUsers.iterator(); iterator.hasNext();) {
					Users user = (Users) iterator.next();
					stringBuilder.append(user.getXpUserFullName() + ", ");
				}
				// Entries whose type is "group" go into the group IDs. Every other type goes into
				// the user IDs.
				for (Users users : pickedUsers) {
					if (users.getXpType().equals("group")) {
						groupBuilder.append(users.getXpUserID() + ", ");
					} else {
						userBuilder.append(users.getXpUserID() + ", ");
					}
				}
				// groupUserId is prepended only when the matching builder is non-empty. When
				// isGroup is null, the picked IDs are used alone.
				if (isGroup != null) {
					if (isGroup.equals("group")) {
						if (groupUserId.equals("")) {
							if (groupBuilder.length() > 0) {
								// The substring drops only the last character of the builder,
								// which is the trailing space.
								groupList = groupBuilder.toString().substring(
										0, groupBuilder.toString().length() - 1);
							}

						} else {
							if (groupBuilder.length() > 0) {
								groupList = groupUserId
										+ ", "
										+ groupBuilder.toString().substring(0,
												groupBuilder.toString()
														.length() - 1);
							}

						}
						if (userBuilder.length() > 0) {
							userList = userBuilder.toString().substring(0,
									userBuilder.toString().length() - 1);
						}
					} else {
						if (groupBuilder.length() > 0) {
							groupList = groupBuilder.toString().substring(0,
									groupBuilder.toString().length() - 1);
						}
						if (userBuilder.length() > 0) {
							if (groupUserId.equals("")) {
								userList = userBuilder.toString().substring(0,
										userBuilder.toString().length() - 1);
							} else {
								if (userBuilder.length() > 0) {
									userList = groupUserId
											+ ", "
											+ userBuilder.toString().substring(
													0,
													userBuilder.toString()
															.length() - 1);
								}
							}
						}
					}
				} else {

					if (groupBuilder.length() > 0) {
						groupList = groupBuilder.toString().substring(0,
								groupBuilder.toString().length() - 1);
					}
					if (userBuilder.length() > 0) {
						userList = userBuilder.toString().substring(0,
								userBuilder.toString().length() - 1);
					}
				}

				Log.d("", "userList" + userList);
				Log.d("", "groupList" + groupList);
				// Whitespace is removed after the substring step. For IDs 12 and 34, the builder
				// holds "12, 34, ", the substring keeps "12, 34," and this step gives "12,34,".
				if(userList != null && userList.length() > 0){
					userList = userList.replaceAll("\\s","");
				}
				if(groupList != null && groupList.length() > 0){
					groupList = groupList.replaceAll("\\s","");
				}
				// Cleared so later taps on the To field send this pick as the preselection instead
				// of the preset list.
				intentGroupUSerList = null;
				// Trimming before measuring removes the trailing comma as well. For example, "Ann,
				// Bob, " trims to length 9, and substring(0, 8) gives "Ann, Bob".
				if (stringBuilder.length() > 0)
					recipientNames = stringBuilder.toString().substring(0,
							stringBuilder.toString().trim().length() - 1);
				editTo.setText(recipientNames);
				break;
			}

		}
		// Called for every request code after this class has handled its own.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Both branches close the type list. Choice types show only option rows 1 and 2 with the add
	 * button and reset openTypeSize to 0. Text types hide the option area and set openTypeSize to
	 * 3, so none of the option checks in checkValidation apply to them.
	 */
	private void checkVisibility(String textTilte, String textID) {
		selectTypeOption = textID;
		if (selectTypeOption.equalsIgnoreCase("1")
				|| selectTypeOption.equalsIgnoreCase("2")) {
			responceTypeText.setText(textTilte);
			typeLayout.setVisibility(View.GONE);
			answerTypeLayout.setVisibility(View.VISIBLE);
			type3Relative.setVisibility(View.GONE);
			type4Relative.setVisibility(View.GONE);
			addButton.setVisibility(View.VISIBLE);
			openTypeSize = 0;
			isOpen = false;
		} else {
			responceTypeText.setText(textTilte);
			typeLayout.setVisibility(View.GONE);
			answerTypeLayout.setVisibility(View.GONE);
			openTypeSize = 3;
			isOpen = false;
		}
	}

	/**
	 * Initialize Progress dialog
	 */
	private void initProgressDialog() {
		// The dialog is created once and reused by showProgressDialog and hideProgressDialog,
		// which both need it to exist.
		if (progressDialog == null) {
			progressDialog = new CustomProgressDialog(this,
					R.drawable.loader_big);
		}
	}

	/**
	 * Show Progress dialog
	 */
	private void showProgressDialog() {
		// The isShowing guards make repeated show or hide calls harmless.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * Hide Progress dialog
	 */
	private void hideProgressDialog() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Clearing the fields also fires their watchers, which hides every option cancel button.
	 */
	private void setEmpty() {
		type1.setText("");
		type2.setText("");
		type3.setText("");
		type4.setText("");
	}

}
