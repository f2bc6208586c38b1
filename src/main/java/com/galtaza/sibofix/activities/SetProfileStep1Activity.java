/*
 * Runs the first profile setup step: it collects name, designation, mobile number, zone, region
 * and headquarters, and fetches the designation choices from a REST service when a connection
 * exists. The fetch shows a progress dialog that both Retrofit callbacks dismiss, and a successful
 * reply fills the spinner with designation names. Save and continue checks that the trimmed name
 * is non-empty, stores the name and designation in shared preferences, and passes the other four
 * fields as extras to SetProfileStep2Activity.
 */
package com.galtaza.sibofix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.velralia.network.response.signup.DesignationResponse;
import com.galtaza.sibofix.R;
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

public class SetProfileStep1Activity extends AbstractRapportActivity {

    private Button saveContinue;
    private EditText fullName, mobileno, tv_zone, tv_region, tv_hq;
    private Spinner designation;
    private Context context;
    private ArrayAdapter<String> spinnerAdapter;
    private CustomProgressDialog progressDialog;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_profile_step_1);
        context = this;
        initViews();
        initProgressDialog();

        // Without a connection no request is made, so the spinner stays empty and the designation
        // is saved as "".
        if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
            callGetDesignations();
        } else {
            CommonUtil.showAlert(this, "No internet connection");
        }

    }

    private void initProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this, R.drawable.loader_big);
        }
    }

    private void initViews() {
        saveContinue = (Button) findViewById(R.id.btn_signup_save_continue);
        fullName = (EditText) findViewById(R.id.edt_signup_fullName);
        designation = (Spinner) findViewById(R.id.edt_signup_designation);
        mobileno = (EditText) findViewById(R.id.edt_signup_mobileno);
        tv_zone = (EditText) findViewById(R.id.tv_zone);
        tv_region = (EditText) findViewById(R.id.tv_region);
        tv_hq = (EditText) findViewById(R.id.tv_hq);
        saveContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is trimmed; the mobile number, zone, region and hq are passed as
                // typed, and a missing spinner selection becomes "".
                if (validate(fullName.getText().toString().trim())) {
                    SharedPreferenceUtil.setEmployeeName(SetProfileStep1Activity.this, fullName.getText().toString().trim());
                    SharedPreferenceUtil.setDesignation(SetProfileStep1Activity.this, designation.getSelectedItem() != null ? designation.getSelectedItem().toString() : "");
                    Intent setProfileStep2Intent = new Intent(SetProfileStep1Activity.this, SetProfileStep2Activity.class);
                    setProfileStep2Intent.putExtra("mobileno", mobileno.getText().toString());
                    setProfileStep2Intent.putExtra("zone", tv_zone.getText().toString());
                    setProfileStep2Intent.putExtra("region", tv_region.getText().toString());
                    setProfileStep2Intent.putExtra("hq", tv_hq.getText().toString());
                    startActivity(setProfileStep2Intent);
                }
            }
        });
    }

    /**
     * The caller trims first, so a name of only spaces is also rejected, and the field shows the
     * error.
     */
    private boolean validate(String userName) {
        if (userName.isEmpty()) {
            CommonUtil.showError(fullName, this);
            fullName.setError("Name required");
            return false;
        }
        return true;
    }

    private void callGetDesignations() {
        progressDialog.show();
        // Employee ID, domain, auth key and version all come from shared preferences, so they must
        // be stored before this screen opens.
        RapportApplication.getRestClient().getActivityService().getDesignations(SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDomainNameOnly(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), new Callback<DesignationResponse>() {
            @Override
            public void success(DesignationResponse designationResponse, Response response) {
                progressDialog.dismiss();
                // Only the first payload element is read; a null designation list shows an alert
                // and leaves the spinner empty.
                if (designationResponse.getPayload()[0].getDesignations() != null) {
                    setDesignations(designationResponse.getPayload()[0].getDesignations());
                } else {
                    CommonUtil.showAlert(context, "No designation found");
                }

            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                // The dialog is dismissed first, and Retrofit's error message is then shown to the
                // user.
                CommonUtil.showAlert(context, error.getMessage());
            }
        });
    }

    /**
     * Keeps the response order in the spinner; an empty list gives an empty spinner, so
     * getSelectedItem returns null and "" is saved.
     */
    private void setDesignations(List<DesignationResponse.Payload.Designation> designation) {
        List<String> spinnerList = new ArrayList<>();
        for (DesignationResponse.Payload.Designation designationObect : designation) {
            spinnerList.add(designationObect.getName());
        }
        spinnerAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, spinnerList);
        this.designation.setAdapter(spinnerAdapter);
    }

}
