/*
 * Collects a four-digit one-time code across four single-character fields, sends it with device
 * and stored account details, and routes by the server's response code. Code 1250 stores the
 * returned token and opens profile setup, and 1700, 1800 and 2000 show the server's message. Any
 * other code saves the user's details, fetches groups and users, stores them locally and opens
 * ContentActivity as a new task. The submit button is disabled while a request is pending and
 * re-enabled by the callbacks, and one progress dialog is shown and hidden by every network path.
 * When branding is forced, the logo stays hidden until the branding request returns.
 */
package com.galtaza.sibofix.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralia.network.rest.response.BrandingResponse;
import com.velralia.network.rest.response.SendOtpResponse;
import com.velralia.network.rest.response.groupusers.GroupUserResponse;
import com.velralia.network.rest.response.groupusers.Groups;
import com.velralia.network.rest.response.groupusers.Users;
import com.velralia.network.util.UserListComparator;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.dao.UserListDAO;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.util.NetworkUtil;
import com.altanor.xpcommon.util.XpCommonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * @description It is responsible for otp requests.
 */
public class NewOTPActivity extends AbstractRapportActivity implements TextWatcher {

    /**
     * Four single-character code fields; onTextChanged moves focus through them in this order, and
     * their trimmed texts are joined in this order to form the code.
     */
    private EditText edt1, edt2, edt3, edt4;
    private TextView tryAgain, tv_code_sent;
    private Button submit;
    private ImageView logo;
    /**
     * Holds groups converted to Users plus the fetched users; it is created once in initViews and
     * is never cleared in this class.
     */
    private List<Users> groupUserList;
    /**
     * Created once in initProgressDialog; show and hide both check isShowing first, so repeated
     * calls from several callbacks have no extra effect.
     */
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_new);
        // Must run before initViews, because initViews may call getBranding, which shows this
        // dialog.
        initProgressDialog();
        initViews();
    }

    /**
     * initiate the views
     */
    private void initViews() {
        groupUserList = new ArrayList<Users>();
        tryAgain = (TextView) findViewById(R.id.otp_try_again);
        tv_code_sent = (TextView) findViewById(R.id.tv_code_sent);
        tv_code_sent.setText("We have sent a secure code on " + SharedPreferenceUtil.getEmailId(this));
        clickableTryAgain();
        edt1 = (EditText) findViewById(R.id.editText1);
        edt2 = (EditText) findViewById(R.id.editText2);
        edt3 = (EditText) findViewById(R.id.editText3);
        edt4 = (EditText) findViewById(R.id.editText4);
        logo = (ImageView) findViewById(R.id.iv_otp_proworx);

        submit = (Button) findViewById(R.id.btn_otp_submit);
        submit.setEnabled(true);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Connectivity is checked before validation, so a tap while offline only shows an
                // alert and leaves the fields untouched.
                if (NetworkUtil.getConnectivityStatus(NewOTPActivity.this) != NetworkUtil.TYPE_NOT_CONNECTED) {

                    String editTextOne = edt1.getText().toString().trim();
                    String editTextTwo = edt2.getText().toString().trim();
                    String editTextThree = edt3.getText().toString().trim();
                    String editTextFour = edt4.getText().toString().trim();

                    // Each empty field is flagged separately: with fields two and four blank, both
                    // get an error and no request is sent.
                    if (editTextOne.isEmpty() || editTextTwo.isEmpty() || editTextThree.isEmpty() || editTextFour.isEmpty()) {

                        if (editTextOne.isEmpty()) {
                            edt1.setError("Please specify correct number");
                            CommonUtil.showError(edt1, NewOTPActivity.this);
                        }
                        if (editTextTwo.isEmpty()) {
                            edt2.setError("Please specify correct number");
                            CommonUtil.showError(edt2, NewOTPActivity.this);
                        }
                        if (editTextThree.isEmpty()) {
                            edt3.setError("Please specify correct number");
                            CommonUtil.showError(edt3, NewOTPActivity.this);
                        }
                        if (editTextFour.isEmpty()) {
                            edt4.setError("Please specify correct number");
                            CommonUtil.showError(edt4, NewOTPActivity.this);
                        }
                    } else {
                        // Disabling submit blocks a second request while this one is pending; the
                        // callbacks in otpServiceCall and getGroupsUser re-enable it.
                        showProgressDialog();
                        submit.setEnabled(false);
                        // The fields are joined in order, so 4, 7, 0, 2 gives "4702"; trim removes
                        // spaces, but the characters themselves are not checked here.
                        String finalText = editTextOne + editTextTwo + editTextThree + editTextFour;
                        otpServiceCall(finalText);
                    }

                } else {
                    CommonUtil.showAlert(NewOTPActivity.this, "No internet connection");
                }

            }
        });

        // Listeners
        edt1.addTextChangedListener(this);
        edt2.addTextChangedListener(this);
        edt3.addTextChangedListener(this);
        edt4.addTextChangedListener(this);

        // Branding is fetched only when online and the stored force flag equals "1", ignoring
        // case; otherwise the bundled logo is shown at once.
        if (NetworkUtil.getConnectivityStatus(this) != NetworkUtil.TYPE_NOT_CONNECTED) {
            // Check Branding available or not
            if (SharedPreferenceUtil.getBrandingForce(NewOTPActivity.this).equalsIgnoreCase("1")) {
                // The logo is made INVISIBLE rather than GONE, so the layout keeps its space until
                // setImage makes it visible.
                logo.setVisibility(View.INVISIBLE);
                getBranding();
            } else {
                logo.setVisibility(View.VISIBLE);
            }
        } else {
            CommonUtil.showAlert(this, "No internet connection");

        }

    }

    private void clickableTryAgain() {
        // The span offsets below index this fixed 46-character text: 0 to 36 covers "No email?
        // Check your spam folder. Or" and 37 to 46 covers "try again". Changing the wording
        // requires new offsets.
        SpannableString ss = new SpannableString("No email? Check your spam folder. Or try again");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the login screen so the user can request a new code; this activity is not
                // finished.
                startActivity(new Intent(NewOTPActivity.this, NewLoginActivity.class));
            }

            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // set to false to remove underline
            }
        };
        ss.setSpan(clickableSpan, 37, 46, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.rapport_cyan)), 0, 36, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.BLUE), 37, 46, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new UnderlineSpan(), 37, 46, 0); // set underline
        tryAgain.setText(ss);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        tryAgain.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * otp service call
     **/
    private void otpServiceCall(String otp) {
        // Sends the code with the device IMEI, the platform string, the stored domain, employee
        // id, version and device id; Retrofit then calls success or failure.
        RapportApplication.getRestClient()
                .getActivityService()
                .sendOtp(otp,
                        XpCommonUtil.getDeviceImei(NewOTPActivity.this), "android",
                        SharedPreferenceUtil.getDoaminName(NewOTPActivity.this),
                        SharedPreferenceUtil.getEmployeeID(this),
                        SharedPreferenceUtil.getVersion(this),
                        SharedPreferenceUtil.getDeviceId(this),
                        new Callback<SendOtpResponse>() {
                            @Override
                            public void success(SendOtpResponse sendOtpResponse,
                                                Response response) {

                                // Routing uses only the first payload entry.
                                String responseCode = sendOtpResponse.getPayload()[0]
                                        .getResponseCode();

                                // 1250 is the only branch that stores just the token and goes to
                                // SetProfileStep1Activity; it does not set the logged-in flags.
                                if (responseCode != null
                                        && responseCode.equals("1250")) {
                                    hideProgressDialog();
                                    // The token is written twice, through SharedPreferenceUtil and
                                    // directly to the USERDATA file under "authkey".
                                    SharedPreferenceUtil.setAuthKey(
                                            NewOTPActivity.this,
                                            sendOtpResponse.getPayload()[0].getToken());

                                    SharedPreferences settings = getSharedPreferences(
                                            "USERDATA", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = settings
                                            .edit();
                                    editor.putString(
                                            "authkey",
                                            sendOtpResponse.getPayload()[0].getToken());
                                    // commit writes synchronously, so the token is on disk before
                                    // the next screen starts.
                                    editor.commit();

                                    Intent intent1 = new Intent(NewOTPActivity.this,
                                            SetProfileStep1Activity.class);
                                    startActivity(intent1);
                                } else if (responseCode != null && (responseCode.equals("1700") || responseCode.equals("1800") || responseCode.equals("2000"))) {
                                    hideProgressDialog();
                                    CommonUtil.showAlert(NewOTPActivity.this, sendOtpResponse
                                            .getPayload()[0].getMessage());
                                } else {
                                    // saveSharedPref must run before getGroupsUser, because that
                                    // request reads the auth key stored here.
                                    saveSharedPref(sendOtpResponse);
                                    // Show groups and users from server
                                    getGroupsUser();
                                    // These flags are set as soon as the group request is sent,
                                    // before it succeeds or fails.
                                    SharedPreferenceUtil.setIsLogIn(NewOTPActivity.this, true);
                                    SharedPreferenceUtil.setIsFirstConfig(NewOTPActivity.this, true);
                                    return;
                                }

                                // The login branch returns above, so the button stays disabled
                                // until the group request ends.
                                submit.setEnabled(true);
                            }

                            @Override
                            public void failure(RetrofitError e) {
                                // Any transport or HTTP failure shows Retrofit's message and
                                // re-enables submission.
                                CommonUtil.showAlert(NewOTPActivity.this, e.getMessage());
                                hideProgressDialog();
                                submit.setEnabled(true);
                            }
                        });

    }

    /**
     * Save user details and auth token to application for further usage
     */
    private void saveSharedPref(SendOtpResponse sendOtpResponse) {
        // Copies fields from the first payload entry into preferences; the token also goes to the
        // separate USERDATA file, as in the 1250 branch.
        SharedPreferenceUtil.setEmployeeName(NewOTPActivity.this, sendOtpResponse.getPayload()[0].getUserName());
        SharedPreferenceUtil.setProfilePic(NewOTPActivity.this, sendOtpResponse.getPayload()[0].getProfilePicture());
        SharedPreferenceUtil.setDesignation(
                NewOTPActivity.this, sendOtpResponse.getPayload()[0].getDesignation());
        SharedPreferenceUtil.setAuthKey(NewOTPActivity.this,
                sendOtpResponse.getPayload()[0].getToken());
        SharedPreferenceUtil.setTimeStamp(this,
                sendOtpResponse.getPayload()[0].getTimestamp());
        SharedPreferenceUtil.setChannelName(this, sendOtpResponse.getPayload()[0].getChannelName());

        // SharedPreferenceUtil to store AuthKey individually
        SharedPreferences settings = getSharedPreferences("USERDATA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("authkey", sendOtpResponse.getPayload()[0].getToken());
        editor.commit();
    }

    /**
     * Get Group/users list from server and show to ListView/ buttons etc..
     **/
    private void getGroupsUser() {
        // Taken before the request is sent and saved only on success, so the next fetch passes the
        // time this one started, and a failure keeps the previous fetch time.
        final long requestTimeInMillis = Calendar.getInstance().getTimeInMillis();
        RapportApplication
                .getRestClient()
                .getActivityService()
                .getGroupUserList(
                        SharedPreferenceUtil.getGroupsAndUsersLastFetchTimeInMillis(this),
                        SharedPreferenceUtil.getEmployeeID(this),
                        SharedPreferenceUtil.getDoaminName(this),
                        SharedPreferenceUtil.getAuthKey(this), SharedPreferenceUtil.getVersion(this),
                        new Callback<GroupUserResponse>() {
                            @Override
                            public void success(
                                    GroupUserResponse groupUsersResponce,
                                    Response arg1) {

                                // A non-empty message is shown even when the response code lets
                                // processing continue, so the user can see an alert and still be
                                // taken to ContentActivity.
                                if (!TextUtils.isEmpty(groupUsersResponce.getPayload()[0]
                                        .getMessage())) {
                                    hideProgressDialog();
                                    CommonUtil.showAlert(NewOTPActivity.this,
                                            groupUsersResponce.getPayload()[0].getMessage());
                                }

                                // Codes 1900 and 2100 stop here without saving the fetch time or
                                // leaving this screen; TextUtils.isEmpty also covers a null code.
                                if (!TextUtils.isEmpty(groupUsersResponce.getPayload()[0]
                                        .getResponseCode())
                                        && (groupUsersResponce.getPayload()[0].getResponseCode()
                                        .equals("1900") || groupUsersResponce
                                        .getPayload()[0].getResponseCode().equals("2100"))) {
                                    hideProgressDialog();
                                    submit.setEnabled(true);
                                    return;
                                }

                                SharedPreferenceUtil.setGroupsAndUsersLastFetchTimeInMillis(
                                        NewOTPActivity.this, requestTimeInMillis);

                                // Populate the parameters to show list
                                showGroupUserList(groupUsersResponce.getPayload()[0]
                                        .getGroups(), groupUsersResponce.getPayload()[0]
                                        .getUsers());
                                submit.setEnabled(true);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                submit.setEnabled(true);
                                hideProgressDialog();
                                CommonUtil.showAlert(NewOTPActivity.this, "Connectivity error");
                            }
                        });
    }

    /**
     * Get users by name from server and show to ListView/ buttons etc..
     **/
    private void getGroupsUserByName(String key, String searchKey) {
        RapportApplication
                .getRestClient()
                .getActivityService()
                .getGroupUserListByName(
                        key,
                        searchKey,
                        SharedPreferenceUtil.getEmployeeID(this),
                        SharedPreferenceUtil.getDoaminName(this),
                        SharedPreferenceUtil.getAuthKey(this), SharedPreferenceUtil.getVersion(this),
                        new Callback<GroupUserResponse>() {
                            @Override
                            public void success(
                                    GroupUserResponse groupUsersResponce,
                                    Response arg1) {

                                if (!TextUtils.isEmpty(groupUsersResponce.getPayload()[0]
                                        .getMessage())) {
                                    hideProgressDialog();
                                    CommonUtil.showAlert(NewOTPActivity.this,
                                            groupUsersResponce.getPayload()[0].getMessage());
                                }

                                if (!TextUtils.isEmpty(groupUsersResponce.getPayload()[0]
                                        .getResponseCode())
                                        && (groupUsersResponce
                                        .getPayload()[0]
                                        .getResponseCode()
                                        .equals("1900") || groupUsersResponce
                                        .getPayload()[0].getResponseCode().equals("2100"))) {
                                    hideProgressDialog();
                                    return;
                                }

                                // Populate the parameters to show list
                                showGroupUserList(groupUsersResponce.getPayload()[0]
                                        .getGroups(), groupUsersResponce.getPayload()[0]
                                        .getUsers());
                                submit.setEnabled(true);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                submit.setEnabled(true);
                                hideProgressDialog();
                                CommonUtil.showAlert(NewOTPActivity.this, "Connectivity error");
                            }

                        });
    }

    /**
     * Show Group and users list
     */
    private void showGroupUserList(Groups[] groups,
                                   Users[] users) {

        // Each group becomes a Users entry of type "group" with its member count as designation;
        // 12 members shows as "12 Members". Groups and users then share one list and one table.
        for (Groups groupsDB : groups) {
            Users groupDB = new Users();
            groupDB.setXpUserID(groupsDB.getGroupId());
            groupDB.setXpUserDesignation(groupsDB.getUserCount() + " Members");
            groupDB.setXpUserFullName(groupsDB.getGroupName());
            groupDB.setXpUserProfilePicture(groupsDB.getImageId());
            groupDB.setXpIsMember(groupsDB.getIsMember());
            groupDB.setXpType("group");
            groupDB.setXpSecurity1(groupsDB.getAccessMode());
            groupDB.setXpSecurity2(groupsDB.getConversationMode());
            groupDB.setXpGroupBroadcasteType(groupsDB.getAccessModeration());

            groupUserList.add(groupDB);
        }

        // Arrays.asList wraps the array as a fixed-size list, and addAll copies its items into
        // groupUserList.
        List<Users> usersList = Arrays.asList(users);
        groupUserList.addAll(usersList);

        // Sorted with UserListComparator before storing, so the stored order follows that
        // comparator.
        Collections.sort(groupUserList, new UserListComparator());

        // ContentActivity is started only after quickCreate returns, so the local list exists
        // before the next screen opens.
        new UserListDAO(NewOTPActivity.this).quickCreate(groupUserList, NewOTPActivity.this);

        hideProgressDialog();
        Intent intent = new Intent(NewOTPActivity.this, ContentActivity.class);
        // CLEAR_TASK together with NEW_TASK makes ContentActivity the root of a new task, so Back
        // does not return to this code screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving the activity's window.
        hideProgressDialog();
        submit.setEnabled(true);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Move focus to the next field once a digit is entered
        if (count == 1) {

            if (edt1.getText().length() == 1) {
                edt1.clearFocus();
                edt2.requestFocus();
            }
            if (edt2.getText().length() == 1) {
                edt2.clearFocus();
                edt3.requestFocus();
            }
            if (edt3.getText().length() == 1) {
                edt3.clearFocus();
                edt4.requestFocus();
            }
            if (edt4.getText().length() == 1) {
                edt4.clearFocus();
                submit.requestFocus();
            }
        }
    }

    // --------------------------------------------------------------------------------------------------------------//
    // Branding features

    private void getBranding() {
        // Shown here and dismissed in either callback; the submit path uses the same dialog
        // instance.
        showProgressDialog();
        RapportApplication
                .getRestClient()
                .getActivityService()
                .getBranding(SharedPreferenceUtil.getEmployeeID(this),
                        SharedPreferenceUtil.getDoaminName(this),
                        SharedPreferenceUtil.getAuthKey(this),
                        SharedPreferenceUtil.getVersion(this),
                        new Callback<BrandingResponse>() {
                            @Override
                            public void success(final BrandingResponse brandingResponse,
                                                Response arg1) {
                                hideProgressDialog();
                                // A null response code counts as success; any code present shows
                                // the server's message and leaves the logo hidden.
                                if (brandingResponse.payload.get(0).responseCode == null) {
                                    // Save branding data in SharedPreferences
                                    SharedPreferenceUtil.setMasterLogo(NewOTPActivity.this, brandingResponse.payload
                                            .get(0).mastHeadLogo);
                                    SharedPreferenceUtil.setBarColor(NewOTPActivity.this,
                                            brandingResponse.payload.get(0).barColor);
                                    SharedPreferenceUtil.setButtonColor(NewOTPActivity.this,
                                            brandingResponse.payload.get(0).buttonColor);

                                    // Save splash logo
                                    SharedPreferenceUtil.setSplashLogo(NewOTPActivity.this, brandingResponse.payload
                                            .get(0).splashScreenLogo);

                                    // setImage runs after the splash logo is saved and makes the
                                    // logo visible whether decoding succeeds or fails.
                                    setImage(brandingResponse);

                                    // For the first time branding check
                                    SharedPreferences settings = getSharedPreferences("First", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putString("branding", SharedPreferenceUtil.getDoaminName(NewOTPActivity.this));
                                    editor.putString("isbranding", "Y");
                                    editor.commit();
                                } else {
                                    // If some error occurred from server
                                    CommonUtil.showAlert(NewOTPActivity.this, brandingResponse.payload
                                            .get(0).message);
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                CommonUtil.showAlert(NewOTPActivity.this, error.getMessage());
                                hideProgressDialog();
                                submit.setEnabled(true);
                            }
                        });
    }

    private void setImage(final BrandingResponse brandingResponse) {
        byte[] decodedImage = null;
        // The splash logo arrives as a Base64 string. An empty one is replaced with null, so
        // path.getBytes() throws and the catch shows the bundled logo instead.
        String path = brandingResponse.payload.get(0).splashScreenLogo;

        if (TextUtils.isEmpty(path)) {
            path = null;
        }
        XpCommonUtil.convertDpToPixel(120.0f, NewOTPActivity.this);
        try {
            // Flag 0 is Base64.DEFAULT. If the bytes are not a decodable image, decodeByteArray
            // returns null and the view gets no bitmap, but it is still made visible.
            decodedImage = Base64.decode(path.getBytes(), 0);
            logo.setImageBitmap(BitmapFactory.decodeByteArray(decodedImage, 0, decodedImage.length));
            logo.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // For any failure, including invalid Base64, the bundled logo is set as the view's
            // background, not its image source.
            logo.setBackgroundResource(R.drawable.rapport_logo);
            logo.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }

    // //---------------------------------------------------------------------------------------------------------------//
    private void initProgressDialog() {
        // Keeps an existing dialog from being replaced if this is called again.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this, R.drawable.loader_big);
        }
    }

    private void showProgressDialog() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
