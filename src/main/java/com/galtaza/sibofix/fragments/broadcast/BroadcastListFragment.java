/*
 * Shows a paged broadcast feed inside ContentActivity, backed by a local BroadcastListDAO cache.
 * Cached rows fill the list when the view is built. Page 1 is fetched on every start, swipe
 * refresh and "local_content_activity_receiver" broadcast, and later pages load when scrolling
 * stops at the end. Each fetched page is written to the DAO and the shown list is re-read from it,
 * while searches replace only the shown rows. Local broadcasts registered in onStart and dropped
 * in onStop drive back navigation, search, deletion and reload. Overlays for first login, unread
 * notifications and an app update are gated by flags in shared preferences.
 */
package com.galtaza.sibofix.fragments.broadcast;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velralia.network.rest.response.broadcast.GetBroadcastListResponse;
import com.squareup.picasso.Picasso;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.adapters.broadcast.BroadcastListAdapter;
import com.galtaza.sibofix.constants.CommonConstants;
import com.galtaza.sibofix.constants.NotificationConstants;
import com.galtaza.sibofix.dao.BroadcastListDAO;
import com.galtaza.sibofix.dao.FirstLoginDAO;
import com.galtaza.sibofix.entities.BroadcastEntity;
import com.galtaza.sibofix.entities.FirstLogin;
import com.galtaza.sibofix.fragments.HomeFragment;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.galtaza.sibofix.util.ShowOverlayNotification;
import com.altanor.xpcommon.components.XpSupportFragment;
import com.altanor.xpcommon.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BroadcastListFragment extends XpSupportFragment {
    /**
     * True while the pending request is a load-more for the next page. It decides whether the DAO
     * is cleared before storing and whether dismisLoaders removes the footer.
     */
    private boolean isLoadMore = false;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout sendBroadCast;
    /**
     * Set when a load-more starts and cleared in dismisLoaders, so scroll events can't start a
     * second page request while one is pending.
     */
    private boolean flag_loading = false;
    /**
     * Loading row added below the list during a load-more. It is removed only by dismisLoaders,
     * which needs this same instance.
     */
    private View footer;
    /**
     * Next page to request on load-more. It is set to the server's page number plus one after each
     * page that has rows, and reset to 1 by swipe refresh and search.
     */
    private int pageNumber = 1;
    private ListView broadcastListView;
    /**
     * The same list instance is held by the adapter, so it is only cleared and refilled, never
     * reassigned, after the adapter exists.
     */
    private List<BroadcastEntity> broadcastList;
    private BroadcastListAdapter broadcastAdapter;
    private BroadcastListDAO broadcastDAO;
    private UpdateBroadcastReceiver broadcastReceiver;
    private CustomProgressDialog progressDialog;
    private TextView noRecords;

    public static BroadcastListFragment newInstance() {
        return new BroadcastListFragment();
    }

    @Override
    public void onStart() {
        super.onStart();

        ((ContentActivity) context).setIsHomeFragmentAnyMainTabOpen(false);
        ((ContentActivity) getActivity()).showHideFloatingMenu(false);

        // Each receiver registered here is unregistered in onStop, so registrations must stay
        // paired with those calls. The back arrow closes this screen; a search keeps it open.
        LocalBroadcastManager.getInstance(context).registerReceiver(receivers, new IntentFilter("bak_pressed"));
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("search_broadcast_in_broadcast_list"));
        LocalBroadcastManager.getInstance(context).registerReceiver(delReceiver, new IntentFilter("Broadcast Deleted"));
        // broadcastReceiver is created in initViews from onCreateView, which runs before onStart,
        // so it is not null when registered here.
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, new IntentFilter("local_content_activity_receiver"));

        // the first-login overlay and the quick actions' fetch, once per domain and e-mail
        showOverlay();

        // Every start reloads page 1 in non-load-more mode. When offline, only the alert shows and
        // the list keeps the cached rows read in initListView.
        if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
            isLoadMore = false;
            getBroadcastListReq(1);
        } else
            CommonUtil.showAlert(context, "No internet connection");


    }

    /**
     * The back arrow ("bak_pressed") pops this screen.
     */
    private BroadcastReceiver receivers = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("br", "br");
            ((ContentActivity) getActivity()).backArrow.setImageResource(R.drawable.arrow);
            // Sets the shared refresh flag before leaving, then pops this fragment off the main
            // fragment manager at once rather than queueing the pop.
            SharedPreferenceUtil.setRefresh(context, true);
            Log.d("backstack", "backstack");
            mainFM.popBackStackImmediate();

        }
    };
    private BroadcastReceiver delReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The row is removed from the cache by its id, and this screen stays. The list is
            // reloaded from the DAO with no network call.
            String broadcastId = intent.getStringExtra("broadcast_id_key");
            // The DAO row whose xpBroadcastID matches the extra is deleted. refreshList then
            // copies the remaining cached rows into the shown list.
            broadcastDAO.deleteWhere("xpBroadcastID", broadcastId);
            refreshList();
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // The intent carries no extras. Only its action matters to the receivers.
        Intent intent = new Intent("set_broadcast_details");
        ((ContentActivity) getActivity()).setIsHomeFragmentAnyMainTabOpen(false);
        ((ContentActivity) getActivity()).showHideFloatingMenu(false);
        ((ContentActivity)getActivity()).SetBackPressed(true,false);

        HomeFragment.showTabBar(false);
        // the home screen sets its top bar for this tab first, then the search is the feed's
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent);
        showBroadcastSearch();

        SharedPreferences pref = getActivity().getSharedPreferences("Popup", getActivity().MODE_PRIVATE);
        String flag = pref.getString("show", "");


        // A missing stored version defaults to "0", which is never above a parsed installed
        // version, so no update window shows.
        String version1 = pref.getString("version_name", "0");



        PackageInfo pinfo = null;
        try {
            pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            // Both versions are compared as floats. For example, a stored "2.5" and an installed
            // "2.4" give 2.5 > 2.4, and the window shows if "showappupdate" is "yes".
            float currentVersion=Float.parseFloat(pinfo.versionName);

            float observedValue = Float.parseFloat(version1);


        String showAppUpdate = pref.getString("showappupdate", "");

        if (observedValue>currentVersion){
            if (showAppUpdate.equalsIgnoreCase("yes")){
                // showAppUpdateWindow writes "showappupdate" as "no", so later resumes skip the
                // window until that preference is set to "yes" again.
                showAppUpdateWindow("Update your app");
            }
        }  } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }

    }


    @Override
    public void onStop() {
        super.onStop();
        ((ContentActivity) getActivity()).showHideNotificationTitle(false);
        ((ContentActivity) getActivity()).showHideFloatingMenu(false);
        ((ContentActivity) getActivity()).broadcastTitle(false);
        HomeFragment.showTabBar(false);
        ((ContentActivity) getActivity()).appTitle();
        // Unregisters the four receivers registered in onStart, so a stopped fragment reacts to
        // none of them and the next onStart can register them again.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receivers);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(delReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((ContentActivity) getActivity()).showHideFloatingMenu(false);
        ((ContentActivity) getActivity()).broadcastTitle(false);
        HomeFragment.showTabBar(false);
        ((ContentActivity) getActivity()).appTitle();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_broadcast_list, container, false);

        initContext(v.getContext());
        initFragmentManager();

        // The progress dialog is built once per view and reused by each request in
        // getBroadcastListReq.
        progressDialog = new CustomProgressDialog(context, R.drawable.loader_big);

        // initViews must run before initSwipe returns control to the lifecycle, since onStart uses
        // broadcastList, the adapter and the swipe layout.
        initViews(v);
        initSwipe(v);

        CommonUtil.hideKeyboard(getActivity(), v);

        return v;
    }
    private void showOverlay(){
        FirstLoginDAO firstLoginDAO=new FirstLoginDAO(context);
        // Looks up a row keyed by both the current domain and e-mail, so each domain and e-mail
        // pair gets its own first-login record.
        FirstLogin obj=(FirstLogin) firstLoginDAO.readWhere("firstLoginDomain", SharedPreferenceUtil.getDoaminName(context), "firstLoginEmail", SharedPreferenceUtil.getEmailId(context));
        if (obj==null) {
            // first login for this domain and email: show the overlay once and remember it
            Intent intent=new Intent("config_menu");
            // Sent asynchronously, so "config_menu" receivers run after this method returns.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            CommonUtil.showOverlayDialog(context);

            FirstLogin firstLogin1=new FirstLogin();
            firstLogin1.setFirstLoginDomain(SharedPreferenceUtil.getDoaminName(context));
            firstLogin1.setFirstLoginEmail(SharedPreferenceUtil.getEmailId(context));
            // Stores the pair, so the next call finds a row and skips the overlay.
            firstLoginDAO.create(firstLogin1);
        }
    }

    /**
     * The top bar's search looks for broadcasts on this screen: the back arrow hides it, and
     * broadcastTitle(false) sets it to search the directory's groups.
     */
    private void showBroadcastSearch() {
        // Clears the contacts icon's tag, and the search icon gets CommonConstants.SEARCH_TAG.
        // Activity code reading these tags decides what a search acts on.
        getActivity().findViewById(R.id.iv_contacts).setTag("");
        ImageView search = (ImageView) getActivity().findViewById(R.id.iv_search);
        search.setImageResource(R.drawable.search);
        search.setTag(CommonConstants.SEARCH_TAG);
        search.setVisibility(View.VISIBLE);
        search.setClickable(true);
    }

    private void initViews(View rootView) {
            // Created here rather than in onStart so that the instance registered in onStart is
            // the one unregistered in onStop.
            broadcastReceiver = new UpdateBroadcastReceiver();

            initListView(rootView);
            noRecords = (TextView) rootView.findViewById(R.id.txtRecords);
            // The empty-state label starts hidden. Empty or 1900 responses show it, and a page
            // with rows hides it again.
            noRecords.setVisibility(View.GONE);
        }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The refresh flag is set before the search request is sent.
            SharedPreferenceUtil.setRefresh(context, true);
            ((ContentActivity) getActivity()).broadcastTitle(false);
            // The keyword comes from the "broadcast_title" extra. A search always asks for page 1
            // and no further pages.
            String keyword = intent.getStringExtra("broadcast_title");

            RapportApplication.getRestClient().getActivityService().getSearchBroadcastList(keyword, 1, SharedPreferenceUtil.getEmployeeID(getActivity()), SharedPreferenceUtil.getDoaminName(getActivity()), SharedPreferenceUtil.getAuthKey(getActivity()), SharedPreferenceUtil.getVersion(getActivity()), new Callback<GetBroadcastListResponse>() {
                @Override
                public void success(GetBroadcastListResponse resp, Response response) {
                    // A search resets paging to 1. No load-more runs while the search is open,
                    // and closing it reloads the feed.
                    pageNumber = 1;
                    // Only the first payload entry is read. A null response code skips the 1900
                    // branch and shows the results.
                    if(resp.getPayload()[0].getResponseCode()!=null&&resp.getPayload()[0].getResponseCode().equals("1900")){
                        // A 1900 search result clears only the shown rows and leaves the local cache.
                        // Other results replace only the in-memory list, and
                        // showBroadcastSearchList never writes the DAO.
                        broadcastList.clear();
                        broadcastAdapter.notifyDataSetChanged();
                        noRecords.setVisibility(View.VISIBLE);
                    }else {
                        // The unread count is only forwarded to the activity when non-empty, so an
                        // empty count leaves the current badge as it is.
                        if (!TextUtils.isEmpty(resp.getPayload()[0].getUnreadNotificationCount()))
                            ((ContentActivity) getActivity()).notificationCount(resp.getPayload()[0].getUnreadNotificationCount());


                        showBroadcastSearchList(resp.getPayload()[0].getBroadcasts());
                    }

                    // Any non-empty server message is shown whichever branch ran, including after
                    // results were listed.
                    if (!TextUtils.isEmpty(resp.getPayload()[0].getMessage()))
                        CommonUtil.showAlert(getActivity(), resp.getPayload()[0].getMessage());

                    ((ContentActivity) getActivity()).searchCancelMode();
                    getActivity().findViewById(R.id.iv_contacts).setTag("");



                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    CommonUtil.showAlert(getActivity(), "Connectivity error");
                }
            });
        }
    };

    /**
     * Handles "local_content_activity_receiver" by reloading page 1 in non-load-more mode.
     * Exceptions are only logged, so a failed reload leaves the current rows.
     */
    private class UpdateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
                    isLoadMore = false;
                    getBroadcastListReq(1);
                } else
                    CommonUtil.showAlert(context, "No internet connection");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initListView(View v) {
        broadcastListView = (ListView) v.findViewById(R.id.listView_broadcast_list);
        broadcastList = new ArrayList<BroadcastEntity>();
        broadcastDAO = new BroadcastListDAO(context);
        // The adapter gets the DAO's list instance, so the first rows shown are the cache in
        // ascending order before any network reply.
        broadcastList = broadcastDAO.readAllAsc();
        broadcastAdapter = new BroadcastListAdapter(context, R.layout.list_item_broadcast, broadcastList, broadcastListView);
        broadcastListView.setAdapter(broadcastAdapter);


        broadcastListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The loading footer sits past the last row
                if (position >= broadcastList.size()) {
                    return;
                }
                // The tapped row's id and like flag come from the in-memory list, which may hold
                // search results rather than cached rows.
                setBroadcastDetail(broadcastList.get(position).getXpBroadcastID(), broadcastList.get(position).isXpLikeFlag());
                // "sethomemenu" is sent asynchronously, after the detail transaction has been
                // requested.
                Intent intent1 = new Intent("sethomemenu");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
                ((ContentActivity) getActivity()).SetBackPressed(true,false);

            }
        });


        broadcastListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Checks only when scrolling stops. getCount includes the footer, so during a
                // load-more the last visible position must reach the footer row.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (broadcastListView.getLastVisiblePosition() >= broadcastListView.getCount() - 1 && !flag_loading) {
                        requestLoadMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Rebuilds the shown rows from search results in server order. Each result becomes a
     * BroadcastEntity with the same field mapping as updateBroadcastList.
     */
    protected void showBroadcastSearchList(GetBroadcastListResponse.Broadcasts[] broadcast) {

        // Cleared in place because the adapter holds this list. An empty array leaves no rows, but
        // the empty label isn't shown here.
        broadcastList.clear();
        for (GetBroadcastListResponse.Broadcasts resp : broadcast) {
            BroadcastEntity entity = new BroadcastEntity(Long.valueOf(resp.getBroadcastId()), Long.valueOf(resp.getSenderId()), resp
                    .getSenderName(), resp.getViewers(), resp.isLiked(), resp.getCategoryIcon(), resp
                    .getTitle(), resp.getBodyText(), resp.getLikeCount(), resp
                    .getCommentCount(), resp.getImageId(), resp.getImageThumbId(), resp.getDisplayTime(), resp.getChannelName(), resp.getContentType(), resp.getContentSubType(), resp.getTotalResponseCount(), resp.isUserReplied(), resp.getContentId());

            broadcastList.add(entity);

        }

        broadcastAdapter.notifyDataSetChanged();
    }

    private void getBroadcastListReq(int pageNumber) {

        // The blocking dialog shows only for a first load with nothing listed and no swipe spinner
        // running. For example, if 20 cached rows are shown, a restart fetch shows no dialog.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            if (!isLoadMore && broadcastList.size() == 0)
                progressDialog.show();
        }

        // Restores the search icon and tags before each feed request, since a search or another
        // screen may have changed them.
        showBroadcastSearch();

        // The response is handled in the mode this request was sent in.
        final boolean loadMore = isLoadMore;
        RapportApplication.getRestClient().getActivityService().
                getBroadcastList(pageNumber, SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context), SharedPreferenceUtil.getAuthKey(context),
                        SharedPreferenceUtil.getVersion(context), new Callback<GetBroadcastListResponse>() {

                    @Override
                    public void success(GetBroadcastListResponse resp, Response response) {
                        isLoadMore = loadMore;

                        // The branches are checked in order: 1000 or 1001 open the common overlay,
                        // then any non-empty message is shown as an alert before 1900 and 2100 are
                        // tested. So a 1900 reply with a message only shows the alert and keeps
                        // the rows.
                        if (resp.getPayload()[0].getResponseCode() != null&&resp.getPayload()[0].getResponseCode().equals("1000")) {
                            ShowOverlayNotification.showCommonOverlayDialog(getActivity(),resp);
                        }else if (resp.getPayload()[0].getResponseCode() != null&&resp.getPayload()[0].getResponseCode().equals("1001")) {
                            ShowOverlayNotification.showCommonOverlayDialog(getActivity(),resp);

                        }else if (!TextUtils.isEmpty(resp.getPayload()[0].getMessage())) {
                            CommonUtil.showAlert(context, resp.getPayload()[0].getMessage());
                        }
                        else if (resp.getPayload()[0].getResponseCode() != null&&resp.getPayload()[0].getResponseCode().equals("1900")) {
                            broadcastList.clear();
                            // A 1900 reply without a message clears both the shown rows and the
                            // cache, so the next start shows no stale rows from the DAO.
                            broadcastDAO.deleteAll();
                            broadcastAdapter.notifyDataSetChanged();
                            noRecords.setVisibility(View.VISIBLE);

                        }
                        else if (resp.getPayload()[0].getResponseCode() != null&&resp.getPayload()[0].getResponseCode().equals("2100")) {
                            // A 2100 changes no rows; the loaders are dismissed before returning.
                            dismisLoaders();
                            return;
                        } else {
                            updateBroadcastList(resp);
                        }

                        // Runs after every branch except 2100, which already dismissed the loaders
                        // before returning.
                        dismisLoaders();
                    }

                    @Override
                    public void failure(RetrofitError err) {
                        isLoadMore = loadMore;
                        dismisLoaders();
                        // The failure text is RetrofitError's own message, and the list and cache
                        // are left unchanged.
                        CommonUtil.showAlert(context, err.getMessage());
                    }
                });

    }

    private void updateBroadcastList(GetBroadcastListResponse resp) {
        GetBroadcastListResponse.Payload[] payload = resp.getPayload();
        // This 1900 branch keeps the rows and only shows the label and message when nothing is
        // listed.
        if ("1900".equals(payload[0].getResponseCode())) {
            if (broadcastList.size() == 0) {
                noRecords.setVisibility(View.VISIBLE);
                CommonUtil.showAlert(context, resp.getPayload()[0].getMessage());
            }
            return;
        } else {
            // A null or empty broadcasts array shows the empty label and leaves both the list and
            // the cache unchanged.
            if (resp.getPayload()[0].getBroadcasts() != null && resp.getPayload()[0].getBroadcasts().length != 0) {
                noRecords.setVisibility(View.GONE);
                try {
                    ((ContentActivity) getActivity()).notificationCount(resp.getPayload()[0].getUnreadNotificationCount());
                    // A null unread count throws here, inside the try, and is only logged, so the
                    // page's rows are still stored below.
                    if (!resp.getPayload()[0].getUnreadNotificationCount().equalsIgnoreCase("0")) {
                        NotificationConstants.NOTIFICATION_COUNT = resp.getPayload()[0].getUnreadNotificationCount();
                        SharedPreferences pendingNotiPref = getActivity().getSharedPreferences("pendingnoti", getActivity().MODE_PRIVATE);
                        String showpending = pendingNotiPref.getString("pendingnoti", "");
                        // showPendingDialog sets "pendingnoti" to "no", so the pending dialog
                        // shows at most once until that preference is set to "yes" again.
                        if (showpending.equalsIgnoreCase("yes"))
                            showPendingDialog(context, resp.getPayload()[0].getUnreadNotificationCount());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // For example, if the server reports page 1, pageNumber becomes 2, and the next
                // load-more at a list size of 20 asks for page 2.
                pageNumber = resp.getPayload()[0].getPageNumber() + 1;


                List<BroadcastEntity> newBroadcastlist = new ArrayList<BroadcastEntity>();
                GetBroadcastListResponse.Broadcasts[] broadcasts = resp.getPayload()[0].getBroadcasts();


                for (GetBroadcastListResponse.Broadcasts broadcast : broadcasts) {
                    BroadcastEntity entity = new BroadcastEntity(Long.valueOf(broadcast.getBroadcastId()), Long.valueOf(broadcast.getSenderId()), broadcast
                            .getSenderName(), broadcast.getViewers(), broadcast.isLiked(), broadcast.getCategoryIcon(), broadcast
                            .getTitle(), broadcast.getBodyText(), broadcast.getLikeCount(), broadcast
                            .getCommentCount(), broadcast.getImageId(), broadcast.getImageThumbId(), broadcast.getDisplayTime(), broadcast.getChannelName(), broadcast.getContentType(), broadcast.getContentSubType(), broadcast.getTotalResponseCount(), broadcast.isUserReplied(), broadcast.getContentId());

                    newBroadcastlist.add(entity);
                }

                // A page-1 reload replaces the cache, and a load-more appends to it. For example,
                // a refresh of 20 rows leaves 20 cached, and a following load-more of 20 leaves
                // 40.
                if (!isLoadMore) {
                    broadcastDAO.deleteAll();
                }

                if (pageNumber != 1)
                    broadcastList.addAll(newBroadcastlist);
                // The page is written to the DAO, and refreshList then rebuilds the shown list
                // from the full cache in ascending order.
                broadcastDAO.quickCreate(newBroadcastlist);
                refreshList();
            } else {
                noRecords.setVisibility(View.VISIBLE);

            }

        }


        progressDialog.dismiss();

    }


    private void refreshList() {
        // The list is refilled in place because the adapter was built with this same instance.
        broadcastList.clear();
        broadcastList.addAll(broadcastDAO.readAllAsc());
        broadcastAdapter.notifyDataSetChanged();
    }

    private void initSwipe(View v) {

        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swiperefreshBroadCastList);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.rapport_darkblue);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
                    isLoadMore = false;
                    // Swipe refresh always restarts at page 1 in non-load-more mode, so the reply
                    // replaces the cache.
                    pageNumber = 1;
                    getBroadcastListReq(pageNumber);
                } else {
                    // When offline, the spinner is stopped here because no request runs that would
                    // call dismisLoaders.
                    mSwipeRefreshLayout.setRefreshing(false);
                    CommonUtil.showAlert(context, "No internet connection");
                }
            }
        });

    }

    public void requestLoadMore() {

        if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
            // Only asks for another page when the row count is a multiple of 20 and no search is
            // open. For example, 40 rows load page pageNumber, 37 rows stop, and 0 rows also pass
            // the check.
            if (broadcastList.size() % 20 == 0 && !((ContentActivity) getActivity()).isSearchOpen()) {
                isLoadMore = true;
                flag_loading = true;

                LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A new footer is inflated for each load-more. The field keeps the latest, and
                // that one is removed in dismisLoaders.
                footer = inflater.inflate(R.layout.footer_row, null,false);

                broadcastListView.addFooterView(footer);

                getBroadcastListReq(pageNumber);
            }
        } else {
            CommonUtil.showAlert(context, "No internet connection");
        }


    }

    protected void dismisLoaders() {
        progressDialog.dismiss();
        mSwipeRefreshLayout.setRefreshing(false);

        // Only load-more requests added a footer, so only they remove it. flag_loading is cleared
        // here, letting the next idle scroll at the end start another page.
        if (isLoadMore) {
            flag_loading = false;

            broadcastListView.removeFooterView(footer);

            footer.setVisibility(View.GONE);
            // Reset so a later non-load-more reply doesn't try to remove a footer that was never
            // added.
            isLoadMore = false;
        }
    }

    /**
     * To load broadcast detail in fragment
     *
     * @param broadcastId
     */

    private void setBroadcastDetail(long broadcastId, boolean isLiked) {

        // The detail fragment receives the id, the like flag and has_backstack set to true, and is
        // placed in fragment_container under the tag "broadcastDetailFragment".
        Bundle bundle = new Bundle();
        bundle.putLong("broadcast_id", broadcastId);
        bundle.putBoolean("like_flag", isLiked);
        bundle.putBoolean("has_backstack", true);
        CommonUtil.doFragmentTransaction(mainFM, R.id.fragment_container, BroadcastDetailFragment.newInstance(), "broadcastDetailFragment", bundle);
    }

    /**
     * Builds the overlay from "Popup" preferences. A categoryCode of 1002 shows the send button
     * and "You have <code> new notification", while any other value shows code alone with the send
     * button hidden.
     */
    private void showBirthdayOverlayDialog(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.DialogAnim);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setContentView(R.layout.overlay_notification);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        final Button btnSend = (Button) dialog.findViewById(R.id.btn_send_msg);
        final Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);

        final TextView noticount = (TextView) dialog.findViewById(R.id.noticount);
        ImageView iv_cancel_overlay = (ImageView) dialog.findViewById(R.id.iv_cancel_overlay);

        final SharedPreferences pref = context.getSharedPreferences("Popup", context.MODE_PRIVATE);

        String code = pref.getString("code", "");
        int nCode = pref.getInt("categoryCode", 0);

        if (nCode==1002){
            btnSend.setVisibility(View.VISIBLE);
            noticount.setText("You have " + code + " " + "new notification");

        }else {
            btnSend.setVisibility(View.INVISIBLE);
            noticount.setText(code);
        }


        iv_cancel_overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each way of closing the dialog writes "show" as "no" in the same "Popup"
                // preferences.
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("show", "no");
                editor.commit();
                dialog.dismiss();
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("show", "no");
                editor.commit();
                // The send button opens the notification screen through an "internal_link"
                // broadcast whose type is "notification_fragment".
                Intent intent=new Intent("internal_link");
                intent.putExtra("type", "notification_fragment");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("show", "no");
                editor.commit();
                dialog.dismiss();
            }
        });
        // This replaces the setCancelable(true) above, so the back key doesn't close the dialog
        // and only its buttons and cancel icon do.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showPendingDialog(final Context context,String count) {
        final Dialog dialog = new Dialog(context, R.style.DialogAnim);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);


        dialog.setContentView(R.layout.overlay_notification);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        final Button btnSend = (Button) dialog.findViewById(R.id.btn_send_msg);
        final Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);

        final TextView noticount = (TextView) dialog.findViewById(R.id.noticount);
        ImageView iv_cancel_overlay = (ImageView) dialog.findViewById(R.id.iv_cancel_overlay);
        ImageView profilepic = (ImageView) dialog.findViewById(R.id.iv_comment_profilePic);


        // count is the unread count string from the feed reply, shown as received.
        noticount.setText("You have " + count + " " + "unread notifications.");

        btnSend.setText("Show");

        Picasso.with(context)
                .load(R.drawable.bell)
                .resize(130, 130)
                .into(profilepic);

        SharedPreferences pref = context.getSharedPreferences("pendingnoti", context.MODE_PRIVATE);
        SharedPreferences.Editor editor=pref.edit();
        // Written as soon as the dialog is built, so it counts as shown even if it is never
        // dismissed by a button.
        editor.putString("pendingnoti",  "no");
        editor.commit();


        iv_cancel_overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Intent intent=new Intent("internal_link");
                intent.putExtra("type", "notification_fragment");
                // Show dismisses first and then asks for the notification screen through the same
                // "internal_link" broadcast as the other overlay.
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // As in the other overlay, the back key no longer closes this dialog, and the buttons and
        // cancel icon do.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void  showAppUpdateWindow(String update){
        final SharedPreferences pref = context.getSharedPreferences("Popup", context.MODE_PRIVATE);
        SharedPreferences.Editor editor=pref.edit();
        // The preference is cleared before the dialog is shown, so onResume won't reopen it on its
        // own.
        editor.putString("showappupdate", "no");
        editor.commit();

        final Dialog dialog = new Dialog(getActivity(), R.style.DialogAnim);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.overlay_notification);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        dialog.setCanceledOnTouchOutside(true);
        Button btnSend = (Button) dialog.findViewById(R.id.btn_send_msg);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        TextView noticount = (TextView) dialog.findViewById(R.id.noticount);
        ImageView iv_cancel_overlay = (ImageView) dialog.findViewById(R.id.iv_cancel_overlay);
        // The send button is hidden, so the dialog offers only the cancel button, the cancel icon,
        // the back key and outside touches to close it.
        btnSend.setVisibility(View.GONE);

        noticount.setText(update);


        iv_cancel_overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


}
