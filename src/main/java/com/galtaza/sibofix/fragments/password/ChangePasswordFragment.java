/*
 * Lets the signed-in user set a new password from two text fields. Clicking save hides the
 * keyboard, checks connectivity, validates that both fields are filled and equal, and then starts
 * an asynchronous SOAP call tagged "xpChangePassword" with this fragment as the event listener.
 * Through those callbacks the progress dialog is shown and dismissed and alerts are raised; a
 * successful reply pops the fragment off the back stack. Between onStart and onStop, a local
 * "bak_pressed" broadcast also pops the back stack.
 */
package com.galtaza.sibofix.fragments.password;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.velralia.network.request.password.XpChangePasswordRequest;
import com.velralia.network.util.SoapService;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.components.XpSupportFragment;
import com.altanor.xpcommon.util.NetworkUtil;
import com.altanor.xpcommon.util.XpCommonUtil;
import com.altanor.xpcommon.webservices.IService;
import com.altanor.xpcommon.webservices.IServiceEvents;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.List;

public class ChangePasswordFragment extends XpSupportFragment implements IServiceEvents {
    private EditText confirm_pwd;
    private EditText pwd;
    private Button save;
    private CustomProgressDialog progressDialog;

    /**
     * Pops mainFM immediately when the local "bak_pressed" broadcast arrives; mainFM is set by
     * initFragmentManager in onCreateView.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mainFM.popBackStackImmediate();
        }
    };

    public interface ChangePwdBackPress {
        void changePwdFragmentBackPressed();
    }


    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so the receiver reacts only while the fragment is
        // started and is not left registered after it stops.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                new IntentFilter("bak_pressed"));

    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        // These two calls must come before the progress dialog and views are built, because both
        // use context, and the click and finish handlers use mainFM.
        initFragmentManager();
        initContext(view.getContext());
        progressDialog = new CustomProgressDialog(context, R.drawable.loader_big);
        initViews(view);

        return view;
    }

    private void initViews(View view) {
        pwd = ((EditText) view.findViewById(R.id.edt_change_pwd));
        confirm_pwd = ((EditText) view.findViewById(R.id.edt_change_pwd_confirm));
        save = ((Button) view.findViewById(R.id.btn_save_changed_pwd));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so a field holding only spaces counts as empty in
                // validate, and the edge spaces are not sent.
                String password = pwd.getText().toString().trim();
                String confirm_Password = confirm_pwd.getText().toString().trim();
                CommonUtil.hideKeyboard((Activity) context, v);
                // Connectivity is checked first; when offline, the user sees only an alert and no
                // field errors.
                if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
                    if (validate(password, confirm_Password)) {
                        // Reached only when both fields are non-empty; for example "abc" against
                        // "abd" puts the mismatch error on the confirm field and sends nothing.
                        if (password.equals(confirm_Password)) {
                            changePassword(password);

                        } else {
                            confirm_pwd.setError("Password do not match");
                        }
                    }
                } else {
                    CommonUtil.showAlert(context, "No internet connection");
                }
            }
        });
    }

    /**
     * Returns false when either string is empty, setting an error on each empty field, and true
     * when both are non-empty; it does not compare the two values.
     */
    protected boolean validate(String pwdString, String confirmPwdString) {
        if (pwdString.equals("") && confirmPwdString.equals("")) {
            pwd.setError("Password required");
            confirm_pwd.setError("Please confirm password");
            return false;
        } else if (pwdString.equals("") && !confirmPwdString.isEmpty()) {
            pwd.setError("Password required");
            return false;
        } else if (confirmPwdString.equals("") && !pwdString.isEmpty()) {
            confirm_pwd.setError("Please confirm password");
            return false;
        }
        return true;
    }

    protected void changePassword(String pwdString) {
        // Passes, in the order getAllParams takes them: platform "android", the device IMEI, the
        // stored auth key, the employee ID, the new password and the channel name.
        List<ServiceRequestParameter> params = XpChangePasswordRequest.getAllParams("android",
                XpCommonUtil.getDeviceImei(context), SharedPreferenceUtil.getAuthKey(context),
                SharedPreferenceUtil.getEmployeeID(context),
                pwdString, SharedPreferenceUtil.getChannelName(context));
        IService service = new SoapService("https://service.example/webservice?wsdl",
                "https://service.example/webservice", this);
        try {
            // requestFinished matches this same tag, so renaming one means renaming the other; an
            // exception thrown while starting the call is only printed, so neither the dialog nor
            // an alert appears.
            service.callAsync("xpChangePassword", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestStarted() {
        progressDialog.show();
    }

    @Override
    public void requestFinished(String serviceTag, Object responseObj) {
        // Only the change-password tag gives the success alert and back-stack pop, but the dialog
        // is dismissed for any tag.
        if (serviceTag.equals("xpChangePassword")) {
            CommonUtil.showAlert(context, "Password changed successfully");
            mainFM.popBackStackImmediate();
        }
        progressDialog.dismiss();
    }

    @Override
    public void requestFinishedWithException(Exception e) {
        // Every reported exception shows the same generic alert and closes the dialog, leaving the
        // fragment open for another try.
        CommonUtil.showAlert(context, "Connectivity error");
        progressDialog.dismiss();
    }

    @Override
    public void requestEnded() {
    }
}
