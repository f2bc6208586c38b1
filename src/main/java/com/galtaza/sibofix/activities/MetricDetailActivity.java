/*
 * Shows one metric's detail for the metric id and name passed in the launching intent. On creation
 * it starts two independent requests, one for the user's activity and one for trends, both behind
 * one shared progress dialog. The activity answer fills the list at once and sets the
 * personal-best header. The trend answer is only stored until the trend tab is tapped. The
 * activity and trend tabs swap the list's adapter and move the underline image between the two
 * tabs.
 */
package com.galtaza.sibofix.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralia.network.rest.response.ActivityResponse;
import com.velralia.network.rest.response.UserActivityResponse;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.adapters.activities.MetricActivityAdapter;
import com.galtaza.sibofix.adapters.activities.TrendAdapter;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MetricDetailActivity extends AbstractRapportActivity implements  View.OnClickListener {

    private ImageView back;
    private TextView headerTextview;
    private TextView next;
    private TextView activityText;
    private TextView trendText;
    private ListView metricDetailList;
    private TextView currentUnit;
    private MetricActivityAdapter activityadapter;
    private TrendAdapter adapterTrend;
    private String metricId;
    private ActivityResponse.UserMetricData metricModel;
    private UserActivityResponse trendResonce;
    private TextView intervalText;
    private CustomProgressDialog progressDialog;
    private RelativeLayout navigationLayout;
    private ArrayList<UserActivityResponse.Payload.UserActivityList> activitylist = new ArrayList<>();
    private ArrayList<UserActivityResponse.Payload.UserTrendList> trendlist = new ArrayList<>();
    private ImageView activityBottom;
    private ImageView trendBottom;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metric_detail);
        // Must run before initView, because initView starts the requests, and showProgressDialog
        // dereferences progressDialog.
        initProgressDialog();
        initView();
        // Runs after initView, since it attaches listeners to the view fields that initView
        // assigns.
        setOnClickListner();
    }

    private void setOnClickListner() {

        back.setOnClickListener(this);
        next.setOnClickListener(this);
        activityText.setOnClickListener(this);
        trendText.setOnClickListener(this);

    }


    private void initView() {

        back = (ImageView) findViewById(R.id.back);
        headerTextview = (TextView) findViewById(R.id.headerTextview);
        next = (TextView) findViewById(R.id.next);
        metricDetailList=(ListView)findViewById(R.id.metricDetailList);
        trendText=(TextView)findViewById(R.id.trendText);
        activityText=(TextView)findViewById(R.id.activityText);
        activityBottom=(ImageView)findViewById(R.id.iv_activity_bottom);
        trendBottom=(ImageView)findViewById(R.id.iv_trend_bottom);
        currentUnit=(TextView)findViewById(R.id.currentUnit);
        intervalText=(TextView)findViewById(R.id.intervalText);
        navigationLayout=(RelativeLayout)findViewById(R.id.navigation_layout);
        // The navigation bar is recolored only when the branding flag equals "1", ignoring case.
        // The stored bar color is prefixed with '#' for Color.parseColor, which throws
        // IllegalArgumentException on text it cannot parse.
        if(SharedPreferenceUtil.getBrandingForce(MetricDetailActivity.this).equalsIgnoreCase("1")){
            navigationLayout.setBackgroundColor(Color.parseColor("#" + SharedPreferenceUtil.getBarColor(MetricDetailActivity.this)));
        }

        // The metric id has to be read before the two requests below, which send it to the
        // service.
        metricId=getIntent().getStringExtra("metricId");
        String name=getIntent().getStringExtra("name");
        headerTextview.setText(name);
        // Both requests are in flight together, and their callbacks may arrive in either order.
        getUserActivity();
        getUserTrend();


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.back:
                CommonUtil.hideKeyboardFragment(this, back);
                finish();
                break;
            case R.id.activityText:
                activityBottom.setVisibility(View.VISIBLE);
                trendBottom.setVisibility(View.INVISIBLE);
                // Reattaches the adapter built by the activity response. Until that response
                // succeeds the adapter is null, and the list shows nothing. The header text views
                // keep whatever the trend tab last wrote to them.
                metricDetailList.setAdapter(activityadapter);

                break;
            case R.id.trendText:
                activityBottom.setVisibility(View.INVISIBLE);
                trendBottom.setVisibility(View.VISIBLE);
                // Uses the stored trend response. If it has not arrived, updateTrendList returns
                // early, so only the underline moves and the list stays as it was.
                updateTrendList(trendResonce);
                break;
            default:
                break;
        }
    }


    private void getUserActivity() {

        Log.e("Time Before ud service",String.valueOf(System.currentTimeMillis()));
        showProgressDialog();
                RapportApplication.getRestClient().getActivityService().getUserActivity(metricId, SharedPreferenceUtil.getEmployeeID(MetricDetailActivity.this), SharedPreferenceUtil.getDomainNameOnly(MetricDetailActivity.this), SharedPreferenceUtil.getAuthKey(MetricDetailActivity.this), SharedPreferenceUtil.getVersion(MetricDetailActivity.this), new Callback<UserActivityResponse>() {
                    @Override
                    public void success(UserActivityResponse userActivityResponse, Response response) {
                        hideProgressDialog();
                        // Only the first payload entry is read. A null responseCode is treated as
                        // success, and any other value shows that entry's message instead.
                        if (userActivityResponse.payload.get(0).responseCode == null) {
                            // Appends to the field list, which the adapter created next wraps, so
                            // this must happen before updateActivityList.
                            activitylist.addAll(userActivityResponse.payload.get(0).activities);
                            updateActivityList(userActivityResponse);
                        } else {
                            CommonUtil.showAlert(MetricDetailActivity.this, userActivityResponse.payload.get(0).message);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e("Time after ud failure",String.valueOf(System.currentTimeMillis()));
                        CommonUtil.showAlert(MetricDetailActivity.this, error.getMessage());
                        hideProgressDialog();
                    }
                });

    }

    private void updateActivityList(UserActivityResponse userActivityResponse) {

        // A new adapter is made over the shared activitylist. It is also kept in a field so the
        // activity tab can restore it later.
        activityadapter=new MetricActivityAdapter(this,activitylist);
        metricDetailList.setAdapter(activityadapter);
        intervalText.setText(userActivityResponse.payload.get(0).personalBestOn);
        // Concatenating with an empty string turns personalBest into text whatever its type. For
        // example, 12 becomes "12".
        currentUnit.setText(""+userActivityResponse.payload.get(0).personalBest);
    }

    private void getUserTrend() {

        Log.e("Time Before ud service",String.valueOf(System.currentTimeMillis()));
        showProgressDialog();
        RapportApplication.getRestClient().getActivityService().getUserTrend(metricId, SharedPreferenceUtil.getEmployeeID(MetricDetailActivity.this), SharedPreferenceUtil.getDomainNameOnly(MetricDetailActivity.this), SharedPreferenceUtil.getAuthKey(MetricDetailActivity.this), SharedPreferenceUtil.getVersion(MetricDetailActivity.this), new Callback<UserActivityResponse>() {
            @Override
            public void success(UserActivityResponse trendResonce, Response response) {
                hideProgressDialog();
                // Stored without touching the UI. It is shown only when the user taps the trend
                // tab.
                MetricDetailActivity.this.trendResonce=trendResonce;
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("Time after ud failure",String.valueOf(System.currentTimeMillis()));
                CommonUtil.showAlert(MetricDetailActivity.this, error.getMessage());
                hideProgressDialog();
            }
        });

    }

    /**
     * Called on each trend-tab tap, so it can run many times with the same response.
     */
    private void updateTrendList(UserActivityResponse trendResonce) {
        // The trend request may not have answered yet, or may have failed
        if (trendResonce == null) {
            return;
        }
        if (trendResonce.payload.get(0).responseCode == null) {
            // Cleared before refilling so that repeated taps do not append the same trends again.
            trendlist.clear();
            trendlist.addAll(trendResonce.payload.get(0).trends);
            // With an empty trend list the current adapter stays attached, but the header values
            // below are still replaced with the trend response's personal best.
            if(trendlist.size()>0){
                adapterTrend=new TrendAdapter(this,trendlist);
                metricDetailList.setAdapter(adapterTrend);
            }
            intervalText.setText(trendResonce.payload.get(0).personalBestOn);
            currentUnit.setText(""+trendResonce.payload.get(0).personalBest);
        } else {
            CommonUtil.showAlert(this, trendResonce.payload.get(0).message);
        }

    }

    /**
     * The null check means repeated calls reuse the single dialog instead of creating another.
     */
    private void initProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this, R.drawable.loader_big);
        }
    }


    private void showProgressDialog() {
        // Both requests call this at startup, so the guard keeps the second call from showing an
        // already visible dialog. The dialog is not counted per request.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgressDialog() {
        // Whichever callback arrives first dismisses the dialog. Later calls find it hidden and do
        // nothing.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
