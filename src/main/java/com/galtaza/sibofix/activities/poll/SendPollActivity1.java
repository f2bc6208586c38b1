/*
 * Runs a three-step poll wizard: step one takes a question, step two a response type and, for
 * choice types, two to four answer options, and step three previews the poll and sends it to
 * chosen users and groups. onClick routes every tap; questionValidation and
 * checkAnswerTypeValidation gate each step forward, storing squestion and detail, while
 * visibleFirst, visibleSecond and visibleThird swap panels and record the step in displyview,
 * which backClick uses to go back. Recipients come from SelectGroup through onActivityResult,
 * which fills userList and groupList with id lists. checkSendpollValidation then posts everything
 * through setPollServiceCall along with session values read from SharedPreferenceUtil.
 */
package com.galtaza.sibofix.activities.poll;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralia.network.rest.response.SendOtpResponse;
import com.velralia.network.rest.response.groupusers.Users;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.SelectGroup;
import com.galtaza.sibofix.constants.CommonConstants;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements View.OnClickListener so that the single onClick below handles every view registered
 * in setonClickListner.
 */
public class SendPollActivity1 extends Activity implements View.OnClickListener {

	private ImageView back;
	private TextView next;
	private TextView btn_a, btn_b, btn_c;
	private ImageView iv_a_bottom, iv_b_bottom, iv_c_bottom;
	private LinearLayout pollAnswer, layout_askquestion, answerLinLayout,
			sendpollLinLayout, sendpoll, typeLayout, answerTypeLayout,
			numericAnswerLayout, multipletypeLayout, notypeLayout, type1Lin,
			type2Lin, type3Lin, type4Lin;
	/**
	 * True while the response type list counts as open; checkVisibility clears it, and a tap on
	 * responceTypeText reopens the list only when it is false.
	 */
	private boolean isOpen = true;
	private TextView question, question_type, type1Textview, type2Textview,
			type3Textview, type4Textview;
	private RadioButton radiobutton1, radiobutton2, radiobutton3, radiobutton4;
	private CheckBox checkbox1, checkbox2, checkbox3, checkbox4;
	private EditText questionEdittext, editTo, type1, type2, type3, type4;
	private TextView responceTypeText, multiple_choiceText, radiobuttonsText,
			textboxnumericText, textboxText, titlePoll, textLength;
	private RelativeLayout type1Relative, type2Relative, type3Relative,
			type4Relative;
	/**
	 * Extra option rows shown beyond the first two for types 1 and 2: 0 shows none, 1 shows type3,
	 * 2 shows type3 and type4. checkVisibility sets 3 for the textbox types, a value that no
	 * option branch matches.
	 */
	private int openTypeSize = 0;
	private TextView addButton, cancelType1, cancelType2, cancelType3,
			cancelType4, questionCancel;
	private Button answerpollButton, questionpollButton, sendpollButton;

	/**
	 * "1" multiple choice, "2" radio button, "3" numeric textbox, "4" textbox, as set by
	 * checkVisibility; it stays empty until a type is picked and is sent as the poll type.
	 */
	private String selectTypeOption = "";
	/**
	 * Question text saved by questionValidation; it is shown in the step three preview and sent
	 * with the poll.
	 */
	private String squestion;
	/**
	 * Option texts joined with commas by checkAnswerTypeValidation, or empty for the textbox
	 * types.
	 */
	private String detail;
	private CustomProgressDialog progressDialog;
	/**
	 * Group ids from the last recipient pick with whitespace removed, or null when no group was
	 * picked.
	 */
	private String groupList = null;

	/**
	 * When non-empty, its first entry fills the To field in initView, and it is passed to
	 * SelectGroup ahead of selectedGroup. onActivityResult sets it to null, so later picks pass
	 * selectedGroup instead.
	 */
	List<Users> intentGroupUSerList;
	/**
	 * Id that onActivityResult prepends to groupList or userList, depending on isGroup; it must be
	 * non-null whenever isGroup is non-null, because equals is called on it.
	 */
	private String groupUserId;
	private String userList = null;
	/**
	 * "group" prepends groupUserId to groupList, any other non-null value prepends it to userList,
	 * and null skips the prefix.
	 */
	private String isGroup;

