/*
 * Shows the user's badges from a local store and refreshes that store page by page from the REST
 * badge service. When online at start it fetches page 1; offline, it shows whatever BadgesDao
 * already holds. Each page from the server is saved first, and then the list is rebuilt from the
 * whole store. Scrolling to the end asks for the page after the one the server last reported.
 * flag_loading blocks further scroll-triggered requests until a response or failure clears it.
 */
package com.galtaza.sibofix.badges.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtaza.sibofix.R;
import com.galtaza.sibofix.badges.adapters.BadgesListAdapter;
import com.galtaza.sibofix.badges.db.BadgesDao;
import com.galtaza.sibofix.badges.responses.Badge;
import com.galtaza.sibofix.badges.responses.BadgesResponse;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.util.NetworkUtil;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BadgesListActivity extends AppCompatActivity {

    /**
     * Set to this activity in initViews; every later call that needs a Context relies on that
     * having run.
     */
    private Context context;
    private ListView listViewBadges;
    private TextView next, tvNoDataFound, headerTextview;
    private CustomProgressDialog progressDialog;
    private List<Badge> badges;
    private BadgesDao badgesDao;
    /**
     * Next page to request. It starts at 1, is set to the server's page number plus one after each
     * successful response, and stays the same on failure.
     */
    private int pageNo = 1;
    private View footer;
    /**
     * isLoadMore and flag_loading are both set in requestLoadMore and both cleared in
     * removeFooter.
     */
    private boolean isLoadMore = false;
    private boolean flag_loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badges_list);

        // Must run before the connectivity check below, because that check uses context, which
        // initViews sets.
        initViews();
        setListViewBadgesListener();

        // Offline, only the stored badges are shown.
        if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED && !isLoadMore) {
            callBadgesService(pageNo);
        } else {
            setBadges();
        }

    }

    //initialize views
    private void initViews() {
        context = this;
        progressDialog = new CustomProgressDialog(context, R.drawable.loader_big);

        next = (TextView) findViewById(R.id.next);
        next.setVisibility(View.GONE);

        headerTextview = (TextView) findViewById(R.id.headerTextview);
        headerTextview.setVisibility(View.VISIBLE);
        headerTextview.setText("Badges");

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvNoDataFound = (TextView) findViewById(R.id.tvNoDataFound);

        listViewBadges = (ListView) findViewById(R.id.listViewBadges);


        badgesDao = new BadgesDao();
    }

    private void setListViewBadgesListener() {

        listViewBadges.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


                // More rows are requested only when scrolling stops with the last row visible.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // For example, with 20 rows the last index is 19. When the list settles with
                    // row 19 visible, 19 >= 20 - 1 and more rows are requested.
                    if (listViewBadges.getLastVisiblePosition() >= listViewBadges.getCount() - 1) {

                        if (!flag_loading) {
                            requestLoadMore();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void requestLoadMore() {

        if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {

            //check for data should available in database after pagination
            if (badges.size() % 20 == 0) {
                isLoadMore = true;
                flag_loading = true;
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A new loading footer is inflated for each request and added to the bottom of the
                // list; removeFooter takes it off again.
                footer = layoutInflater.inflate(R.layout.footer_row, null, false);
                this.listViewBadges.addFooterView(footer);

                callBadgesService(pageNo);
            }
        } else {
            CommonUtil.showAlert(context, "No internet connection");
        }
    }

    private void removeFooter() {

        // Both callbacks call this first. It dismisses the dialog and clears both flags, so
        // scrolling can request pages again even after a failure.
        progressDialog.dismiss();
        isLoadMore = false;
        flag_loading = false;

        if (footer != null) {
            listViewBadges.removeFooterView(footer);
            footer.setVisibility(View.GONE);
        }
    }

    private void callBadgesService(final int pNo) {

        progressDialog.show();

        RapportApplication.getRestClient().getActivityService().getBadges(pNo, SharedPreferenceUtil.getEmployeeID(context),
                SharedPreferenceUtil.getDomainNameOnly(context), SharedPreferenceUtil.getAuthKey(context),
                SharedPreferenceUtil.getVersion(context), new Callback<BadgesResponse>() {
                    @Override
                    public void success(BadgesResponse badgesResponse, Response response) {

                        removeFooter();

                        // A null message marks a good page. Otherwise the message is shown to the
                        // user and nothing is saved.
                        if (badgesResponse.getPayload()[0].getMessage() == null) {

                            // Page 1 clears the store first, so badges no longer returned by the
                            // server disappear. Later pages only add to or update the store.
                            if (pNo == 1)
                                badgesDao.deleteAllBadges();

                            persistData(badgesResponse.getPayload()[0].getBadges());

                        } else {
                            CommonUtil.showAlert(context, badgesResponse.getPayload()[0].getMessage());
                        }

                        // Advanced from the server's reported page even when a message was
                        // returned. If the server reports page 2, the next request asks for page
                        // 3.
                        pageNo = badgesResponse.getPayload()[0].getPageNo();
                        pageNo++;
                        setBadges();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure pageNo is unchanged, so the next scroll retries the same
                        // page, and the list is rebuilt from the stored badges.
                        removeFooter();
                        CommonUtil.showAlert(context, error.getMessage());
                        setBadges();
                    }
                });
    }

    private void persistData(List<Badge> badges) {

        badgesDao.addOrUpdateBadges(badges);
    }

    private void setBadges() {
        // The whole store is read on every call, not just the newest page, and the result becomes
        // the count that requestLoadMore checks.
        badges = badgesDao.getAllBadges();

        if (badges.size() == 0) {
            tvNoDataFound.setVisibility(View.VISIBLE);
            listViewBadges.setVisibility(View.GONE);
        } else {
            tvNoDataFound.setVisibility(View.GONE);
            listViewBadges.setVisibility(View.VISIBLE);

            // Setting a new adapter resets the scroll position. The first visible row index and
            // its top offset in pixels are saved here and restored by setSelectionFromTop, so the
            // list does not jump back to the top after a page loads.
            int index = listViewBadges.getFirstVisiblePosition();
            View first = listViewBadges.getChildAt(0);
            int top = first == null ? 0 : first.getTop();
            BadgesListAdapter adapter = new BadgesListAdapter(context, R.id.listViewBadges, badges);
            listViewBadges.setAdapter(adapter);
            listViewBadges.setSelectionFromTop(index, top);
        }

    }

}
