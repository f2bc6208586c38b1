/*
 * Shows the leaderboard of one contest. onCreate reads the contest id and a serialized Challenge
 * from the intent. When the device is online it fetches the leaderboard, and a reply without a
 * message replaces the rows stored for that contest. Whether the call succeeds or fails, and also
 * when offline, the list is drawn from the local ChallengeDao store, so the last saved leaderboard
 * still shows without a connection. An empty result shows the no-data text instead of the list.
 */
package com.galtaza.sibofix.challenges.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtaza.sibofix.R;
import com.galtaza.sibofix.challenges.adapters.ChallengeLeaderboardAdapter;
import com.galtaza.sibofix.challenges.db.ChallengeDao;
import com.galtaza.sibofix.challenges.responses.Challenge;
import com.galtaza.sibofix.challenges.responses.ChallengesResponse;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.util.NetworkUtil;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChallengeLeaderboardActivity extends AppCompatActivity {
    private ListView listViewChallenges;
    private Context context;
    private CustomProgressDialog progressDialog;
    private ChallengeDao challengeDao;
    private TextView next, tvNoDataFound, headerTextview;
    private Challenge challenge;

    private long contestId;
    /**
     * Holds the rows from the latest local query, and the adapter is built from them.
     */
    List<Challenge.Leaderboard> leaderboards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_leaderboard);
        // initViews must run first, because it sets context and contestId, which are used right
        // below.
        initViews();
        if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
            callGetChallengeLeaderboardService(contestId);
        } else {
            CommonUtil.showAlert(context, "No internet connection");
            setChallengesData();
        }
    }

    private void initViews() {
        context = this;
        progressDialog = new CustomProgressDialog(context, R.drawable.loader_big);
        next = (TextView) findViewById(R.id.next);
        // This screen has no forward action and no header title, so both views are hidden.
        next.setVisibility(View.GONE);
        headerTextview = (TextView) findViewById(R.id.headerTextview);
        headerTextview.setVisibility(View.GONE);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChallengeLeaderboardActivity.this.finish();
            }
        });

        tvNoDataFound = (TextView) findViewById(R.id.tvNoDataFound);
        listViewChallenges = (ListView) findViewById(R.id.listViewChallenges);
        challengeDao = new ChallengeDao();
        // Without an "id" extra the contest id is 0, which is then used both for the request and
        // for the local lookups.
        contestId = getIntent().getLongExtra("id", 0);
        challenge = (Challenge) getIntent().getSerializableExtra("Challenge");

    }


    private void callGetChallengeLeaderboardService(long id) {
        // The dialog shown here is dismissed in both callbacks.
        progressDialog.show();
        RapportApplication.getRestClient().getActivityService()
                .getChallengeLeaderboard(id, SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDomainNameOnly(context),
                        SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), new retrofit.Callback<ChallengesResponse>() {

                            @Override
                            public void success(ChallengesResponse challengesResponse, Response response) {
                                // A null message in the first payload entry marks a data reply.
                                // Only the leaderboard of the first quick contest is saved.
                                if (challengesResponse.getPayload()[0].getMessage() == null) {
                                    persistData(challengesResponse.getPayload()[0].getQuickContests().get(0).getLeaderboard());
                                } else {
                                    CommonUtil.showAlert(context, challengesResponse.getPayload()[0].getMessage());
                                }


                                // The list is redrawn after either branch, so an error message
                                // still leaves the stored leaderboard on screen.
                                setChallengesData();
                                progressDialog.dismiss();
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                CommonUtil.showAlert(context, error.getMessage());
                                setChallengesData();
                                progressDialog.dismiss();
                            }
                        });
    }

    private void persistData(List<Challenge.Leaderboard> leaderboards) {
        // The old rows for this contest are deleted before the new ones are added, so a refresh
        // replaces them rather than adding to them.
        challengeDao.deleteLeaderboard(contestId);
        challengeDao.addLeaderboard(leaderboards, contestId);
    }


    private void setChallengesData() {
        // The employee id is stored as a string and parsed here. Long.parseLong throws
        // NumberFormatException if the stored value is not a number.
        long employeeId = Long.parseLong(SharedPreferenceUtil.getEmployeeID(context));
        leaderboards = challengeDao.getLeaderboard(contestId, employeeId);

        if (leaderboards.size() == 0) {
            tvNoDataFound.setVisibility(View.VISIBLE);
            listViewChallenges.setVisibility(View.GONE);
        } else {
            tvNoDataFound.setVisibility(View.GONE);
            listViewChallenges.setVisibility(View.VISIBLE);
            // A new adapter is built on each redraw and is given the Challenge from the intent
            // along with the rows.
            ChallengeLeaderboardAdapter adapter = new ChallengeLeaderboardAdapter(context, R.id.listViewChallenges, leaderboards, challenge);
            listViewChallenges.setAdapter(adapter);
        }

    }
}