	/**
	 * Recipients last returned by SelectGroup; they are sent back when the picker reopens so that
	 * the earlier choice is kept.
	 */
	private List<Users> selectedGroup;

	/**
	 * Current wizard step, 1 to 3, read by backClick.
	 */
	private int displyview = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_poll1);
		// Views must be looked up before setonClickListner attaches listeners to them, and the
		// dialog must exist before any service call shows it.
		initView();
		initProgressDialog();
		setonClickListner();
	}

	private void setonClickListner() {
		btn_a.setOnClickListener(this);
		btn_b.setOnClickListener(this);
		btn_c.setOnClickListener(this);
		responceTypeText.setOnClickListener(this);
		multiple_choiceText.setOnClickListener(this);
		radiobuttonsText.setOnClickListener(this);
		textboxnumericText.setOnClickListener(this);
		textboxText.setOnClickListener(this);
		addButton.setOnClickListener(this);
		back.setOnClickListener(this);
		answerpollButton.setOnClickListener(this);
		questionpollButton.setOnClickListener(this);
		sendpollButton.setOnClickListener(this);
		editTo.setOnClickListener(this);
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		next = (TextView) findViewById(R.id.next);

		btn_a = (TextView) findViewById(R.id.btn_a);
		btn_b = (TextView) findViewById(R.id.btn_b);
		btn_c = (TextView) findViewById(R.id.btn_c);

		iv_a_bottom = (ImageView) findViewById(R.id.iv_a_bottom);
		iv_b_bottom = (ImageView) findViewById(R.id.iv_b_bottom);
		iv_c_bottom = (ImageView) findViewById(R.id.iv_c_bottom);

		pollAnswer = (LinearLayout) findViewById(R.id.pollAnswer);
		layout_askquestion = (LinearLayout) findViewById(R.id.layout_askquestion);
		answerLinLayout = (LinearLayout) findViewById(R.id.answerLinLayout);
		sendpollLinLayout = (LinearLayout) findViewById(R.id.sendpollLinLayout);
		sendpoll = (LinearLayout) findViewById(R.id.sendpoll);
		typeLayout = (LinearLayout) findViewById(R.id.typeLayout);
		answerTypeLayout = (LinearLayout) findViewById(R.id.answerTypeLayout);
		numericAnswerLayout = (LinearLayout) findViewById(R.id.numericAnswerLayout);
		multipletypeLayout = (LinearLayout) findViewById(R.id.multipletypeLayout);
		notypeLayout = (LinearLayout) findViewById(R.id.notypeLayout);

		type1Lin = (LinearLayout) findViewById(R.id.type1Lin);
		type2Lin = (LinearLayout) findViewById(R.id.type2Lin);
		type3Lin = (LinearLayout) findViewById(R.id.type3Lin);
		type4Lin = (LinearLayout) findViewById(R.id.type4Lin);

		question = (TextView) findViewById(R.id.question);
		question_type = (TextView) findViewById(R.id.question_type);
		type1Textview = (TextView) findViewById(R.id.type1Textview);
		type2Textview = (TextView) findViewById(R.id.type2Textview);
		type3Textview = (TextView) findViewById(R.id.type3Textview);
		type4Textview = (TextView) findViewById(R.id.type4Textview);

		checkbox1 = (CheckBox) findViewById(R.id.checkbox1);
		checkbox2 = (CheckBox) findViewById(R.id.checkbox2);
		checkbox3 = (CheckBox) findViewById(R.id.checkbox3);
		checkbox4 = (CheckBox) findViewById(R.id.checkbox4);

		radiobutton1 = (RadioButton) findViewById(R.id.radiobutton1);
		radiobutton2 = (RadioButton) findViewById(R.id.radiobutton2);
		radiobutton3 = (RadioButton) findViewById(R.id.radiobutton3);
		radiobutton4 = (RadioButton) findViewById(R.id.radiobutton4);

		questionEdittext = (EditText) findViewById(R.id.questionEdittext);
		responceTypeText = (TextView) findViewById(R.id.responceTypeText);
		multiple_choiceText = (TextView) findViewById(R.id.multiple_choiceText);
		radiobuttonsText = (TextView) findViewById(R.id.radiobuttonsText);
		textboxnumericText = (TextView) findViewById(R.id.textboxnumericText);
		textboxText = (TextView) findViewById(R.id.textboxText);
		titlePoll = (TextView) findViewById(R.id.titlePoll);
		textLength = (TextView) findViewById(R.id.textLength);
		editTo = (EditText) findViewById(R.id.editTo);
		// With focus off and clicks on, a tap opens the recipient picker instead of the keyboard,
		// so the text only changes through code.
		editTo.setFocusable(false);
		editTo.setClickable(true);

		type1Relative = (RelativeLayout) findViewById(R.id.type1Relative);
		type2Relative = (RelativeLayout) findViewById(R.id.type2Relative);
		type3Relative = (RelativeLayout) findViewById(R.id.type3Relative);
		type4Relative = (RelativeLayout) findViewById(R.id.type4Relative);

		addButton = (TextView) findViewById(R.id.addButton);

		answerpollButton = (Button) findViewById(R.id.answerpollButton);
		questionpollButton = (Button) findViewById(R.id.questionpollButton);
		sendpollButton = (Button) findViewById(R.id.sendpollButton);

		type1 = (EditText) findViewById(R.id.type1);
		type2 = (EditText) findViewById(R.id.type2);
		type3 = (EditText) findViewById(R.id.type3);
		type4 = (EditText) findViewById(R.id.type4);
		next.setVisibility(View.INVISIBLE);
		// The wizard always starts on the question step.
		visibleFirst();

		selectedGroup = new ArrayList<Users>();

		// With no preset list, the To field starts empty, which checkSendpollValidation treats as
		// missing recipients.
		if (null != intentGroupUSerList && intentGroupUSerList.size() != 0) {
			editTo.setText(intentGroupUSerList.get(0).getXpUserFullName());
		} else {
			editTo.setText("");
		}

		// Shows the remaining characters of the 200-character question limit
		questionEdittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Counts down from 200, so a 150 character question shows 50.
				int remainTxt = 200
						- s.toString().length();
				textLength.setText("" + remainTxt);
				if (s.toString().length() == 200) {
					CommonUtil.showAlert(SendPollActivity1.this,
							"Reached max size.");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.addButton:
			// The first tap reveals the third option row, and the second tap reveals the fourth
			// and hides the add button, so at most four options can exist.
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

		case R.id.editTo:

			// Opens the picker preloaded with the current recipients under "group_user_name_key";
			// its result arrives in onActivityResult.
			Intent intent = new Intent(SendPollActivity1.this,
					SelectGroup.class);

			if (null != intentGroupUSerList && intentGroupUSerList.size() > 0) {
				intent.putParcelableArrayListExtra("group_user_name_key",
						(ArrayList<? extends Parcelable>) intentGroupUSerList);
			} else if (selectedGroup != null && selectedGroup.size() > 0) {
				intent.putParcelableArrayListExtra("group_user_name_key",
						(ArrayList<? extends Parcelable>) selectedGroup);
			}

			// This request code must match the check in onActivityResult.
			startActivityForResult(intent, CommonConstants.SELECT_USER_GROUP);
			break;

		case R.id.responceTypeText:
			// The title is reset to the placeholder text, which checkAnswerTypeValidation treats
			// as no type chosen until a new one is picked.
			if (!isOpen) {
				typeLayout.setVisibility(View.VISIBLE);
				responceTypeText
						.setText("Choose Response Type");
				isOpen = true;
			}
			break;

		case R.id.multiple_choiceText:
			// Each type choice records its id and title, then clears all four option fields so
			// that text typed under an earlier type does not carry over.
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

		case R.id.back:
			// The toolbar back button closes the screen from any step, unlike the system back key
			// handled in backClick.
			CommonUtil.hideKeyboardFragment(SendPollActivity1.this, back);
			finish();
			break;

		case R.id.questionpollButton:
			questionValidation();
			break;

		case R.id.answerpollButton:
			checkAnswerTypeValidation();
			break;

		case R.id.sendpollButton:
			checkSendpollValidation();
			break;

		default:
			break;
		}
	}

	/**
	 * Requires a non-empty To field, which only onActivityResult fills, and a network connection.
	 * It then sends the stored type, question, detail and id lists with an empty group type.
	 */
	private void checkSendpollValidation() {
		if (editTo.getText().toString().equals("")) {
			editTo.setError("Required");
			CommonUtil.showError(editTo, this);
		} else {
			Log.d("", "");

			int connectivityStatus = NetworkUtil
					.getConnectivityStatus(SendPollActivity1.this);
			if (connectivityStatus != NetworkUtil.TYPE_NOT_CONNECTED) {
				setPollServiceCall(selectTypeOption, squestion, detail,
						userList, groupList, "");
			} else {
				CommonUtil.showAlert(SendPollActivity1.this,
						"No internet connection");
			}
		}
	}

	/**
	 * For types 1 and 2, requires the first two options and then any revealed extra rows in order,
	 * alerting on the first empty one. For the textbox types it skips straight to the preview with
	 * an empty detail.
	 */
	private void checkAnswerTypeValidation() {
		if (responceTypeText.getText().toString()
				.equalsIgnoreCase("Choose Response Type")) {
			CommonUtil.showAlert(SendPollActivity1.this, "Please select responce type");
		} else {
			if (selectTypeOption.equalsIgnoreCase("1")
					|| selectTypeOption.equalsIgnoreCase("2")) {
				if (type1.getText().toString().equalsIgnoreCase("")) {
					CommonUtil.showAlert(SendPollActivity1.this,
							"Please enter first option");
				} else if (type2.getText().toString().equalsIgnoreCase("")) {
					CommonUtil.showAlert(SendPollActivity1.this,
							"Please enter second option");
				} else if (String.valueOf(openTypeSize)
						.equalsIgnoreCase("1")) {
					// visible type3
					if (type3.getText().toString().equalsIgnoreCase("")) {
						CommonUtil.showAlert(SendPollActivity1.this,
								"Please enter third option");
					} else {
						detail = "";
						// With openTypeSize 1 and options "Red", "Blue", "Green", detail becomes
						// "Red,Blue,Green".
						detail = type1.getText().toString() + ","
								+ type2.getText().toString() + ","
								+ type3.getText().toString();
						visibleThird();
					}

				} else if (String.valueOf(openTypeSize)
						.equalsIgnoreCase("2")) {
					// visible type3 and type4
					if (type3.getText().toString().equalsIgnoreCase("")) {
						CommonUtil.showAlert(SendPollActivity1.this,
								"Please enter third option");
					} else if (type4.getText().toString().equalsIgnoreCase("")) {
						CommonUtil.showAlert(SendPollActivity1.this,
								"Please enter fourth option");
					} else {
						detail = "";
						detail = type1.getText().toString() + ","
								+ type2.getText().toString() + ","
								+ type3.getText().toString() + ","
								+ type4.getText().toString();
						visibleThird();

					}
				}

				else {

					// Reached with openTypeSize 0, so detail holds just the first two options, for
					// example "Yes,No".
					detail = "";
					detail = type1.getText().toString() + ","
							+ type2.getText().toString();

					if (String.valueOf(openTypeSize).equalsIgnoreCase("1")) {
						detail = detail + "," + type3.getText().toString();
					}

					if (String.valueOf(openTypeSize).equalsIgnoreCase("2")) {
						detail = detail + "," + type3.getText().toString()
								+ "," + type4.getText().toString();
					}
					visibleThird();
				}

			} else {
				detail = "";
				visibleThird();
			}
		}
	}

	private void questionValidation() {
		// Only an empty string is rejected, so a question made only of spaces still passes.
		if (questionEdittext.getText().toString().equalsIgnoreCase("")) {
			CommonUtil.showAlert(SendPollActivity1.this,
					"Please entere question.");
		} else {
			squestion = questionEdittext.getText().toString();
			visibleSecond();
		}
	}

	/**
	 * Shows the loader, then makes an asynchronous call carrying employee id, domain, auth key and
	 * version from stored preferences. On success it shows the first payload message and closes
	 * the screen. On failure it shows the error text and stays, so the user can try again.
	 */
	private void setPollServiceCall(String type, String question,
			String detail, String usersList, String groupList, String grpType) {
		showProgressDialog();
		RapportApplication
				.getRestClient()
				.getActivityService()
				.setPoll(
						type,
						question,
						detail,
						usersList,
						groupList,
						grpType,
						SharedPreferenceUtil
								.getEmployeeID(SendPollActivity1.this),
						SharedPreferenceUtil
								.getDoaminName(SendPollActivity1.this),
						SharedPreferenceUtil
								.getAuthKey(SendPollActivity1.this),
						SharedPreferenceUtil
								.getVersion(SendPollActivity1.this),
						new Callback<SendOtpResponse>() {

							@Override
							public void success(SendOtpResponse otpResponse,
									Response response) {
								// The loader is hidden in both callbacks before any alert appears
								// or the screen closes.
								hideProgressDialog();
								CommonUtil.showAlert(SendPollActivity1.this,
										otpResponse.getPayload()[0]
												.getMessage());
								finish();
							}

							@Override
							public void failure(RetrofitError error) {
								hideProgressDialog();
								CommonUtil.showAlert(SendPollActivity1.this,
										error.toString());
							}
						});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any result other than RESULT_OK, such as backing out of the picker, leaves the earlier
		// recipients untouched.
		if (resultCode != RESULT_OK) {
			return;
		}

		if (requestCode == CommonConstants.SELECT_USER_GROUP) {
			// Earlier lists and the To field are cleared so that the new pick fully replaces the
			// old one.
			userList = null;
			groupList = null;
			editTo.setText("");

			StringBuilder strReturnedUsers = new StringBuilder();
			StringBuilder strReturnedGroups = new StringBuilder();
			StringBuilder strReturnedUserIds = new StringBuilder();

			Bundle bundle = data.getExtras();
			selectedGroup = bundle.getParcelableArrayList("select group");

			// The first loop builds the display names; the second splits ids by getXpType, sending
			// "group" entries to groups and every other entry to users.
			for (Users models : selectedGroup) {
				strReturnedUsers.append(models.getXpUserFullName() + ", ");
			}
			for (Users models : selectedGroup) {
				if (models.getXpType().equals("group")) {
					strReturnedGroups.append(models.getXpUserID() + ", ");
				} else {
					strReturnedUserIds.append(models.getXpUserID() + ", ");
				}
			}

			// Each id list ends with a ", " separator, and substring drops its last character.
			// When groupUserId is non-empty, it is placed in front of the groups or the users
			// according to isGroup.
			if (isGroup != null) {
				if (isGroup.equals("group")) {
					if (groupUserId.equals("")) {
						if (strReturnedGroups.length() > 0)
							groupList = strReturnedGroups.toString()
									.substring(
											0,
											strReturnedGroups.toString()
													.length() - 1);
					} else {
						if (strReturnedGroups.length() > 0)
							groupList = groupUserId
									+ ", "
									+ strReturnedGroups
											.toString()
											.substring(
													0,
													strReturnedGroups
															.toString()
															.length() - 1);
					}
					if (strReturnedUserIds.length() > 0)
						userList = strReturnedUserIds.toString().substring(
								0,
								strReturnedUserIds.toString().length() - 1);
				} else {
					if (strReturnedGroups.length() > 0)
						groupList = strReturnedGroups.toString().substring(
								0,
								strReturnedGroups.toString().length() - 1);
					if (strReturnedUserIds.length() > 0)
						if (groupUserId.equals(""))
							userList = strReturnedUserIds.toString()
									.substring(
											0,
											strReturnedUserIds.toString()
													.length() - 1);
						else {
							if (strReturnedUserIds.length() > 0)
								userList = groupUserId
										+ ", "
										+ strReturnedUserIds
												.toString()
												.substring(
														0,
														strReturnedUserIds
																.toString()
																.length() - 1);
						}
				}
			} else {
				if (strReturnedGroups.length() > 0)
					groupList = strReturnedGroups.toString().substring(0,
							strReturnedGroups.toString().length() - 1);
				if (strReturnedUserIds.length() > 0)
					userList = strReturnedUserIds.toString().substring(0,
							strReturnedUserIds.toString().length() - 1);
			}

			Log.d("", "userList" + userList);
			Log.d("", "groupList" + groupList);
			// Whitespace left by the ", " separators is removed, so "3, 7" is sent as "3,7".
			if (userList != null && userList.length() > 0)
				userList = userList.replaceAll("\\s", "");
			if (groupList != null && groupList.length() > 0)
				groupList = groupList.replaceAll("\\s", "");

			// Cleared so that the next picker launch passes selectedGroup.
			intentGroupUSerList = null;

			if (strReturnedUsers.length() > 0) {
				// For "Ann, Bob, " trim gives "Ann, Bob," with last index 8, and substring(0, 8)
				// of the original shows "Ann, Bob".
				int lastIndex = 0;
				String finalStr = strReturnedUsers.toString();
				String resultString = finalStr.trim();
				lastIndex = resultString.length() - 1;
				editTo.setText(strReturnedUsers.toString().substring(0,
						lastIndex));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Each visible method shows one step panel and its underline marker, hides the others, sets
	 * the title and records the step in displyview.
	 */
	private void visibleFirst() {

		iv_a_bottom.setVisibility(View.VISIBLE);
		iv_b_bottom.setVisibility(View.INVISIBLE);
		iv_c_bottom.setVisibility(View.INVISIBLE);

		layout_askquestion.setVisibility(View.VISIBLE);
		pollAnswer.setVisibility(View.GONE);
		sendpoll.setVisibility(View.GONE);

		answerLinLayout.setVisibility(View.GONE);
		sendpollLinLayout.setVisibility(View.GONE);

		titlePoll.setText("Ask a question");
		displyview = 1;

	}

	private void visibleSecond() {
		iv_a_bottom.setVisibility(View.INVISIBLE);
		iv_b_bottom.setVisibility(View.VISIBLE);
		iv_c_bottom.setVisibility(View.INVISIBLE);

		layout_askquestion.setVisibility(View.GONE);
		pollAnswer.setVisibility(View.VISIBLE);
		sendpoll.setVisibility(View.GONE);

		answerLinLayout.setVisibility(View.VISIBLE);
		sendpollLinLayout.setVisibility(View.GONE);
		titlePoll.setText("Create Answers");
		displyview = 2;

	}

	/**
	 * For types 1 and 2, copies the option texts into the preview, with checkboxes for type 1 or
	 * radio buttons for type 2, and shows rows three and four according to openTypeSize. Textbox
	 * types show notypeLayout instead.
	 */
	private void visibleThird() {
		iv_a_bottom.setVisibility(View.INVISIBLE);
		iv_b_bottom.setVisibility(View.INVISIBLE);
		iv_c_bottom.setVisibility(View.VISIBLE);

		layout_askquestion.setVisibility(View.GONE);
		pollAnswer.setVisibility(View.GONE);
		sendpoll.setVisibility(View.VISIBLE);

		answerLinLayout.setVisibility(View.GONE);
		sendpollLinLayout.setVisibility(View.VISIBLE);

		titlePoll.setText("Send Poll");
		question_type.setText(squestion);

		if (selectTypeOption.equalsIgnoreCase("1")
				|| selectTypeOption.equalsIgnoreCase("2")) {
			multipletypeLayout.setVisibility(View.VISIBLE);
			notypeLayout.setVisibility(View.GONE);

			if (selectTypeOption.equalsIgnoreCase("1")) {
				type1Textview.setText(type1.getText().toString());
				type2Textview.setText(type2.getText().toString());

				// Rows three and four are hidden first, so rows left from an earlier preview with
				// more options do not remain visible.
				type3Lin.setVisibility(View.GONE);
				type4Lin.setVisibility(View.GONE);

				checkbox1.setVisibility(View.VISIBLE);
				checkbox2.setVisibility(View.VISIBLE);
				radiobutton1.setVisibility(View.GONE);
				radiobutton2.setVisibility(View.GONE);
				if (String.valueOf(openTypeSize).equalsIgnoreCase("1")) {
					type3Lin.setVisibility(View.VISIBLE);
					type3Textview.setText(type3.getText().toString());
					checkbox3.setVisibility(View.VISIBLE);
					radiobutton3.setVisibility(View.GONE);
				}

				if (String.valueOf(openTypeSize).equalsIgnoreCase("2")) {
					type3Lin.setVisibility(View.VISIBLE);
					type4Lin.setVisibility(View.VISIBLE);
					type3Textview.setText(type3.getText().toString());
					type4Textview.setText(type4.getText().toString());
					checkbox3.setVisibility(View.VISIBLE);
					checkbox4.setVisibility(View.VISIBLE);
					radiobutton3.setVisibility(View.GONE);
					radiobutton4.setVisibility(View.GONE);
				}

			} else {
				type1Textview.setText(type1.getText().toString());
				type2Textview.setText(type2.getText().toString());

				type3Lin.setVisibility(View.GONE);
				type4Lin.setVisibility(View.GONE);

				checkbox1.setVisibility(View.GONE);
				checkbox2.setVisibility(View.GONE);
				radiobutton1.setVisibility(View.VISIBLE);
				radiobutton2.setVisibility(View.VISIBLE);
				if (String.valueOf(openTypeSize).equalsIgnoreCase("1")) {
					type3Lin.setVisibility(View.VISIBLE);
					type3Textview.setText(type3.getText().toString());
					checkbox3.setVisibility(View.GONE);
					radiobutton3.setVisibility(View.VISIBLE);
				}

				if (String.valueOf(openTypeSize).equalsIgnoreCase("2")) {
					type3Lin.setVisibility(View.VISIBLE);
					type4Lin.setVisibility(View.VISIBLE);
					type3Textview.setText(type3.getText().toString());
					type4Textview.setText(type4.getText().toString());
					checkbox3.setVisibility(View.GONE);
					checkbox4.setVisibility(View.GONE);
					radiobutton3.setVisibility(View.VISIBLE);
					radiobutton4.setVisibility(View.VISIBLE);
				}

			}
		} else {
			multipletypeLayout.setVisibility(View.GONE);
			notypeLayout.setVisibility(View.VISIBLE);
		}
		displyview = 3;

	}

	/**
	 * Choice types reset the option editor to two rows with the add button shown. Both textbox
	 * types show numericAnswerLayout and set openTypeSize to 3, so no option row logic applies to
	 * them.
	 */
	private void checkVisibility(String typeTitle, String typeId) {
		selectTypeOption = typeId;
		if (selectTypeOption.equalsIgnoreCase("1")
				|| selectTypeOption.equalsIgnoreCase("2")) {
			responceTypeText.setText(typeTitle);
			typeLayout.setVisibility(View.GONE);
			answerTypeLayout.setVisibility(View.VISIBLE);
			numericAnswerLayout.setVisibility(View.GONE);
			type3Relative.setVisibility(View.GONE);
			type4Relative.setVisibility(View.GONE);
			addButton.setVisibility(View.VISIBLE);
			openTypeSize = 0;
			isOpen = false;
		} else {
			responceTypeText.setText(typeTitle);
			typeLayout.setVisibility(View.GONE);
			answerTypeLayout.setVisibility(View.GONE);
			numericAnswerLayout.setVisibility(View.VISIBLE);
			openTypeSize = 3;
			isOpen = false;
		}

	}

	/**
	 * Clears the option fields but not openTypeSize, which checkVisibility resets on its own.
	 */
	private void setEmpty() {
		type1.setText("");
		type2.setText("");
		type3.setText("");
		type4.setText("");
	}

	@Override
	public void onBackPressed() {
		backClick();
	}

	/**
	 * Moves back one step and finishes only from step one; entered text is kept because no field
	 * is cleared.
	 */
	private void backClick() {
		if (displyview == 1) {
			finish();
		} else if (displyview == 2) {
			visibleFirst();
		} else if (displyview == 3) {
			visibleSecond();
		}
	}

	private void initProgressDialog() {
		// Created once in onCreate; the show and hide methods below assume it already exists.
		if (progressDialog == null) {
			progressDialog = new CustomProgressDialog(this,
					R.drawable.loader_big);
		}
	}

	private void showProgressDialog() {
		// Checking isShowing keeps repeated calls from showing the dialog twice or dismissing one
		// that is already hidden.
		if (!progressDialog.isShowing())
			progressDialog.show();
	}

	private void hideProgressDialog() {
		if (progressDialog.isShowing())
			progressDialog.dismiss();
	}
}
