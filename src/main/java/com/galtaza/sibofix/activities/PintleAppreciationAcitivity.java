/*
 * Shows three engagement counts (sent broadcasts, liked broadcasts, comments) from the activity
 * REST call for the current employee, with pull-to-refresh to reload them. onCreate sets up views
 * and the swipe listener, then either fetches when the shared-preference refresh flag is false, or
 * hands the saved response straight to populateData. Each successful fetch stores the response in
 * actResponseSaved before filling the counts. Both callbacks stop the swipe spinner and dismiss
 * the progress dialog.
 */
package com.galtaza.sibofix.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralia.network.rest.response.ActivityResponse;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.util.NetworkUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PintleAppreciationAcitivity extends Activity {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Context context;
    private CustomProgressDialog progressDialog;
    private ActivityResponse actResponseSaved;
    private TextView myBroadcastCount, broadcastILike, myCommentsCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pintle_appreciation);

        initViews();
        initSwipe();

        // When the refresh flag is set, no request is made; populateData leaves the counts
        // untouched if the saved response is null.
        if(!SharedPreferenceUtil.isRefresh(context)){
            // The fetch starts only when some connection type is reported; otherwise an alert is
            // shown and the counts keep their layout values.
            if(NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED){
                restServiceCall();
            }else{
                CommonUtil.showAlert(context, "No internet connection");
            }
        }else {
            populateData(actResponseSaved);
        }
    }

    private void initViews() {
        context = this;
        progressDialog = new CustomProgressDialog(context, R.drawable.loader_big);

        findViewById(R.id.next).setVisibility(View.INVISIBLE);

        TextView heading = (TextView) findViewById(R.id.headerTextview);
        heading.setText(getString(R.string.appreciation));


        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        myBroadcastCount = (TextView) findViewById(R.id.my_broadcasts_count);
        broadcastILike = (TextView) findViewById(R.id.broadcasts_i_like_count);
        myCommentsCount = (TextView) findViewById(R.id.my_comments_count);
    }

    private void initSwipe() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshActivities);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.rapport_blue);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED){
                    restServiceCall();
                }else {
                    // No request runs on this path, so the spinner has to be stopped here or it
                    // would keep spinning.
                    mSwipeRefreshLayout.setRefreshing(false);
                    CommonUtil.showAlert(context, "No internet connection");
                }
            }
        });
    }

    private void restServiceCall() {
        Log.e("Time Before ud service", String.valueOf(System.currentTimeMillis()));
        // The blocking dialog is shown only for a fetch that the swipe gesture did not start, so
        // the swipe spinner and the dialog never show together.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            progressDialog.show();
        }

        RapportApplication.getRestClient().getActivityService().getActivity(
                SharedPreferenceUtil.getEmployeeID(context)
                , SharedPreferenceUtil.getDomainNameOnly(context)
                , SharedPreferenceUtil.getAuthKey(context)
                , SharedPreferenceUtil.getVersion(context)
                , new Callback<ActivityResponse>() {
                    @Override
                    public void success(ActivityResponse activityResponse, Response response) {
                        actResponseSaved = activityResponse;

                        populateData(actResponseSaved);

                        Log.e("Time after ud success", String.valueOf(System.currentTimeMillis()));
                        mSwipeRefreshLayout.setRefreshing(false);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e("Time after ud failure", String.valueOf(System.currentTimeMillis()));
                        CommonUtil.showAlert(context, error.getMessage());
                        mSwipeRefreshLayout.setRefreshing(false);
                        progressDialog.dismiss();
                    }
                });
    }

    private void populateData(ActivityResponse activityResponse) {
        // The counts update only when the response, its payload array, the first payload element
        // and its engagement stats are all non-null; otherwise the TextViews keep their current
        // text.
        if (activityResponse != null && activityResponse.getPayload() != null &&
                activityResponse.getPayload().length > 0 && activityResponse.getPayload()[0] != null &&
                activityResponse.getPayload()[0].getEngagementStats() != null) {
            myBroadcastCount.setText(activityResponse.getPayload()[0].getEngagementStats().getSentBroadcastCount());
            broadcastILike.setText(activityResponse.getPayload()[0].getEngagementStats().getLikedBroadcastCount());
            myCommentsCount.setText(activityResponse.getPayload()[0].getEngagementStats().getCommentsCount());
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
