/*
 * Loads the user's current first- and second-line managers from the activity service and shows
 * them. The user can replace either one through a selection screen, and both ids are then sent
 * back in one update call. The ids are kept as strings in firstManager and secondManager. The
 * initial fetch or onActivityResult fills them, and they are parsed to long only when saving. The
 * matching names are kept beside them so preferences can be rewritten after a successful update.
 * The back arrow, system back and any successful server reply all leave through goBack.
 */
package com.galtaza.sibofix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralia.network.response.user.FrontLineManagersResponse;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.magazine.responses.MagazineCommonResponses;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lets the user pick a first- and second-line reporting manager through UserSelectionActivity,
 * preloads the current pair from the server and saves the choice. The "from" extra changes
 * behaviour: "signup" shows Skip and makes leaving restart ContentActivity as a new task.
 */
public class MyManagersActivity extends AppCompatActivity {

    /**
     * Request codes for startActivityForResult; onActivityResult compares against them to decide
     * which manager slot the returned selection fills.
     */
    private static final int FIRST_MANAGER = 1001;
    private static final int SECOND_MANAGER = 1002;

    private CustomProgressDialog progressDialog;
    private Context context;

    private RelativeLayout rlFirstManager;
    private RelativeLayout rlSecondManager;
    private TextView tvSelFM;
    private TextView tvSelSM;
    private Button btnComposeMessageDone;
    private Button btnSkip;

    /**
     * Selected manager user ids as decimal strings. They stay null until the fetch or a selection
     * sets them, and callUpdateMyManagers replaces null with "0" before parsing.
     */
    private String firstManager, secondManager;
    /**
     * Names shown in tvSelFM and tvSelSM, and written to preferences after the update returns
     * response code 1200.
     */
    private String firstManagerName, secondManagerName;

