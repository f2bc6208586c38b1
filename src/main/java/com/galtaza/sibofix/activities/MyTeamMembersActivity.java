/*
 * Shows the members of one team, identified by the "teamId" extra, and lets the user add, replace
 * or remove members through server calls. onCreate loads the team's subordinates; setAdapter then
 * decides whether the "Add Player" action is visible. Add and replace both open
 * MyTeamMemberReplaceActivity for a result, with request code 2 for add and 1 for replace.
 * onActivityResult turns the returned ids into a confirmation dialog, and answering Yes runs the
 * matching service. Delete goes from the edit options dialog straight to a confirmation and then
 * the delete call. Each of the add, replace and delete calls closes this screen when it succeeds.
 */
package com.galtaza.sibofix.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtaza.sibofix.R;
import com.galtaza.sibofix.adapters.AdapterMyTeamMembers;
import com.galtaza.sibofix.model.SubordinatesModel;
import com.galtaza.sibofix.util.CommonResponse;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.components.XpButton;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyTeamMembersActivity extends Activity {

    private Context context;
    private ListView listView_my_teams;
    private CustomProgressDialog progressDialog;
    private AdapterMyTeamMembers adapterMyTeamMembers;
    /**
     * The header's "Add Player" action. initViews hides it, and only setAdapter can show it.
     */
    private TextView next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_teams);
        initViews();
        // initViews must run first: it sets context, which the preference read in this argument
        // list uses, and it creates the progress dialog that initService shows. A missing "teamId"
        // extra is sent as 0.
        initService(getIntent().getLongExtra("teamId",0),SharedPreferenceUtil.getEmployeeID(context));
    }


    /**
     * Function is use for binding the view
     */
    private void initViews() {
        context = this;
        listView_my_teams = (ListView) findViewById(R.id.listView_my_teams);
        progressDialog = new CustomProgressDialog(this, R.drawable.loader_big);
        next = (TextView) findViewById(R.id.next);
        next.setVisibility(View.INVISIBLE);


        ((TextView) findViewById(R.id.headerTextview))
                .setText(getString(R.string.my_teams));
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The coach id from the adapter goes in as the picker's "replaceToId" with request code 2.
        // The picker echoes it back, and onActivityResult reads it as coachId.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adapterMyTeamMembers!=null){
                    long coachId = adapterMyTeamMembers.getCoachId();
                    openUserSelection(getIntent().getLongExtra("teamId",0),coachId,"add",2);
                }
            }
        });
    }

    /**
     * userId names the user whose subordinates are requested. onCreate passes the logged-in
     * employee, and callServiceAgain passes another id while keeping the same team.
     */
    private void initService(long teamId,String  userId) {
        progressDialog.show();

        RapportApplication.getRestClient()
                .getActivityService()
                .getSubordinates(Long.toString(teamId), userId,
                        SharedPreferenceUtil.getEmployeeID(context),
                        SharedPreferenceUtil.getDoaminName(context),
                        SharedPreferenceUtil.getAuthKey(context),
                        SharedPreferenceUtil.getVersion(context),
                        new Callback<SubordinatesModel>() {
                            @Override
                            public void success(SubordinatesModel model, Response response) {
                                // Only payload[0] is read. A null element or an empty list shows
                                // an alert and leaves the current adapter in place.
                                if (model.getPayload()[0] != null && model.getPayload()[0].getSubordinates().size()>0) {
                                    setAdapter(model.getPayload()[0].getSubordinates());
                                }else{
                                    CommonUtil.showAlert(context, "No team members found to display.");

                                }
                                progressDialog.dismiss();
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                progressDialog.dismiss();
                                CommonUtil.showAlert(context, error.getMessage());
                            }
                        });

    }

    /**
     * members is never empty here, because success() checks size() > 0 first. "Add Player" is
     * shown only when the first member's getPsedoPlayer() returns 0; any other value hides it.
     */
    private void setAdapter(List<SubordinatesModel.Subordinate> members) {
        adapterMyTeamMembers = new AdapterMyTeamMembers(members,this);
        listView_my_teams.setAdapter(adapterMyTeamMembers);

        if(members!=null && (members.get(0).getPsedoPlayer()==0)){
            showAddPlayerButton(true);
        }else{
            showAddPlayerButton(false);
        }

    }

    private void showAddPlayerButton(boolean status){
        if(status){
            next.setVisibility(View.VISIBLE);
            next.setText("Add Player");
        }else{
            next.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * coachId and userId arrive from the add confirmation, which got them from the picker result
     * with request code 2.
     */
    private void initAddService(String coachId,String userId) {
        progressDialog.show();

        RapportApplication.getRestClient()
                .getActivityService()
                .addPlayer(Long.toString(getIntent().getLongExtra("teamId",0)),coachId,userId,
                        SharedPreferenceUtil.getEmployeeID(context),
                        SharedPreferenceUtil.getDoaminName(context),
                        SharedPreferenceUtil.getAuthKey(context),
                        SharedPreferenceUtil.getVersion(context),
                        new Callback<CommonResponse>() {

                            @Override
                            public void failure(RetrofitError error) {
                                progressDialog.dismiss();
                                CommonUtil.showAlert(context, error.getMessage());
                            }

                            @Override
                            public void success(CommonResponse model, Response response) {
                                if (model.getPayload()[0] != null) {
                                    CommonUtil.showAlert(context, model.getPayload()[0].getMessage());
                                }
                                progressDialog.dismiss();
                                // On success the screen closes instead of reloading the list, so
                                // the server message alert is the only feedback.
                                finish();
                            }
                        });

    }

    /**
     * Builds a custom dialog for one member with three actions: close, replace (opens the picker
     * for this member) and delete (asks for confirmation). Each action dismisses the dialog
     * itself.
     */
    public void showEditAlertOptions(final long replaceFromId){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        final View textEntryView = LayoutInflater.from(this).inflate(R.layout.alert_my_teams_edit_options, null);

        final AlertDialog alertDialog1 = alertDialog.create();
        alertDialog1.setView(textEntryView);

        ImageView btn_Close = ((ImageView) textEntryView.findViewById(R.id.iv_cancel_overlay));
        XpButton btn_replace = ((XpButton) textEntryView.findViewById(R.id.btn_replace));
        XpButton btn_delete = ((XpButton) textEntryView.findViewById(R.id.btn_delete));

        btn_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog1.dismiss();
            }
        });

        btn_replace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This member's id travels to the picker as "replaceToId" with request code 1, so
                // onActivityResult gets it back next to the chosen user's id.
                openUserSelection(getIntent().getLongExtra("teamId",0),replaceFromId,"replace",1);
                alertDialog1.dismiss();
            }
        });

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The options dialog is dismissed before the removal confirmation opens, so only
                // one dialog is on screen.
                alertDialog1.dismiss();
                showReplaceCaution(replaceFromId);
            }
        });

        alertDialog1.show();
    }

    /**
     * Reloads the list using the given user as the one whose subordinates are fetched; the team id
     * still comes from the launch intent.
     */
    public void callServiceAgain(long userId){
        initService(getIntent().getLongExtra("teamId",0),Long.toString(userId));
    }

    /**
     * message fills the picker's hint, for example "add" gives "Select user to add". req comes
     * back as requestCode in onActivityResult.
     */
    private void openUserSelection(long teamId,long replaceToId,String message,int req){
        Intent in = new Intent(this,MyTeamMemberReplaceActivity.class);
        in.putExtra("teamId",teamId);
        in.putExtra("replaceToId",replaceToId);
        in.putExtra("title",message);
        startActivityForResult(in,req);
    }

    /**
     * The long overload handles removal; the String overload below handles replacement. Here "No"
     * only closes the dialog and keeps the screen open.
     */
    public void showReplaceCaution(final long replaceFromId){

        new AlertDialog.Builder(context)
                .setTitle("Remove user")
                .setMessage("Removing this member may cause a change in the rankings or players within your team. Are you sure you want to proceed?")

                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Continue with delete operation
                        dialog.dismiss();
                        initDeleteService(replaceFromId);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Sends the team id and member id as strings. On success it shows the server message and
     * closes the screen.
     */
    private void initDeleteService(long replaceFromId) {
        progressDialog.show();

        RapportApplication.getRestClient()
                .getActivityService()
                .deleteSubordinates(Long.toString(getIntent().getLongExtra("teamId",0)),Long.toString(replaceFromId),
                        SharedPreferenceUtil.getEmployeeID(context),
                        SharedPreferenceUtil.getDoaminName(context),
                        SharedPreferenceUtil.getAuthKey(context),
                        SharedPreferenceUtil.getVersion(context),
                        new Callback<CommonResponse>() {

                            @Override
                            public void failure(RetrofitError error) {
                                progressDialog.dismiss();
                                CommonUtil.showAlert(context, error.getMessage());
                            }

                            @Override
                            public void success(CommonResponse model, Response response) {
                                if (model.getPayload()[0] != null) {

                                    CommonUtil.showAlert(context, model.getPayload()[0].getMessage());
                                }

                                progressDialog.dismiss();
                                finish();
                            }
                        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request codes match the openUserSelection calls: 1 is replace (from the edit
        // options) and 2 is add (from the "next" action).
        if (requestCode == 1) {

            // No extras are returned when no user was selected
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                String userId = bundle.getString("userId","");
                String replaceToId = bundle.getString("replaceToId", "");
                // The picked user's id becomes the replaceFromId parameter, and the member that
                // opened the picker becomes replaceToId. Both go to replacePlayers in that order.
                showReplaceCaution(userId,replaceToId);
            }
        }else if (requestCode == 2) {

            // The picker adds extras only when a user was chosen, so cancelling or finishing
            // without a pick does nothing here.
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                String userId = bundle.getString("userId","");
                // For request code 2, the picker's "replaceToId" carries back the coach id that
                // the "next" action sent.
                String coachId = bundle.getString("replaceToId", "");
                showAddCaution(coachId,userId);
            }
        }
    }

    /**
     * Unlike the removal confirmation, answering "No" here also closes the whole screen.
     */
    public void showReplaceCaution(final String replaceFromId,final String replaceToId){

        new AlertDialog.Builder(context)
                .setTitle("Replace user")
                .setMessage("Replacing this member may cause a change in the rankings or players within your team. Are you sure you want to proceed?")

                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        initReplaceService(replaceFromId,replaceToId);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    /**
     * Confirmation for adding a player. "Yes" sends coachId and userId to initAddService, and "No"
     * closes the screen.
     */
    private void showAddCaution(final String coachId,final String userId){

        new AlertDialog.Builder(context)
                .setTitle("Add user")
                .setMessage("Adding this member may cause a change in the rankings or players within your team. Are you sure you want to proceed?")

                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        initAddService(coachId,userId);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    /**
     * Sends both ids unchanged, in the order showReplaceCaution received them. On success it shows
     * the server message and closes the screen.
     */
    private void initReplaceService(String replaceFromId,String replaceToId) {
        progressDialog.show();

        RapportApplication.getRestClient()
                .getActivityService()
                .replacePlayers(Long.toString(getIntent().getLongExtra("teamId",0)),replaceFromId,replaceToId,
                        SharedPreferenceUtil.getEmployeeID(context),
                        SharedPreferenceUtil.getDoaminName(context),
                        SharedPreferenceUtil.getAuthKey(context),
                        SharedPreferenceUtil.getVersion(context),
                        new Callback<CommonResponse>() {

                            @Override
                            public void failure(RetrofitError error) {
                                progressDialog.dismiss();
                                CommonUtil.showAlert(context, error.getMessage());
                            }

                            @Override
                            public void success(CommonResponse model, Response response) {
                                if (model.getPayload()[0] != null) {
                                    CommonUtil.showAlert(context, model.getPayload()[0].getMessage());
                                }
                                progressDialog.dismiss();
                                finish();
                            }
                        });

    }


}
