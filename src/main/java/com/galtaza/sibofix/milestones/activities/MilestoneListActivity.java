/*
 * Shows a two-tab list of upcoming and achieved milestones, fetched page by page from a REST
 * service, stored through MilestoneDao and always displayed by re-reading that store. onCreate
 * fetches the first upcoming page when online, and each upcoming success chains an achieved
 * request, so one start fills both tabs; offline it shows what is already stored. Switching tabs
 * only re-reads the store, while scrolling to the end of the list requests the next page of the
 * selected tab. The scroll listener and both callbacks share flag_loading and the footer row: a
 * request sets them and removeFooter clears them.
 */
package com.galtaza.sibofix.milestones.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtaza.sibofix.R;
import com.galtaza.sibofix.milestones.adapters.MilestoneListAdapter;
import com.galtaza.sibofix.milestones.db.MilestoneDao;
import com.galtaza.sibofix.milestones.responses.Milestone;
import com.galtaza.sibofix.milestones.responses.MilestoneListResponse;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.util.NetworkUtil;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MilestoneListActivity extends AppCompatActivity {

    private Context context;
    private CustomProgressDialog progressDialog;
    private TextView tvNoDataFound, next, headerTextview;
    private RelativeLayout tabUpcoming, tabAchieved;
    private TextView bottomAchieved;
    private TextView bottomUpcoming;
    /**
     * Rows shown for the selected tab, replaced on every setMilestoneData call; requestLoadMore
     * reads its size to decide whether another page may exist.
     */
    private List<Milestone> milestones;
    private MilestoneDao milestoneDao;
    private ListView listViewMilestone;
    /**
     * Kept mutually exclusive by setTabVisibility; the callbacks check them so a response only
     * redraws the list when its own tab is on screen.
     */
    private boolean isUpcomingSelected, isAchievedSelected;
    /**
     * Next page to request for each tab, starting at 1 and set to the server's returned page
     * number plus one after each successful response.
     */
    private int pageNoUpcoming = 1, pageNoAchieved = 1;
    private View footer;
    private boolean isLoadMore = false;
    /**
     * True from the moment a load-more request is sent until removeFooter runs, so repeated idle
     * scroll events at the bottom don't start a second request.
     */
    private boolean flag_loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_milestone_list);

        initViews();

        // Upcoming is the default tab, so the first fetch and the offline fallback below both use
        // the upcoming type.
        setTabVisibility(true);
        setTabChangeEvent();
        setListViewMilestoneListener();

        if (NetworkUtil.getConnectivityStatus(context)!= NetworkUtil.TYPE_NOT_CONNECTED){
            isLoadMore = false;
            callUpcomingMilestoneService(pageNoUpcoming);
        } else {
            CommonUtil.showAlert(context, "No internet connection");
            // Offline, the tab falls back to whatever milestones earlier successful responses
            // stored.
            setMilestoneData(MilestoneListResponse.MilestoneType.UPCOMING);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews(){

        context = this;
        progressDialog = new CustomProgressDialog(context, R.drawable.loader_big);
        next = (TextView) findViewById(R.id.next);
        next.setVisibility(View.GONE);
        headerTextview = (TextView) findViewById(R.id.headerTextview);
        headerTextview.setText("Milestones");
        ImageView back = (ImageView) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvNoDataFound = (TextView)findViewById(R.id.tvNoDataFound);
        tabUpcoming = (RelativeLayout) findViewById(R.id.tabUpcoming);
        tabAchieved = (RelativeLayout) findViewById(R.id.tabAchieved);
        bottomAchieved = (TextView) findViewById(R.id.bottomAchieved);
        bottomUpcoming = (TextView) findViewById(R.id.bottomUpcoming);

        listViewMilestone = (ListView) findViewById(R.id.listViewMilestone);

        milestoneDao = new MilestoneDao();
    }

    //Tab Management
    private void setTabVisibility(boolean isUpcomingSelected) {

        // The parameter shadows the field, hence the this. prefix; INVISIBLE rather than GONE
        // keeps each underline's space so the tab row does not shift.
        if (isUpcomingSelected) {
            this.isUpcomingSelected = true;
            this.isAchievedSelected = false;

            bottomUpcoming.setVisibility(View.VISIBLE);
            bottomAchieved.setVisibility(View.INVISIBLE);
        }
        else {
            this.isUpcomingSelected = false;
            this.isAchievedSelected = true;

            bottomUpcoming.setVisibility(View.INVISIBLE);
            bottomAchieved.setVisibility(View.VISIBLE);
        }
    }

    private void setTabChangeEvent(){

        tabUpcoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the tab that is already selected does nothing; a real switch redraws
                // from the stored records without any network call.
                if (!isUpcomingSelected){
                    setTabVisibility(true);
                    setMilestoneData(MilestoneListResponse.MilestoneType.UPCOMING);
                }
            }
        });

        tabAchieved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAchievedSelected){
                    setTabVisibility(false);
                    setMilestoneData(MilestoneListResponse.MilestoneType.ACHIEVED);
                }
            }
        });
    }

    private void setListViewMilestoneListener() {

        listViewMilestone.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Fires only when scrolling stops with the last row visible; with 20 rows, a last
                // visible position of 19 equals getCount() - 1 = 19 and a load is requested.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (listViewMilestone.getLastVisiblePosition() >= listViewMilestone.getCount() - 1) {
                        if (flag_loading == false) {
                            requestLoadMore();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    public void requestLoadMore() {

        if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
            // A full page is taken to hold 20 rows: 40 displayed rows means another page may
            // follow, while 37 means the last page was short and nothing more is requested.
            if (milestones.size() % 20 == 0) {
                isLoadMore = true;
                flag_loading = true;
                LayoutInflater mInflater = (LayoutInflater)
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A fresh footer is inflated per request and kept in the field so removeFooter can
                // take it off again once a response arrives.
                footer = mInflater.inflate(R.layout.footer_row, null, false);
                listViewMilestone.addFooterView(footer);

                // The upcoming request also chains an achieved request on success, so loading more
                // upcoming rows refreshes the achieved tab too.
                if (isUpcomingSelected) {
                    callUpcomingMilestoneService(pageNoUpcoming);
                } else {
                    callAchievedMilestoneService(pageNoAchieved);
                }
            }
        } else {
            CommonUtil.showAlert(context, "No internet connection");
        }
    }

    private void removeFooter(){
        // Called from every success and failure path, so it ends both the initial progress dialog
        // and a load-more, and lets the scroll listener request again.
        progressDialog.dismiss();
        isLoadMore = false;
        flag_loading = false;
        if (footer != null){
            listViewMilestone.removeFooterView(footer);
            footer.setVisibility(View.GONE);
        }
    }

    //Rest calls
    private void callUpcomingMilestoneService(final int pageNo){

        // Only the upcoming request shows the dialog; the achieved request runs without one and
        // calls removeFooter in its own callbacks.
        progressDialog.show();

        RapportApplication.getRestClient().getActivityService().getUpcomingMilestones(pageNo,
                (SharedPreferenceUtil.getEmployeeID(context)),
                SharedPreferenceUtil.getDomainNameOnly(context),
                SharedPreferenceUtil.getAuthKey(context),
                SharedPreferenceUtil.getVersion(context), new Callback<MilestoneListResponse>() {
                    @Override
                    public void success(MilestoneListResponse milestoneListResponse, Response response) {
                        removeFooter();
                        // Started before this payload is checked, so the achieved tab is fetched
                        // even when the upcoming payload carries an error; each call reads only
                        // its own page counter.
                        callAchievedMilestoneService(pageNoAchieved);

                        // A null response code marks a normal payload; otherwise the server's
                        // message is shown and nothing is stored, but the page counter below still
                        // advances.
                        if (milestoneListResponse.getPayload()[0].getResponseCode() == null) {
                            persistData(milestoneListResponse.getPayload()[0].getMilestones(),
                                    MilestoneListResponse.MilestoneType.UPCOMING);
                        } else {
                            CommonUtil.showAlert(context, milestoneListResponse.getPayload()[0].getMessage());
                        }

                        // A returned page number of 2 makes the next load-more request ask for
                        // page 3.
                        pageNoUpcoming = milestoneListResponse.getPayload()[0].getPageNo() + 1;
                        if (isUpcomingSelected) {
                            setMilestoneData(MilestoneListResponse.MilestoneType.UPCOMING);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        removeFooter();
                        // On failure the page counter is left as it was, so the next scroll to the
                        // end asks for the same page again.
                        CommonUtil.showAlert(context, error.getMessage());
                        if (isUpcomingSelected) {
                            setMilestoneData(MilestoneListResponse.MilestoneType.UPCOMING);
                        }
                    }
                });
    }

    private void callAchievedMilestoneService(final int pageNo){

        RapportApplication.getRestClient().getActivityService().getAchievedMilestones(pageNo,
                (SharedPreferenceUtil.getEmployeeID(context)),
                SharedPreferenceUtil.getDomainNameOnly(context),
                SharedPreferenceUtil.getAuthKey(context),
                SharedPreferenceUtil.getVersion(context), new Callback<MilestoneListResponse>() {
                    @Override
                    public void success(MilestoneListResponse milestoneListResponse, Response response) {

                        // Unlike the upcoming callback, an error code here is dropped without an
                        // alert, and the page counter still advances.
                        if (milestoneListResponse.getPayload()[0].getResponseCode() == null) {
                            persistData(milestoneListResponse.getPayload()[0].getMilestones(),
                                    MilestoneListResponse.MilestoneType.ACHIEVED);
                        }

                        pageNoAchieved = milestoneListResponse.getPayload()[0].getPageNo() + 1;

                        removeFooter();
                        if (isAchievedSelected) {
                            setMilestoneData(MilestoneListResponse.MilestoneType.ACHIEVED);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Failures are not reported; the tab still shows its stored rows if it is
                        // selected.
                        removeFooter();
                        if (isAchievedSelected) {
                            setMilestoneData(MilestoneListResponse.MilestoneType.ACHIEVED);
                        }
                    }
                });
    }

    //DB
    private void persistData(List<Milestone> milestones, MilestoneListResponse.MilestoneType milestoneType){
        milestoneDao.addMilestoneRecords(milestones, milestoneType);
    }

    private void setMilestoneData(MilestoneListResponse.MilestoneType milestoneType) {

        // The list always mirrors what the DAO returns for this type; a new adapter is built on
        // each call instead of updating the old one.
        milestones = milestoneDao.getMilestoneAllRecords(milestoneType);

        // An empty result hides the list and shows the no-data text; the previous adapter stays
        // attached but is not visible.
        if (milestones.size() == 0){
            tvNoDataFound.setVisibility(View.VISIBLE);
            listViewMilestone.setVisibility(View.GONE);
        } else {
            tvNoDataFound.setVisibility(View.GONE);
            listViewMilestone.setVisibility(View.VISIBLE);
            MilestoneListAdapter milestoneListAdapter =
                    new MilestoneListAdapter(context, R.id.listViewMilestone, milestones, milestoneType);
            listViewMilestone.setAdapter(milestoneListAdapter);
        }
    }
}
