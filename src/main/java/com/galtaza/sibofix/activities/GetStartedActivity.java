/*
 * Makes the first screen wait for two runtime permissions. Afterwards it either sends a logged-in
 * user to ContentActivity or shows a form that posts a company email and team domain to the
 * server. onCreate calls appPermissions. On Android M and later, a missing permission triggers a
 * request whose answer arrives in onRequestPermissionsResult, and a refusal opens a dialog that
 * can retry or close the activity. Each granted path configures the file logger and calls proceed,
 * which records the version code, starts RegistrationIntentService and only then inflates the form
 * layout. A successful getStarted reply stores the user id and domain, then opens NewOTPActivity.
 */
package com.galtaza.sibofix.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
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

import java.io.IOException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * this class is used to get started.
 */
public class GetStartedActivity extends AbstractRapportActivity {

	private EditText companyEmail;
	private EditText teamUrl;
	private Button getStartedButton;
	/**
	 * Created lazily by initProgressDialog. showProgressDialog and hideProgressDialog do nothing
	 * while it is null.
	 */
	private CustomProgressDialog progressDialog;

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 *      savedInstanceState)
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
			// No layout is set here. proceed sets it only after permissions are settled, so the
			// views and progress dialog exist only from that point.
			appPermissions();

    }

	/**
	 * to initialize and define elements of class.
	 */
	private void initViews() {
		companyEmail = (EditText) findViewById(R.id.edt_comapany_email);

		teamUrl = (EditText) findViewById(R.id.edt_team_url);

		getStartedButton = (Button) findViewById(R.id.btn_get_started);
		getStartedButton.setEnabled(true);
		getStartedButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String companyEmailId = companyEmail.getText().toString().trim();
				String teamUrlId = teamUrl.getText().toString().trim();
				CommonUtil.hideKeyboard(GetStartedActivity.this, v);


				// When the device is offline, a click does nothing: no validation and no message.
				if (NetworkUtil.getConnectivityStatus(GetStartedActivity.this) != NetworkUtil.TYPE_NOT_CONNECTED) {
					if (validate(companyEmailId, teamUrlId)) {
						showProgressDialog();
						// The button is disabled to block a second request while this one is
						// running. The success and failure callbacks both enable it again.
						getStartedButton.setEnabled(false);
						getStarted(companyEmailId, teamUrlId);
					}
				}
			}
		});

	}

	/**
	 * validate all fields entered.
	 * 
	 * @param companyEmailId
	 * @param teamURL
	 */
	private boolean validate(String companyEmailId, String teamURL) {
		boolean isValid = true;

		// Only emptiness after trim is checked, so any non-empty text passes. Example: email ""
		// with team "acme" fails on the second check and marks only the email field. Both empty
		// marks both fields.
		if (companyEmailId.isEmpty() && teamURL.isEmpty()) {
			companyEmail.setError("Company Email required");
			teamUrl.setError("Invalid domain");
			CommonUtil.showError(companyEmail, this);
			CommonUtil.showError(teamUrl, this);
			return false;
		}
		if (companyEmailId.isEmpty() && !teamURL.isEmpty()) {
			companyEmail.setError("Company Email required");
			CommonUtil.showError(companyEmail, this);
			return false;
		}
		if (teamURL.isEmpty() && !companyEmailId.isEmpty()) {
			teamUrl.setError("Invalid domain");
			CommonUtil.showError(teamUrl, this);
			return false;
		}

		return isValid;
	}

	/**
	 * get started method calling api to get started.
	 */
	private void getStarted(String companyEmailId, String teamURL) {

		// Retrofit 1 delivers success and failure on the main thread, so these callbacks can touch
		// views directly.
		RapportApplication
				.getRestClient()
				.getActivityService()
				.getStarted(companyEmailId, teamURL,
						new Callback<GetStartedResponse>() {

							@Override
							public void success(GetStartedResponse response,
									Response arg1) {

								// Only the first payload entry is read, so the response must
								// contain at least one. A null code becomes "" so the equals
								// checks below cannot throw.
								String responseCode = response.getPayload()[0].getResponseCode();
								if (responseCode == null) {
									responseCode = "";
								}

								String responseMessage = response.getPayload()[0].getMessage();

								getStartedButton.setEnabled(true);

								// These three codes show the server's message and keep the user on
								// this form. Any other code, including "", moves on to the user-id
								// check.
								if(responseCode.equals("1700") || responseCode.equals("1800") || responseCode.equals("2100")) {
									CommonUtil.showAlert(GetStartedActivity.this, responseMessage);
								} else {
									// An empty user id is reported as a generic connectivity
									// error. getUserId must not return null here.
									if (!response.getPayload()[0].getUserId().equals(""))
									{
										Intent otpIntent = new Intent(GetStartedActivity.this, NewOTPActivity.class);
										// The team domain is saved both as the domain name and as
										// the domain-name-only value. The user id and domain are
										// saved again in the "USERDATA" file below.
										SharedPreferenceUtil.setEmployeeID(GetStartedActivity.this, response
												.getPayload()[0].getUserId());
										SharedPreferenceUtil.setEmailId(GetStartedActivity.this, companyEmailId);
										SharedPreferenceUtil.setDoaminName(GetStartedActivity.this, teamURL);
										SharedPreferenceUtil.setDomainNameOnly(GetStartedActivity.this, teamURL);
										SharedPreferenceUtil.setBrandingForce(GetStartedActivity.this, response
												.getPayload()[0].getIsBrandingInforce());
										// For Saving Shared Prefrance
										SharedPreferences preferences = getSharedPreferences("USERDATA", MODE_PRIVATE);
										SharedPreferences.Editor editor = preferences.edit();
										editor.putString("userid", response.getPayload()[0].getUserId());
										editor.putString("domain", teamURL);
										editor.commit();
										// This activity is not finished here, so it stays beneath
										// the OTP screen.
										startActivity(otpIntent);
									} else {
										CommonUtil.showAlert(GetStartedActivity.this, "Connectivity error");
									}
								}

								// Runs after every branch of the success path, so the dialog
								// closes whatever the response code was.
								hideProgressDialog();
							}

							@Override
							public void failure(RetrofitError error) {
								getStartedButton.setEnabled(true);
								CommonUtil.showAlert(GetStartedActivity.this, error.getMessage());
								hideProgressDialog();
							}

						});

	}

	/**
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog that is still showing, so it is not left attached to the window of a
		// destroyed activity.
		hideProgressDialog();
	}

	//GCM
	public void getRegId() {
		new AsyncTask<Void, Void, String>() {
			private GoogleCloudMessaging gcm;
			String regid;
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {

					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
					}
					regid = gcm.register("YOUR_GCM_SENDER_ID");
					msg = "Device registered, registration ID=" + regid;

					Log.i("GCM", msg);

					// Persist the regID - no need to register again.
					SharedPreferenceUtil.setDeviceId(GetStartedActivity.this, regid);
				} catch (IOException ex) {
					msg = "Error :" + ex.getMessage();
					ex.printStackTrace();
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
			}

		}.execute(null, null, null);
	}


	private void initProgressDialog() {
		// Created once. Later calls keep the existing dialog.
		if (progressDialog == null) {
			progressDialog = new CustomProgressDialog(this, R.drawable.loader_big);
		}
	}

	private void showProgressDialog() {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}

	}

	/**
	 * Hides the progress dialog if visible.
	 */
	private void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private void appPermissions() {
		boolean hasPermissions =false;
		// Below M, permissions are granted at install time, so that path goes straight to logging
		// setup and proceed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			boolean phoneIdPermission = false;
			boolean storagePermission = false;
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
					!= PackageManager.PERMISSION_GRANTED)
			{ phoneIdPermission = false; } else { phoneIdPermission = true; }
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED)
			{ storagePermission = false; } else { storagePermission = true; }
			// Both permissions are required. If either is missing, both are requested together in
			// one call.
			hasPermissions = phoneIdPermission && storagePermission;
			if (!hasPermissions) {
				requestPermissions(
						new String[]
								{Manifest.permission.READ_PHONE_STATE,
										Manifest.permission.WRITE_EXTERNAL_STORAGE},
								CommonConstants.PERMISSION_REQ_CODE);
			} else {
				// The log file path is on external storage, which is why the logger is set up only
				// after the storage permission is known to be granted.
				XpLogger.configureLogger(ExternalStorage.getSdCardPath() + "SIBO Task Force/rapport.log");
				proceed();
			}
		} else {
			XpLogger.configureLogger(ExternalStorage.getSdCardPath() + "SIBO Task Force/rapport.log");
			proceed();
		}
	}

	private void proceed () {
		int verCode = 0;
		try {
			PackageInfo pInfo = null;
			pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			verCode = pInfo.versionCode;
			SharedPreferenceUtil.setVersion(this, String.valueOf(verCode));
		} catch (Exception e) {
			verCode = 0;
		}

		// The registration service is started on every pass through proceed, whether or not the
		// user is logged in.
		Intent i = new Intent(this, RegistrationIntentService.class);
		startService(i);

		if (SharedPreferenceUtil.isLogIn(this)) {
			// Same preference file and key that RegistrationIntentService writes, set to "yes"
			// here as well.
			SharedPreferences sentNotiPref = getSharedPreferences("pendingnoti", this.MODE_PRIVATE);
			SharedPreferences.Editor isSentNotiEditor = sentNotiPref.edit();
			isSentNotiEditor.putString("pendingnoti","yes");
			isSentNotiEditor.commit();
			Intent intent = new Intent(this, ContentActivity.class);
			// The activity finishes after the launch, so this screen does not stay behind
			// ContentActivity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		} else {
			setContentView(R.layout.activity_get_started);
			// To initialize view
			initViews();
			// Must come before any click reaches showProgressDialog. Otherwise the dialog is null
			// and nothing is shown.
			initProgressDialog();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		boolean phoneIdPermission = false;
		boolean storagePermission = false;

		if (requestCode == CommonConstants.PERMISSION_REQ_CODE) {
			// grantResults follows the order of the request: index 0 is READ_PHONE_STATE and index
			// 1 is WRITE_EXTERNAL_STORAGE. An empty array counts as denied for both.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				phoneIdPermission = true;
			} else {
				phoneIdPermission = false;
			}
			if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				storagePermission = true;
			} else {
				storagePermission = false;
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (phoneIdPermission && storagePermission) {
					XpLogger.configureLogger(ExternalStorage.getSdCardPath() + "SIBO Task Force/rapport.log");
					proceed();
				} else {
					Log.d("out","else");
					// A denial of either permission lands here.
					showMessageOKCancel();
				}
			}
		}
	}

	private void showMessageOKCancel() {

		final Dialog dialog = new Dialog(this, R.style.TransparentProgressDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_app_permissions);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
		ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);

		TextView textView = (TextView) dialog.findViewById(R.id.tvMsg);
		textView.setText("You need to give both permissions.");
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// OK runs the whole check again. If both permissions are granted by then, it goes
				// on to proceed. Otherwise it requests them again.
				appPermissions();
				dialog.dismiss();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Cancel and the close icon do the same thing: show the alert and close the
				// activity without ever reaching proceed.
				CommonUtil.showAlert(GetStartedActivity.this, "Sorry! We can not operate properly without permissions.");
				finish();
			}
		});
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				CommonUtil.showAlert(GetStartedActivity.this, "Sorry! We can not operate properly without permissions.");
				finish();
			}
		});
		dialog.show();
	}

}
