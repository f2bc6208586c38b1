/*
 * Checks for runtime permissions, then either sends an already logged-in user straight to
 * ContentActivity or shows a mobile-number form that signs the user in and opens NewOTPActivity.
 * onCreate calls appPermissions, which calls proceed at once when both phone-state and storage
 * permissions are granted (or always below Android M); otherwise it requests them and
 * onRequestPermissionsResult resumes proceed or shows a retry dialog. proceed is the only place
 * the layout is inflated and the views and progress dialog are created, so every click handler and
 * dialog helper depends on it having run first. The Proceed click validates the number and calls
 * signInServiceCall, whose callback saves the returned user data before leaving.
 */
package com.galtaza.sibofix.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velralia.network.rest.response.GetStartedResponse;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.RegistrationIntentService;
import com.galtaza.sibofix.constants.CommonConstants;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.logger.XpLogger;
import com.altanor.xpcommon.util.ExternalStorage;
import com.altanor.xpcommon.util.NetworkUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewLoginActivity extends AbstractRapportActivity {

    private final String TAG = getClass().getName();

    private EditText etMobileNo;
    private Spinner spCountryCode;
    private Button btnProceed;
    private String selectedCountryCode;
    /**
     * Starts as this and is set to this again in initView; toasts in the listeners and in the
     * sign-in callback use it.
     */
    private Context context = this;
    /**
     * Stays null until initProgressDialog runs on the not-logged-in branch of proceed, which is
     * why the show and hide helpers check for null.
     */
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No layout is set here; the screen stays empty until proceed runs, either at once or
        // after the permission result arrives.
        appPermissions();

    }

    /**
     * Must run only after setContentView(R.layout.activity_login1), otherwise findViewById returns
     * null. The mobile-number field is looked up under the id et_password.
     */
    private void initView(){
        context = this;
        etMobileNo = (EditText)findViewById(R.id.et_password);
        etMobileNo.requestFocus(etMobileNo.length());
        spCountryCode = (Spinner)findViewById(R.id.spCountryCode);
        btnProceed = (Button)findViewById(R.id.btn_login);
        btnProceed.setEnabled(true);
        initOnClickListener();


    }

    private void initOnClickListener(){
        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Proceed Click");
                String mobNo = etMobileNo.getText().toString();
                // Nothing happens without a network connection
                if(NetworkUtil.getConnectivityStatus(NewLoginActivity.this)==NetworkUtil.TYPE_NOT_CONNECTED){
                    // Returns without any message, so a tap while offline gives the user no
                    // feedback.
                    return;
                }
                if (mobNo.isEmpty()) {
                    Toast.makeText(context, "Please Enter Your Mobile No.", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the character count is checked: exactly 10 passes, while 9 or 11
                    // characters clear the field and show the format toast.
                    if(mobNo.length()<10 || mobNo.length()>10){
                        etMobileNo.getText().clear();
                        Toast.makeText(context, "mobile no. is not in the correct format", Toast.LENGTH_SHORT).show();
                    }else {
                        // The dialog shown here is dismissed by both the success and failure paths
                        // of the sign-in callback.
                        showProgressDialog();
                        // The tenant name is always the fixed string "sibofix";
                        // selectedCountryCode is not passed to the call.
                        signInServiceCall(mobNo, "sibofix");
                    }
                }

            }
        });
        spCountryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedCountryCode = parent.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Below Android M, permissions are granted at install time, so that branch configures logging
     * and proceeds directly.
     */
    private void appPermissions(){

        final int sdkInt = Build.VERSION.SDK_INT;

        if (sdkInt >= Build.VERSION_CODES.M) {

            boolean hasPhoneState = false;
            boolean hasStorage = false;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                hasPhoneState=true;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                hasStorage=true;

            // Both permissions are requested together even if only one is missing, because
            // onRequestPermissionsResult reads the results by position, phone state first and
            // storage second.
            if (!hasPhoneState||!hasStorage) {

                requestPermissions(
                        new String[]{Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        CommonConstants.PERMISSION_REQ_CODE

                );

            } else {

                // The log file is placed in a folder under the path returned by
                // ExternalStorage.getSdCardPath(), which is why write-storage permission is needed
                // before this call.
                XpLogger.configureLogger(ExternalStorage.getSdCardPath() + "SIBO Task Force/rapport.log");
                proceed();
            }
        }else{

            XpLogger.configureLogger(ExternalStorage.getSdCardPath() + "SIBO Task Force/rapport.log");
            proceed();
        }
    }

    private void proceed(){
        int versionCode;
        try {
            // If the package lookup throws, the exception is swallowed and no version is stored;
            // the flow continues.
            versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
            SharedPreferenceUtil.setVersion(this, String.valueOf(versionCode));
        } catch (Exception e) {
        }
        // The registration service is started on both branches below, whether or not the user is
        // logged in.
        startService(new Intent(this, RegistrationIntentService.class));
        if(SharedPreferenceUtil.isLogIn(this)){
            // Writes a "pendingnoti" flag of "yes" to its own preferences file. commit() writes
            // synchronously, so the value is saved before ContentActivity starts.
            SharedPreferences sharedPreferences = getSharedPreferences("pendingnoti", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("pendingnoti","yes");
            editor.commit();
            Intent intent = new Intent(this, ContentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // Finishing removes the login screen from the back stack, so Back from ContentActivity
            // does not return here.
            finish();
        }else{
            setContentView(R.layout.activity_login1);
            initView();
            initProgressDialog();
        }
    }


    private void signInServiceCall(String mobileNo, String tenantName){
        RapportApplication.getRestClient().getActivityService().signin(mobileNo, tenantName,
                new Callback<GetStartedResponse>() {
                    @Override
                    public void success(GetStartedResponse getStartedResponse, Response response) {
                        // Only the first payload element is read, so the response is expected to
                        // hold at least one entry.
                        String responseCode = getStartedResponse.getPayload()[0].getResponseCode();
                        String message = getStartedResponse.getPayload()[0].getMessage();
                        btnProceed.setEnabled(true);
                        // A null code becomes "", which matches none of the three codes below and
                        // so follows the normal user-lookup path instead of throwing on equals.
                        if (responseCode == null) responseCode = "";
                        // For the codes 1700, 1800 or 2100, the server's message is shown as an
                        // alert and no navigation happens.
                        if (!responseCode.equals("1700") && !responseCode.equals("1800") && !responseCode.equals("2100")) {

                            if (getStartedResponse.getPayload()[0].isUserExist()) {
                                if (getStartedResponse.getPayload()[0].getUserId() != null) {
                                    Log.d("payload", String.valueOf(getStartedResponse.getPayload()));
                                    Log.d("payload", String.valueOf(getStartedResponse.getPayload()[0].isUserExist()));

                                    Intent intent = new Intent(NewLoginActivity.this, NewOTPActivity.class);
                                    // The employee id, mobile number, domain name (through two
                                    // separate setters) and branding flag are saved before
                                    // NewOTPActivity starts.
                                    SharedPreferenceUtil.setEmployeeID(NewLoginActivity.this, getStartedResponse.getPayload()[0].getUserId());
                                    SharedPreferenceUtil.setMobileNo(NewLoginActivity.this, mobileNo);
                                    SharedPreferenceUtil.setDoaminName(NewLoginActivity.this, tenantName);
                                    SharedPreferenceUtil.setDomainNameOnly(NewLoginActivity.this, tenantName);
                                    SharedPreferenceUtil.setBrandingForce(NewLoginActivity.this, getStartedResponse.getPayload()[0].getIsBrandingInforce());

                                    // The user id and domain are also written to the "USERDATA"
                                    // preferences file, committed synchronously.
                                    SharedPreferences sharedPreferences = getSharedPreferences("USERDATA", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("userid",getStartedResponse.getPayload()[0].getUserId());
                                    editor.putString("domain",tenantName);
                                    editor.commit();

                                    // This activity is not finished, so Back from the OTP screen
                                    // returns to the form.
                                    startActivity(intent);
                                } else {
                                    // The dialog is also hidden again after the branches end;
                                    // hideProgressDialog checks isShowing, so a second call does
                                    // nothing.
                                    hideProgressDialog();
                                    Toast.makeText(context, "user id not exist ", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, "user not exist ", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            CommonUtil.showAlert(NewLoginActivity.this, message);
                        }

                        hideProgressDialog();

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        btnProceed.setEnabled(true);
                        // The Retrofit error message is shown as an alert, and the user can tap
                        // Proceed to try again.
                        CommonUtil.showAlert(NewLoginActivity.this, error.getMessage());
                        hideProgressDialog();
                    }
                });
    }

    private void initProgressDialog() {
        // Calling this more than once keeps the first dialog instead of creating another.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this, R.drawable.loader_big);
        }
    }

    private void showProgressDialog() {
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == CommonConstants.PERMISSION_REQ_CODE) {

            // The length checks handle an empty or short result array, which counts as not
            // granted. Index 0 is READ_PHONE_STATE and index 1 is WRITE_EXTERNAL_STORAGE, in the
            // order appPermissions requested them.
            boolean readPhone = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean writeExternal = grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED;

            final int sdkInt = Build.VERSION.SDK_INT;
            if(sdkInt >= Build.VERSION_CODES.M) {

                if (readPhone && writeExternal) {
                    XpLogger.configureLogger(ExternalStorage.getSdCardPath() + "SIBO Task Force/rapport.log");
                    proceed();
                } else {
                    Log.d("out", "else");
                    // Any denial, even of only one permission, leads to the explanation dialog
                    // instead of the form.
                    showMessageOKCancel();
                }
            }
        }
    }



    /**
     * Builds a custom dialog with three exits. OK calls appPermissions again, which either
     * requests the permissions again or proceeds if they have since been granted. Cancel and the
     * close icon both show an alert and finish the activity.
     */
    private void showMessageOKCancel() {

        final Dialog dialog = new Dialog(this, R.style.TransparentProgressDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_app_permissions);

        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);
        TextView tvMsg = (TextView) dialog.findViewById(R.id.tvMsg);
        tvMsg.setText("You need to give both permissions.");

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // appPermissions is called before the dialog is dismissed; if the permissions are
                // still missing, a new system request follows and can bring this dialog back
                // through onRequestPermissionsResult.
                appPermissions();
                dialog.dismiss();
            }

        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String message = "Sorry! We can not operate properly without permissions.";
                CommonUtil.showAlert(NewLoginActivity.this, message);
                // Finishing here ends the login flow, so the user cannot reach the form without
                // granting both permissions.
                finish();
            }

        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String message = "Sorry! We can not operate properly without permissions.";
                CommonUtil.showAlert(NewLoginActivity.this, message);
                finish();
            }

        });

        dialog.show();

    }

}
