/*
 * Lists challenges in two tabs, active and historic, with paging. Server replies are saved through
 * ChallengeDao under the tab's type name, and the list is always rebuilt from that local store for
 * the selected tab, so saved data still shows offline. Scrolling to the end while idle calls
 * requestLoadMore, which adds a footer row and asks for the tab's next page. Each reply sets that
 * tab's next page number from the payload and removes the footer. isActiveSelected and
 * isHistoricSelected decide which reply redraws the list, and flag_loading blocks further page
 * requests until removeFooter clears it.
 */
package com.galtaza.sibofix.challenges.activities;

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
import com.galtaza.sibofix.challenges.adapters.ChallengeListAdapter;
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

public class ChallengeListActivity extends AppCompatActivity {
    private ListView listViewChallenges;
    private Context context;
    private long contestId;
    private CustomProgressDialog progressDialog;
    private ChallengeDao challengeDao;
    private TextView bottomHistoric, bottomActive, next, tvNoDataFound, headerTextview;
    private RelativeLayout tabActive, tabHistoric;
    /**
     * setTabVisibility always sets these two together with opposite values.
     */
    private boolean isActiveSelected, isHistoricSelected;
    private List<Challenge> challenges;
    /**
     * Next page to request for each tab. Both start at 1 and are advanced from the page number in
     * each successful reply.
     */
    private int pageNoActive = 1, pageNoHistoric = 1;
    private boolean isLoadMore = false;
    private View footer;
    /**
     * Set while a page request is pending so the scroll listener does not start another one.
     */
    private boolean flag_loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_list);
        initViews();
        // The active tab is selected before any request is sent, so the first replies already see
        // which tab is shown.
        setTabVisibility(true);
        setTabChangeEvent();
        setListViewChallengesListener();
        if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
            isLoadMore = false;
            // The first pages of both tabs are requested at once. Each reply redraws the list
            // when its tab is shown.
            callActiveChallengeService(pageNoActive);
            callHistoricChallengeService(pageNoHistoric);
        } else {
            CommonUtil.showAlert(context, "No internet connection");
            // Offline, only the stored active challenges are drawn.
            setChallengesData(ChallengesResponse.ChallengesType.ACTIVE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        context = this;
        progressDialog = new CustomProgressDialog(context, R.drawable.loader_big);
        next = (TextView) findViewById(R.id.next);
        next.setVisibility(View.GONE);
        headerTextview = (TextView) findViewById(R.id.headerTextview);
        headerTextview.setText("Challenges");
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChallengeListActivity.this.finish();
            }
        });

        tvNoDataFound = (TextView) findViewById(R.id.tvNoDataFound);
        tabActive = (RelativeLayout) findViewById(R.id.tabActive);
        tabHistoric = (RelativeLayout) findViewById(R.id.tabHistoric);
        bottomHistoric = (TextView) findViewById(R.id.bottomHistoric);
        bottomActive = (TextView) findViewById(R.id.bottomActive);
        listViewChallenges = (ListView) findViewById(R.id.listViewChallenges);
        challengeDao = new ChallengeDao();
    }

    /**
     * Moves the underline indicator to the chosen tab and records the choice that the callbacks
     * and requestLoadMore read.
     */
    private void setTabVisibility(boolean isActive) {

        if (isActive) {
            isActiveSelected = true;
            isHistoricSelected = false;
            bottomActive.setVisibility(View.VISIBLE);
            bottomHistoric.setVisibility(View.INVISIBLE);

        } else {
            isActiveSelected = false;
            isHistoricSelected = true;
            bottomActive.setVisibility(View.INVISIBLE);
            bottomHistoric.setVisibility(View.VISIBLE);

        }
    }

    private void setTabChangeEvent() {
        tabActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the tab that is already selected does nothing. Otherwise the tab
                // switches and the list is redrawn from the local store without a network call.
                if (!isActiveSelected) {
                    setTabVisibility(true);
                    setChallengesData(ChallengesResponse.ChallengesType.ACTIVE);
                }
            }
        });
        tabHistoric.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isHistoricSelected) {
                    setTabVisibility(false);
                    setChallengesData(ChallengesResponse.ChallengesType.HISTORIC);
                }
            }
        });
    }

    private void setListViewChallengesListener() {
        listViewChallenges.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The check runs only once scrolling stops, not on every scroll frame.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // getCount includes any footer row. For example, with 20 rows and no footer, a
                    // last visible position of 19 meets 19 and triggers a load.
                    if (listViewChallenges.getLastVisiblePosition() >= listViewChallenges.getCount() - 1) {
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
            // Only ask for another page when the loaded pages are full
            if (challenges.size() % 20 == 0) {
                // For example, 40 loaded challenges gives 40 % 20 == 0, so page 3 is requested,
                // while 35 gives 15 and no request is made.
                isLoadMore = true;
                flag_loading = true;
                LayoutInflater inflater = (LayoutInflater)
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The footer is a spinner-style row added below the list and removed again by
                // removeFooter when the reply arrives.
                footer = inflater.inflate(R.layout.footer_row, null, false);
                listViewChallenges.addFooterView(footer);
                // The request goes to whichever tab is selected, using that tab's own next page
                // number.
                if (isActiveSelected) {
                    callActiveChallengeService(pageNoActive);
                } else {
                    callHistoricChallengeService(pageNoHistoric);
                }
            }
        } else {
            CommonUtil.showAlert(context, "No internet connection");
        }
    }

    /**
     * Every reply path ends here. It dismisses the progress dialog and clears both loading flags.
     * The null check covers replies that arrive before any footer was added, such as the first
     * page requests from onCreate.
     */
    private void removeFooter() {
        progressDialog.dismiss();
        isLoadMore = false;
        flag_loading = false;
        if (footer != null) {
            listViewChallenges.removeFooterView(footer);
            footer.setVisibility(View.GONE);
        }
    }

    private void callActiveChallengeService(int pageNo) {
        // Only the active request shows the dialog. removeFooter still dismisses it in the
        // historic callbacks.
        progressDialog.show();
        RapportApplication.getRestClient().getActivityService()
                .getActiveChallenges(pageNo, SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDomainNameOnly(context),
                        SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), new retrofit.Callback<ChallengesResponse>() {

                            @Override
                            public void success(ChallengesResponse challengesResponse, Response response) {
                                // The footer and flags are cleared first, so a later exception in
                                // this callback does not leave paging blocked.
                                removeFooter();
                                // A null message means the payload carries challenges. Otherwise
                                // the stored active challenges are deleted and the message is
                                // shown, and the Throwable catch lets the page update and redraw
                                // below still run.
                                if (challengesResponse.getPayload()[0].getMessage() == null) {
                                    persistData(challengesResponse.getPayload()[0].getQuickContests(), ChallengesResponse.ChallengesType.ACTIVE.name());
                                } else {
                                    try {
                                        challengeDao.deleteActiveChallenge();
                                        CommonUtil.showAlert(context, challengesResponse.getPayload()[0].getMessage());
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                                // For example, a reply for page 2 sets the next request to page 3.
                                // This runs even when the reply carried a message instead of data.
                                pageNoActive = challengesResponse.getPayload()[0].getPageNo() + 1;

                                // A reply that arrives while the historic tab is shown is only
                                // stored, and it appears when the user switches back.
                                if (isActiveSelected) {
                                    setChallengesData(ChallengesResponse.ChallengesType.ACTIVE);
                                }

                            }

                            @Override
                            public void failure(RetrofitError error) {
                                removeFooter();
                                CommonUtil.showAlert(context, error.getMessage());
                                if (isActiveSelected) {
                                    setChallengesData(ChallengesResponse.ChallengesType.ACTIVE);
                                }
                            }
                        });
    }


    private void callHistoricChallengeService(int pageNo) {
        RapportApplication.getRestClient().getActivityService()
                .getHistoricChallenges(pageNo, SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDomainNameOnly(context),
                        SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), new retrofit.Callback<ChallengesResponse>() {

                            @Override
                            public void success(ChallengesResponse challengesResponse, Response response) {
                                // Unlike the active reply, a message here neither deletes stored
                                // rows nor shows an alert.
                                if (challengesResponse.getPayload()[0].getMessage() == null) {
                                    persistData(challengesResponse.getPayload()[0].getQuickContests(), ChallengesResponse.ChallengesType.HISTORIC.name());
                                }
                                pageNoHistoric = challengesResponse.getPayload()[0].getPageNo() + 1;
                                removeFooter();
                                if (isHistoricSelected) {
                                    setChallengesData(ChallengesResponse.ChallengesType.HISTORIC);
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // A failed historic request shows no alert, and the tab is redrawn
                                // from the local store.
                                removeFooter();
                                if (isHistoricSelected) {
                                    setChallengesData(ChallengesResponse.ChallengesType.HISTORIC);
                                }
                            }
                        });
    }


    private void persistData(List<Challenge> quickContests, String type) {
        // The type name is the key that setChallengesData later passes to getAllChallenges, so the
        // two must match.
        challengeDao.addOrUpdateChallenges(quickContests, type);
    }


    private void setChallengesData(ChallengesResponse.ChallengesType type) {
        // This also refreshes the list that requestLoadMore counts to decide whether another page
        // is due.
        challenges = challengeDao.getAllChallenges(type.name());
        if (challenges.size() == 0) {
            tvNoDataFound.setVisibility(View.VISIBLE);
            listViewChallenges.setVisibility(View.GONE);
        } else {
            tvNoDataFound.setVisibility(View.GONE);
            listViewChallenges.setVisibility(View.VISIBLE);
            // A new adapter is built on each redraw and is given the DAO as well as the rows and
            // the tab type.
            ChallengeListAdapter adapter = new ChallengeListAdapter(context, R.id.listViewChallenges, challenges, type, challengeDao);
            listViewChallenges.setAdapter(adapter);
        }

    }
}
