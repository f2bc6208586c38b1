/*
 * Lets the user pick one or several users from the group list and returns that choice to the
 * caller. onCreate binds the views, wires the listeners and starts the user-list request. The
 * request's success callback builds the adapter, which then handles search filtering, select-all
 * and selection state. Done and back both return RESULT_OK with the selected ids, count and names
 * read from the adapter, while Cancel finishes without a result. Until the request succeeds the
 * adapter is null, and each listener checks for that.
 */
package com.galtaza.sibofix.activities;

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
import com.velralia.network.rest.response.groupusers.Users;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.adapters.UserSelectionAdapter;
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

public class UserSelectionActivity extends AppCompatActivity{


    private Context context;
    private ListView listView_users;
    private Button btnComposeMessageCancel, btnComposeMessageDone;
    /**
     * Holds the last user passed to setCustomEditText, in either selection mode.
     */
    private Users user;
    private CustomEditText etSearchProviders;
    private CheckBox cbSelect;
    private LinearLayout llCheckBox;
    private List<Users> userList;
    private boolean isMultiUserSelection=false;
    private CustomProgressDialog progressDialog;
    private UserSelectionAdapter  adapterUsers;
    private EditText  edt_search_user_group;
    private String participants;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_selection);

        initViews();
        initListeners();
        callUserListService();
    }


    private void initViews() {
        context = this;
        listView_users = (ListView) findViewById(R.id.listView_users);
        progressDialog=new CustomProgressDialog(context,R.drawable.loader_big);
        btnComposeMessageCancel=(Button) findViewById(R.id.btnComposeMessageCancel);
        btnComposeMessageDone=(Button) findViewById(R.id.btnComposeMessageDone);
        edt_search_user_group=(EditText)findViewById(R.id.edt_search_user_group);
        etSearchProviders=(CustomEditText)findViewById(R.id.etSearchProviders);
        cbSelect=(CheckBox)findViewById(R.id.cbSelect);
        llCheckBox=(LinearLayout) findViewById(R.id.llCheckBox);

        // Read from the "is_select_all" extra; false means single selection and hides the
        // select-all row.
        isMultiUserSelection=getIntent().getBooleanExtra("is_select_all",false);
        if(!isMultiUserSelection)
            llCheckBox.setVisibility(View.GONE);
        // Passed unchanged to the adapter, together with the selection mode.
        participants=getIntent().getStringExtra("participants_id");// read participants_id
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
                // Ticking or clearing the box selects or clears every user through the adapter;
                // before the list loads it does nothing.
                if(adapterUsers!=null)
                    adapterUsers.selectAll(isChecked);
            }
        });

        edt_search_user_group.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("text change",s.toString());
                // Filtering runs after each edit on the full text typed so far, and is ignored
                // before the list loads.
                if(adapterUsers!=null)
                    adapterUsers.filter(s.toString());
            }
        });
    }

    /**
     * In multi-selection mode each call appends a comma and the user's full name to the search
     * field, so an empty field followed by names A then B reads ",A,B". In either mode the stored
     * user is replaced, even by null.
     */
    public  void setCustomEditText(Users data)
    {
        if(data!=null && isMultiUserSelection)
        {
            String str = etSearchProviders.getText().toString();
            etSearchProviders.setText(str + ","+ data.getXpUserFullName());
        }
        this.user=data;
    }


    /**
     * Sends the employee id, domain name, auth key and version from shared preferences; the reply
     * comes back through the Retrofit Callback.
     */
    private void callUserListService() {
        // The dialog is dismissed in both callbacks.
        progressDialog.show();
        RapportApplication.getRestClient().getActivityService().getGroupUserList(SharedPreferenceUtil.getEmployeeID(context),SharedPreferenceUtil.getDoaminName(context),SharedPreferenceUtil.getAuthKey(context),
                SharedPreferenceUtil.getVersion(context), new Callback<GroupUserResponse>() {
                    @Override
                    public void success(GroupUserResponse groupUserResponse, Response response) {
                        progressDialog.dismiss();
                        // Only the first payload entry is read. A non-empty message is shown as an
                        // alert even when the users are listed afterwards.
                        if(!TextUtils.isEmpty(groupUserResponse.getPayload()[0].getMessage())){
                            CommonUtil.showAlert(context, groupUserResponse.getPayload()[0].getMessage());
                        }
                        // Response codes 1900 and 2100 stop here, so no adapter is built and the
                        // list stays empty.
                        if(!TextUtils.isEmpty(groupUserResponse.getPayload()[0].getResponseCode()) && (groupUserResponse.getPayload()[0].getResponseCode().equals("1900") || groupUserResponse.getPayload()[0].getResponseCode().equals("2100")))
                            return;

                        setAdapter(groupUserResponse.getPayload()[0].getUsers());
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                        // An error with an empty message closes the dialog without any alert.
                        if(!TextUtils.isEmpty(error.getMessage()))
                            CommonUtil.showAlert(context, error.getMessage());
                    }
                });
    }

    private void setAdapter(Users[] usersArray) {
        // Arrays.asList wraps the response array in a fixed-size list, so adding or removing users
        // through it throws.
        userList= Arrays.asList(usersArray);
        adapterUsers=new UserSelectionAdapter(userList,this,isMultiUserSelection,participants);

        listView_users.setAdapter(adapterUsers);
    }



    @Override
    public void onBackPressed() {
        openPerviousActivity();

    }


    private void openPerviousActivity(){
        Intent returnIntent = new Intent();
        // If the list never loaded, RESULT_OK is still returned, but with no extras.
        if(adapterUsers!=null){
            Log.d("list data",adapterUsers.getSelectedList());
            returnIntent.putExtra("users",adapterUsers.getSelectedList());
            returnIntent.putExtra("users_size",adapterUsers.getSelectedListSize());
            returnIntent.putExtra("users_name",adapterUsers.getSelectedUsersName());

        }
        setResult(RESULT_OK,returnIntent);
        finish();

    }

}