    /**
     * Value of the "from" intent extra; only the exact string "signup" changes behaviour, while
     * null or any other value takes the default path.
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_managers);
        // initViews must run first: the click listeners attach to views it looks up, and
        // callGetManagers uses the context and progressDialog it assigns.
        initViews();
        initClickListeners();
        callGetManagers();
    }

    private void initViews() {
        context = this;
        progressDialog = new CustomProgressDialog(MyManagersActivity.this, R.drawable.loader_big);
        // Hide next button
        // Change header title
        findViewById(R.id.next).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.headerTextview)).setText("Set Reporting Manager");
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        rlFirstManager = (RelativeLayout) findViewById(R.id.rlFirstManager);
        rlSecondManager = (RelativeLayout) findViewById(R.id.rlSecondManager);
        tvSelFM = (TextView) findViewById(R.id.tvSelFM);
        tvSelSM = (TextView) findViewById(R.id.tvSelSM);
        btnComposeMessageDone = (Button) findViewById(R.id.btnComposeMessageDone);
        btnSkip = (Button) findViewById(R.id.btnSkip);

        from = getIntent().getStringExtra("from");
        // Skip is offered only in the sign-up flow; otherwise GONE removes it from the layout
        // entirely.
        if (from != null && !from.isEmpty() && from.equals("signup")) {
            btnSkip.setVisibility(View.VISIBLE);
        } else {
            btnSkip.setVisibility(View.GONE);
        }

        callGetManagers();
    }

    private void initClickListeners() {
        rlFirstManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyManagersActivity.this, UserSelectionActivity.class);
                intent.putExtra("page_title", "Reporting Manager");
                intent.putExtra("heading_title", "First Line Manager");
                // Passes the current id, which is still null if neither the fetch nor a selection
                // has set it yet.
                intent.putExtra("participants_id", firstManager);
                intent.putExtra("is_select_all", false);
                startActivityForResult(intent, FIRST_MANAGER);
            }
        });
        rlSecondManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyManagersActivity.this, UserSelectionActivity.class);
                intent.putExtra("page_title", "Reporting Manager");
                intent.putExtra("heading_title", "Second Line Manager");
                // Same screen as the first slot, differing only in heading, the id passed in and
                // the request code.
                intent.putExtra("participants_id", secondManager);
                intent.putExtra("is_select_all", false);
                startActivityForResult(intent, SECOND_MANAGER);
            }
        });
        btnComposeMessageDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callUpdateMyManagers();
            }
        });
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip clears both slots to id "0" with no names. A response code of 1200 then
                // stores "0" ids and null names in preferences.
                firstManager = "0";
                secondManager = "0";
                firstManagerName = null;
                secondManagerName = null;
                callUpdateMyManagers();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled selection leaves the previous id, name and label untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == FIRST_MANAGER) {
                // The "users" string becomes the id later passed to Long.parseLong, and
                // "users_name" becomes the label text.
                firstManager = data.getStringExtra("users");
                Log.d("FIRST_MANAGER", firstManager);
                data.getIntExtra("users_size", 0);
                firstManagerName = data.getStringExtra("users_name");
                tvSelFM.setText(firstManagerName);
            } else if (requestCode == SECOND_MANAGER) {
                secondManager = data.getStringExtra("users");
                Log.d("SECOND_MANAGER", secondManager);
                data.getIntExtra("users_size", 0);
                secondManagerName = data.getStringExtra("users_name");
                tvSelSM.setText(secondManagerName);
            }
        }
    }

    private void callGetManagers() {
        progressDialog.show();
        RapportApplication.getRestClient().getActivityService().getFrontLineManagers(
                SharedPreferenceUtil.getEmployeeID(context),
                SharedPreferenceUtil.getDomainNameOnly(context),
                SharedPreferenceUtil.getAuthKey(context),
                SharedPreferenceUtil.getVersion(context),
                new Callback<FrontLineManagersResponse>() {
                    @Override
                    public void success(FrontLineManagersResponse frontLineManagersResponse, Response response) {
                        progressDialog.dismiss();
                        // Only the first payload element is read. A non-null message is shown as
                        // an alert, and no manager data is read in that case.
                        FrontLineManagersResponse.Payload payload = frontLineManagersResponse.getPayload()[0];
                        if (payload.getMessage() != null) {
                            CommonUtil.showAlert(context, payload.getMessage());
                        } else {
                            FrontLineManagersResponse.Payload.FirstManager firstManager = payload.getFirstManagers();
                            FrontLineManagersResponse.Payload.SecondManager secondManager = payload.getSecondManager();

                            // Preferences take the server values unconditionally, so a userId of 0
                            // is stored as "0" even when the checks below leave the screen
                            // unchanged.
                            SharedPreferenceUtil.setFirstLineManagerId(context, String.valueOf(firstManager.getUserId()));
                            SharedPreferenceUtil.setFirstLineManagerName(context, firstManager.getName());
                            SharedPreferenceUtil.setSecondLineManagerId(context, String.valueOf(secondManager.getUserId()));
                            SharedPreferenceUtil.setSecondLineManagerName(context, secondManager.getName());

                            // Fields and label change only for a positive id with a non-null name.
                            // For example, userId 57 sets firstManager to "57", while userId 0
                            // keeps any earlier selection and the layout's label text.
                            if (firstManager.getUserId() > 0 && firstManager.getName() != null) {
                                // Qualified with MyManagersActivity.this because the local
                                // variable of the same name shadows the field.
                                MyManagersActivity.this.firstManager = String.valueOf(firstManager.getUserId());
                                firstManagerName = firstManager.getName();
                                tvSelFM.setText(firstManager.getName());
                            }
                            if (secondManager.getUserId() > 0 && secondManager.getName() != null) {
                                MyManagersActivity.this.secondManager = String.valueOf(secondManager.getUserId());
                                secondManagerName = secondManager.getName();
                                tvSelSM.setText(secondManager.getName());
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                        // On failure only the error text is shown; the fields keep whatever the
                        // user had already picked.
                        CommonUtil.showAlert(context, error.getMessage());
                    }
                });
    }

    private void callUpdateMyManagers() {
        progressDialog.show();
        // Nulls become "0" because Long.parseLong needs a numeric string, so with no fetch result
        // and no selection the request carries 0 and 0. An id string that is not a decimal number
        // makes Long.parseLong throw NumberFormatException.
        if (firstManager == null) {
            firstManager = "0";
        }
        if (secondManager == null) {
            secondManager = "0";
        }
        RapportApplication.getRestClient().getActivityService().updateFrontLineManagers(
                Long.parseLong(firstManager),
                Long.parseLong(secondManager),
                SharedPreferenceUtil.getEmployeeID(context),
                SharedPreferenceUtil.getDomainNameOnly(context),
                SharedPreferenceUtil.getAuthKey(context),
                SharedPreferenceUtil.getVersion(context),
                new Callback<MagazineCommonResponses>() {
                    @Override
                    public void success(MagazineCommonResponses magazineCommonResponses, Response response) {
                        progressDialog.dismiss();
                        CommonUtil.showAlert(context, magazineCommonResponses.getPayload()[0].getMessage());
                        // The alert appears whatever the code. Preferences are rewritten only when
                        // the first payload's response code is 1200, and goBack runs in both
                        // cases.
                        if (magazineCommonResponses.getPayload()[0].getResponseCode() == 1200) {
                            SharedPreferenceUtil.setFirstLineManagerName(context, firstManagerName);
                            SharedPreferenceUtil.setFirstLineManagerId(context, firstManager);
                            SharedPreferenceUtil.setSecondLineManagerName(context, secondManagerName);
                            SharedPreferenceUtil.setSecondLineManagerId(context, secondManager);
                        }

                        goBack();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                        // On a failed request the screen stays open, so the user can press Done
                        // again with the same selection.
                        CommonUtil.showAlert(context, error.getMessage());
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Routing system back through goBack lets the sign-up flow restart ContentActivity here
        // too.
        goBack();
    }

    private void goBack() {
        // When opened from sign-up, the task is cleared and ContentActivity starts as its new
        // root. In every case this screen finishes.
        if (from != null && !from.isEmpty() && from.equals("signup")) {
            Intent intent = new Intent(MyManagersActivity.this, ContentActivity.class);
            // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK.
            // Combined, they empty the current task before ContentActivity starts in it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        finish();
    }

}
