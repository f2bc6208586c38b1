/*
 * Fetches the user's activity data once on creation, but only when NetworkUtil reports a
 * connection. It then lists the metric entries of the first payload through NewMetricsAdapter. The
 * same list backs the adapter and is kept in metricList, so the row click handler can map a
 * position to its entry and open MetricDetailActivity. Without a connection only an alert is shown
 * and no request is made.
 */
package com.galtaza.sibofix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velralia.network.rest.response.ActivityResponse;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.adapters.activities.NewMetricsAdapter;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.util.NetworkUtil;

import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyMetricStatsActivity extends AppCompatActivity {

    private Context context;
    private CustomProgressDialog progressDialog;
    private ListView listView_metric_list;

    /**
     * Assigned only by populateData when the list has entries; rows and their clicks exist only
     * after that.
     */
    private List<ActivityResponse.UserMetricData> metricList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_metric_stats);
        initViews();
        initClickListeners();
        // Connectivity is checked once here; there is no retry if the device reconnects later.
        int status = NetworkUtil.getConnectivityStatus(context);
        if (status != NetworkUtil.TYPE_NOT_CONNECTED) {
            restServiceCall();
        } else {
            CommonUtil.showAlert(context, "No internet connection");
        }
    }

    private void initViews() {
        // context must be set before the progress dialog, the connectivity check and the request
        // use it.
        context = this;
        progressDialog = new CustomProgressDialog(context, R.drawable.loader_big);
        findViewById(R.id.next).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.headerTextview)).setText("My Metrics Stats");

        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView_metric_list = (ListView) findViewById(R.id.listView_metric_list);
    }

    private void initClickListeners() {
        listView_metric_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes metricList directly because the adapter was built from this
                // same list.
                ActivityResponse.UserMetricData userMetricData = metricList.get(position);
                Intent intent = new Intent(MyMetricStatsActivity.this, MetricDetailActivity.class);
                // Passes the metric's id and display name to the detail screen as extras.
                intent.putExtra("metricId", userMetricData.getMetricId());
                intent.putExtra("name", userMetricData.getName());
                startActivity(intent);
            }
        });
    }

    private void restServiceCall() {
        // The timestamps logged before and after the call let the round-trip time be read from
        // logcat.
        Log.e("Time Before ud service", String.valueOf(System.currentTimeMillis()));
        progressDialog.show();
        RapportApplication.getRestClient().getActivityService().getActivity(
                SharedPreferenceUtil.getEmployeeID(context),
                SharedPreferenceUtil.getDomainNameOnly(context),
                SharedPreferenceUtil.getAuthKey(context),
                SharedPreferenceUtil.getVersion(context),
                new Callback<ActivityResponse>() {
                    @Override
                    public void success(ActivityResponse activityResponse, Response response) {
                        // populateData runs before dismiss, so the loader stays up while the
                        // adapter is built.
                        populateData(activityResponse);
                        Log.e("Time after ud success", String.valueOf(System.currentTimeMillis()));
                        progressDialog.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e("Time after ud failure", String.valueOf(System.currentTimeMillis()));
                        CommonUtil.showAlert(context, error.getMessage());
                        progressDialog.dismiss();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity if it is destroyed while a
        // request is pending.
        progressDialog.dismiss();
        super.onDestroy();
    }

    private void populateData(ActivityResponse activityResponse) {
        // Only the first payload element is used, and its metric array may be null.
        ActivityResponse.UserMetricData[] userMetricDataArray = activityResponse.getPayload()[0].getUserMetricData();

        // A null array and an empty one are handled alike: the list is hidden and an alert shown.
        // An array of three entries instead shows three rows.
        if (userMetricDataArray != null && userMetricDataArray.length != 0) {
            listView_metric_list.setVisibility(View.VISIBLE);

            // Arrays.asList wraps the array in a fixed-size list backed by it, with no copy made.
            metricList = Arrays.asList(userMetricDataArray);
            NewMetricsAdapter newMetricsAdapter = new NewMetricsAdapter(this, R.layout.list_item_metric, metricList);
            listView_metric_list.setAdapter(newMetricsAdapter);
        } else {
            listView_metric_list.setVisibility(View.GONE);
            CommonUtil.showAlert(this, "You don't have any metric stats.");
        }
    }

}
