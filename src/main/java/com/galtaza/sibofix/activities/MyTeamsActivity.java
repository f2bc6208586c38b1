/*
 * Fetches the logged-in user's teams and lists them. myTeamMembers opens MyTeamMembersActivity for
 * one team by passing its id. This screen uses the same activity_my_teams layout as the members
 * screen, so it hides that layout's "next" action and shows only the list, the header title and
 * the back button.
 */
package com.galtaza.sibofix.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtaza.sibofix.R;
import com.galtaza.sibofix.adapters.AdapterMyTeams;
import com.galtaza.sibofix.model.TeamInfoModel;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyTeamsActivity extends Activity {

    private Context context;
    private ListView listView_my_teams;
    private CustomProgressDialog progressDialog;
    private AdapterMyTeams adapterMyTeams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_teams);
        initViews();
        initService();
    }


    /**
     * Function is use for binding the view
     */
    private void initViews() {
        context = this;
        listView_my_teams = (ListView) findViewById(R.id.listView_my_teams);
        progressDialog = new CustomProgressDialog(this, R.drawable.loader_big);

        // The shared layout's "next" action is hidden here because this screen has nothing to add.
        findViewById(R.id.next).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.headerTextview))
                .setText(getString(R.string.my_teams));
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Runs once from onCreate after initViews, which supplies context and the progress dialog. The
     * request is made with the employee id, domain name, auth key and version read from shared
     * preferences.
     */
    private void initService() {
        progressDialog.show();

        RapportApplication.getRestClient()
                .getActivityService()
                .getTeams(SharedPreferenceUtil.getEmployeeID(context),
                        SharedPreferenceUtil.getDoaminName(context),
                        SharedPreferenceUtil.getAuthKey(context),
                        SharedPreferenceUtil.getVersion(context),
                        new Callback<TeamInfoModel>() {

                            @Override
                            public void failure(RetrofitError error) {
                                progressDialog.dismiss();
                                CommonUtil.showAlert(context, error.getMessage());
                            }

                            @Override
                            public void success(TeamInfoModel model, Response response) {
                                // Only payload[0] is read. A null element or an empty team list
                                // shows an alert and leaves the list empty.
                                if (model.getPayload()[0] != null && model.getPayload()[0].getTeams().size()>0) {
                                    setAdapter(model.getPayload()[0].getTeams());
                                }else{
                                    CommonUtil.showAlert(context, "No teams found to display.");
                                }
                                progressDialog.dismiss();
                            }
                        });

    }

    /**
     * Passes this activity along with the teams, so the adapter receives the screen that owns
     * myTeamMembers.
     */
    private void setAdapter(List<TeamInfoModel.Team> teams) {
        adapterMyTeams = new AdapterMyTeams(teams,this);
        listView_my_teams.setAdapter(adapterMyTeams);
    }

    /**
     *  On click should open My team members page with current team id.
     * @param teamId
     */
    public void myTeamMembers(long teamId){
        Log.d("teamId",""+teamId);
        Intent in = new Intent(context,MyTeamMembersActivity.class);
        in.putExtra("teamId",teamId);
        startActivity(in);
    }

}
