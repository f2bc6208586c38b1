/*
 * Lets the user pick one group user from a list fetched from the server, with a text box that
 * filters that list, and hands the pick back to the activity that started it. onCreate binds the
 * views, attaches listeners and then requests the user list, in that order, because the request
 * shows a progress dialog created in initViews. The success callback builds the adapter, and only
 * after that does typing in the search box filter anything. setCustomEditText records the chosen
 * user, and openPerviousActivity returns it. Done and Back return RESULT_OK; Cancel finishes
 * without setting a result.
 */
package com.galtaza.sibofix.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.velralia.network.rest.response.groupusers.GroupUserResponse;
import com.velralia.network.rest.response.groupusers.Users;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.adapters.AdapterMyTeamMemberReplaceUsers;
import com.galtaza.sibofix.components.CustomEditText;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;

import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyTeamMemberReplaceActivity extends Activity{

    private Context context;
    private Button btnComposeMessageCancel, btnComposeMessageDone;
    private ListView listView_users;
    private CustomProgressDialog progressDialog;
    private AdapterMyTeamMemberReplaceUsers adapterUsers;
    private CustomEditText etSearchProviders;
    private EditText edt_search_user_group;

    /**
     * The selected user. It is null until setCustomEditText receives one, and it decides whether
     * openPerviousActivity attaches any extras.
     */
    private Users user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team_member_replace);
        initViews();
        initListeners();
        callUserListService();
    }


    /**
     * Function is use for binding the view
     */
    private void initViews() {
        context = this;
        listView_users = (ListView) findViewById(R.id.listView_users);
        progressDialog = new CustomProgressDialog(context, R.drawable.loader_big);
        btnComposeMessageCancel = (Button) findViewById(R.id.btnComposeMessageCancel);
        btnComposeMessageDone = (Button) findViewById(R.id.btnComposeMessageDone);
        edt_search_user_group = (EditText) findViewById(R.id.edt_search_user_group);
        // The caller's "title" extra completes the hint; for example, "replace" gives "Select user
        // to replace".
        edt_search_user_group.setHint("Select user to "+getIntent().getStringExtra("title"));

        etSearchProviders = (CustomEditText) findViewById(R.id.etSearchProviders);
    }

    private void initListeners() {
        btnComposeMessageCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Done and the back key both go through openPerviousActivity, so leaving either way
        // returns the current selection.
        btnComposeMessageDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPerviousActivity();
            }
        });

        edt_search_user_group.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                Log.d("text change", s.toString());
                // The user list may not have loaded yet
                if (adapterUsers != null) {
                    adapterUsers.filter(s.toString());
                }
            }
        });

    }

    /**
     * Shows the chosen user's full name in etSearchProviders and stores the user. A null argument
     * leaves the field's text as it was but still clears the stored selection, so the result will
     * then carry no extras.
     */
    public void setCustomEditText(Users user){

        if(user!=null){
            etSearchProviders.setText(user.getXpUserFullName());
        }
        this.user = user;
    }

    /**
     * Function for calling Group user list service
     */
    private void callUserListService() {
        progressDialog.show();

        // The progress dialog shown above is dismissed in success() and failure().
        RapportApplication.getRestClient()
                .getActivityService()
                .getGroupUserList(SharedPreferenceUtil.getEmployeeID(context),SharedPreferenceUtil.getDoaminName(context),SharedPreferenceUtil.getAuthKey(context),SharedPreferenceUtil.getVersion(context),new Callback<GroupUserResponse>() {
                    @Override
                    public void success(GroupUserResponse userResponse, Response arg1) {
                        progressDialog.dismiss();

                        // Only the first payload element is read. Any non-empty message is shown
                        // as an alert, even when the list is displayed afterwards.
                        if (!TextUtils.isEmpty(userResponse.getPayload()[0].getMessage())) {
                            CommonUtil.showAlert(context,
                                    userResponse.getPayload()[0].getMessage());
                        }
                        // This outer if has no braces and guards only the inner if, so setAdapter
                        // runs unless the code is "1900" or "2100". Those two codes leave the list
                        // empty and the search filter inactive.
                        if (!TextUtils.isEmpty(userResponse.getPayload()[0]
                                .getResponseCode()))
                            if (userResponse.getPayload()[0]
                                    .getResponseCode().equals("1900")
                                    || userResponse.getPayload()[0]
                                    .getResponseCode().equals("2100")) {

                                return;
                            }
                        setAdapter(userResponse.getPayload()[0].getUsers());
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                        CommonUtil.showAlert(context, error.getMessage());
                    }
                });
    }

    /**
     * Function to set adapter in listView
     * @param users
     */
    private void setAdapter(Users[] users) {

        // Arrays.asList gives a fixed-size list backed by the response array.
        List<Users> items = Arrays.asList(users);
        // Creating the adapter here is what makes the null check in afterTextChanged pass, so
        // filtering starts working from this point.
        adapterUsers = new AdapterMyTeamMemberReplaceUsers(items,this);
        listView_users.setAdapter(adapterUsers);
    }

    @Override
    public void onBackPressed() {

        openPerviousActivity();
    }

    /**
     * Always sets RESULT_OK. With no selection the intent has no extras, and that is how the
     * caller tells the two cases apart. "replaceToId" echoes the long from the launch intent back
     * as a String, so 42 becomes "42" and a missing extra becomes "0".
     */
    private void openPerviousActivity(){

        Intent in = new Intent();
        if(user!=null) {
            in.putExtra("replaceToId", Long.toString(getIntent().getLongExtra("replaceToId", 0)));
            in.putExtra("userId", user.getXpUserID());

        }
        setResult(RESULT_OK, in);
        finish();
    }


}
