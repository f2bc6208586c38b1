/*
 * Shows a pageable list of notifications in one of two modes chosen by isMyRequest, filtered by a
 * spinner whose text ("New", "Approved" or "Rejected") picks one of six REST calls. A spinner
 * selection or a swipe refresh resets paging to page 1 and clears the list, and scrolling to the
 * bottom of a list of at least 20 rows asks for the next page. Each successful non-empty page is
 * either shown through a freshly built adapter or appended to the current one, and the ids of its
 * INFO-type rows are then sent back in one comma-joined read call. The flags isRefresh,
 * isScrollable and loadingMore are shared by every loader and decide which progress indicator
 * appears and whether a new page may start. Lifecycle callbacks adjust the host ContentActivity's
 * title and menu, and a local back-press receiver is registered only between onStart and onStop.
 */
package com.galtaza.sibofix.fragments.groups;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velralia.network.rest.response.NotificationGetResponse;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.adapters.NotificationAdapter;
import com.galtaza.sibofix.constants.NotificationConstants;
import com.galtaza.sibofix.fragments.HomeFragment;
import com.galtaza.sibofix.fragments.broadcast.BroadcastListFragment;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.components.XpSupportFragment;
import com.altanor.xpcommon.util.NetworkUtil;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NotificationFragment extends XpSupportFragment {

    /**
     * Rows come from adapter1, and a footer_row footer is attached while a scroll page is loading.
     */
    private ListView listView;
    /**
     * Rows gathered across all loaded pages: callStart and swipe refresh clear it, each successful
     * non-empty page adds to it, and a successful action removes one row by position.
     */
    private ArrayList<NotificationGetResponse.Payload.Notifications> notificationList;
    private CustomProgressDialog progressDialog;
    /**
     * Starts true and is not reassigned in this class, so popStack takes its pop branch.
     */
    private boolean hasBackStack = true;
    /**
     * noNotification is the empty-list message; pending_notification is the unread-count banner
     * that every loader and setCount write to.
     */
    private TextView noNotification, pending_notification;
    /**
     * Replaced by setNotificationList on each first-page success, while append paths and actions
     * only notify it.
     */
    private NotificationAdapter adapter1;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * True from a swipe refresh until callStart or an offline refresh attempt clears it; while it
     * is true, loaders show neither the progress dialog nor the footer, leaving only the swipe
     * spinner.
     */
    private boolean isRefresh = false;
    /**
     * Set at the start of every page request and cleared only on a non-empty success or a failure.
     * onScroll starts no page while it is true, so repeated bottom-reached callbacks cannot fire
     * overlapping requests. An empty page or a non-null response code leaves it true, which stops
     * scroll paging until callStart or a refresh resets it.
     */
    private boolean loadingMore = false;
    /**
     * Set by onScroll once the list holds 20 or more rows. A loader that sees it true shows a
     * footer instead of the dialog, and on success appends through the current adapter instead of
     * rebuilding it, then clears it again.
     */
    private boolean isScrollable = false;
    /**
     * One-based page number sent with each request: callStart and refresh reset it to 1, onScroll
     * increments it, and pageFailed steps it back.
     */
    private int pageno = 1;
    /**
     * Holds the footer most recently inflated; each scroll load inflates a new one, and every
     * removal uses whichever instance is stored here at that moment.
     */
    private View footerView;
    /**
     * Reused buffer for the INFO-row ids of the current page, cleared before each non-empty page
     * is scanned.
     */
    private ArrayList<String> readIdList = new ArrayList<>();
    /**
     * The text of its selected item chooses the endpoint in callService and is handed to each new
     * adapter.
     */
    private Spinner spNotiType;
    /**
     * Read from the arguments in initViews, and false when the argument is absent.
     */
    private boolean isMyRequest;

    /**
     * Stores the mode in the arguments under the isMyRequest key, which initViews reads back after
     * the view is created.
     */
    public static NotificationFragment newInstance(boolean isMyRequest) {

        Bundle args = new Bundle();
        args.putBoolean("isMyRequest", isMyRequest);
        NotificationFragment fragment = new NotificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every call in these lifecycle methods casts the host to ContentActivity, so the fragment
     * must be attached to one or a ClassCastException is thrown.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.d("onstart","start");
        ((ContentActivity) getActivity()).showHideNotificationTitle(false);
        ((ContentActivity) getActivity()).showHideFloatingMenu(false);
        // Registration here is paired with the unregister in onStop, so the receiver reacts to
        // bak_pressed only while the fragment is started; context must already be set, which
        // onCreateView does before onStart runs.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("bak_pressed"));
        ((ContentActivity)getActivity()).notifTitle(true);
    }

    /**
     * Undoes onStart: unregisters the receiver, clears notifTitle, hides the tab bar through
     * HomeFragment and restores the app title on the host.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.d("onstop","stop");
        ((ContentActivity) getActivity()).showHideNotificationTitle(false);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        ((ContentActivity) getActivity()).showHideFloatingMenu(false);
        ((ContentActivity) getActivity()).notifTitle(false);
        HomeFragment.showTabBar(false);
        ((ContentActivity) getActivity()).appTitle();
    }

    /**
     * Resets the host's floating menu, notification title and app title on every pause, which
     * happens before onStop repeats part of the same work.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((ContentActivity) getActivity()).showHideFloatingMenu(false);
        ((ContentActivity) getActivity()).notifTitle(false);
        ((ContentActivity) getActivity()).appTitle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        // initContext and initFragmentManager must run before initViews, which builds the progress
        // dialog from context and hands mainFM to the adapter; initSwipe runs last and sets
        // mSwipeRefreshLayout, which loaders and callStart use.
        initContext(view.getContext());
        initFragmentManager();
        initViews(view);
        initSwipe(view);
        return view;
    }

    /**
     * Passes the mode to the host's notification title; the two branches below both hide the
     * floating menu and differ only in the log line.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((ContentActivity) getActivity()).showHideNotificationTitleUpdated(isMyRequest);

        if (!isMyRequest) {
            Log.d("onresume","onresume");
            ((ContentActivity) getActivity()).showHideFloatingMenu(false);
        } else {
            ((ContentActivity) getActivity()).showHideFloatingMenu(false);
        }
    }

    /**
     * Handles the local bak_pressed broadcast by storing a refresh flag and popping the back
     * stack; popBackStackImmediate carries out the pop synchronously within this call.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            Log.d("br","br");
            // Uses the broadcast's own context parameter, which shadows the fragment's context
            // field.
            SharedPreferenceUtil.setRefresh(context,true);
            Log.d("backstack","backstack");
            mainFM.popBackStackImmediate();
        }
    };

    /**
     * Reads the mode, creates the empty list and the first adapter, and wires the spinner and
     * scroll listeners. The spinner must already have a selected item here, because its text is
     * passed to the adapter.
     */
    private void initViews(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            isMyRequest = bundle.getBoolean("isMyRequest", false);
        }
        notificationList = new ArrayList<>();
        progressDialog = new CustomProgressDialog(context, R.drawable.loader_big);
        noNotification = (TextView) view.findViewById(R.id.no_notification);
        pending_notification = (TextView) view.findViewById(R.id.pending_notification);
        listView = (ListView) view.findViewById(R.id.listView_notification);
        spNotiType = (Spinner) view.findViewById(R.id.spNotiType);

        adapter1 = new NotificationAdapter(getActivity(), notificationList, this,
                mainFM, spNotiType.getSelectedItem().toString(), isMyRequest);
        listView.setAdapter(adapter1);

        // Each selection restarts loading from page 1 through callStart, which has no other caller
        // in this class; notifying afterwards redraws the now-cleared list before the response
        // arrives.
        spNotiType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("NotificationFragment", spNotiType.getItemAtPosition(position).toString());
                Log.d("NotificationFragment", spNotiType.getSelectedItem().toString());
                callStart();
                if (adapter1 != null)
                    adapter1.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                // lastItem is one past the last visible position, and totalItemCount also counts
                // any footer. Example: with 20 rows, firstVisibleItem 15 and visibleItemCount 5
                // give lastItem 20, which equals totalItemCount, so the bottom has been reached.
                int lastItem = firstVisibleItem + visibleItemCount;

                // Paging starts only once at least 20 rows are loaded, so a first page shorter
                // than that never leads to a second request. isScrollable is set before the bottom
                // check, so a page started from here uses the footer and append path.
                if (notificationList.size() >= 20) {
                    isScrollable = true;
                    // At the bottom with no load running, pageno goes up by one before
                    // callService, for example from 1 to 2; onScroll fires repeatedly at the
                    // bottom, and loadingMore, set true by the loader, blocks the repeats.
                    if (lastItem == totalItemCount) {
                        if (!loadingMore) {
                            Log.i("", "call onscroll");
                            pageno++;
                            callService();
                            // load the data
                        }
                    }
                }

            }
        });

    }

    /**
     * Sends the current pageno to one of six loaders, chosen by the mode and by the spinner's text
     * compared ignoring case. Any text other than New, Approved or Rejected sends no request and
     * leaves the flags as they were.
     */
    private void callService() {
        String selectedItem = spNotiType.getSelectedItem().toString();
        if (!isMyRequest) {
            if (selectedItem != null && selectedItem.equalsIgnoreCase("New")) {
                retrieveNotificationListReq(pageno);
            } else if (selectedItem != null && selectedItem.equalsIgnoreCase("Approved")) {
                getAcceptedNotifications(pageno);
            } else if (selectedItem != null && selectedItem.equalsIgnoreCase("Rejected")) {
                getRejectedNotifications(pageno);
            }
        } else {
            if (selectedItem != null && selectedItem.equalsIgnoreCase("New")) {
                retrieveMyRequestNotificationListReq(pageno);
            } else if (selectedItem != null && selectedItem.equalsIgnoreCase("Approved")) {
                getMyRequestAcceptedNotifications(pageno);
            } else if (selectedItem != null && selectedItem.equalsIgnoreCase("Rejected")) {
                getMyRequestRejectedNotifications(pageno);
            }
        }
    }

    /**
     * Pops the back stack while hasBackStack is true; otherwise it replaces the content of
     * fragment_container with a new BroadcastListFragment through CommonUtil.
     */
    private void popStack() {
        if (hasBackStack) {
            mainFM.popBackStackImmediate();
        } else {
            BroadcastListFragment broadcastListFragment = BroadcastListFragment.newInstance();
            CommonUtil.doFragmentTransaction(mainFM, R.id.fragment_container,
                    broadcastListFragment, "broadcastListFragment", null);
        }
    }

    /** Stops the progress dialog, the swipe spinner and the loading footer. */
    private void dismissLoaders() {
        // Used when a successful response carries no rows, and it clears all three indicators
        // because either the dialog or the footer may be showing, alongside the swipe spinner.
        progressDialog.dismiss();
        mSwipeRefreshLayout.setRefreshing(false);
        listView.removeFooterView(footerView);
    }

    /**
     * A page request failed: all progress indicators are stopped and the error message is shown.
     * The page number is restored and loadingMore cleared, so a later scroll asks for the same
     * page again.
     */
    private void pageFailed(RetrofitError error) {
        dismissLoaders();
        // Example: a failed request for page 3 sets pageno back to 2, and the next bottom scroll
        // raises it to 3 again; pageno never drops below 1.
        if (pageno > 1) pageno--;
        loadingMore = false;
        CommonUtil.showAlert(context, error.getMessage());
    }

    /**
     * Loads one page of New notifications in the default mode. A null responseCode in the first
     * payload entry marks a list result; any other code ends loading, removing the footer when
     * rows are already shown and otherwise showing the empty message.
     */
    private void retrieveNotificationListReq(int pageNo) {
        // Loader choice: the dialog for a first page, a footer for a scroll page, and nothing
        // during a swipe refresh because the swipe spinner is already visible.
        if (!isRefresh) {
            if (!isScrollable) {
                progressDialog.show();
            } else {
                // A new footer is inflated for each scroll load and kept in footerView, so the
                // success and failure paths remove that same view.
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                footerView = inflater.inflate(R.layout.footer_row, null, false);
                listView.addFooterView(footerView);
            }
        }
        // Set before the request goes out, so onScroll callbacks that arrive while it runs cannot
        // start a second page.
        loadingMore = true;
        // The page number goes out with the employee id, domain name, auth key and version read
        // from SharedPreferenceUtil; the callback's success or failure ends the load.
        RapportApplication.getRestClient().getActivityService().retrieveNotification(pageNo,
                SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context),
                SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context),
                new Callback<NotificationGetResponse>() {
                    @Override
                    public void success(NotificationGetResponse listResponse, Response response) {
                        if (listResponse.payload.get(0).responseCode == null) {
                            noNotification.setVisibility(View.GONE);
                            pending_notification.setVisibility(View.VISIBLE);
                            // The banner count comes from
                            // NotificationConstants.NOTIFICATION_COUNT, not from this response,
                            // and Html.fromHtml renders the b tags as bold.
                            String text = "You have <b>" + NotificationConstants.NOTIFICATION_COUNT + "</b> unread notifications.";
                            pending_notification.setText(Html.fromHtml(text));
                            if (listResponse.payload.get(0).notifications.size() > 0) {
                                mSwipeRefreshLayout.setRefreshing(false);
                                readIdList.clear();

                                loadingMore = false;

                                // isScrollable false means a first page: the dialog is closed and
                                // setNotificationList attaches a new adapter. True means a scroll
                                // page: its footer is removed and rows are appended through the
                                // existing adapter. Both branches leave isScrollable false, so the
                                // next page must again be triggered from onScroll.
                                if (!isScrollable) {
                                    progressDialog.dismiss();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    notificationList.addAll(listResponse.payload.get(0).notifications);
                                    isScrollable = false;
                                    setNotificationList();
                                } else {
                                    isScrollable = false;
                                    listView.removeFooterView(footerView);
                                    notificationList.addAll(listResponse.payload.get(0).notifications);
                                    adapter1.notifyDataSetChanged();
                                }
                                // Only rows whose notificationType equals INFO, ignoring case, are
                                // collected; for example, INFO rows with ids a and b lead
                                // callReadId to send a,b in one read request.
                                for (int i = 0; i < listResponse.payload.get(0).notifications.size(); i++) {
                                    if (listResponse.payload.get(0).notifications.get(i).notificationType.equalsIgnoreCase("INFO")) {
                                        readIdList.add(listResponse.payload.get(0).notifications.get(i).notificationId);
                                    }
                                }
                                callReadId(readIdList);
                            } else {
                                // An empty page clears every indicator but leaves loadingMore
                                // true, so no further scroll page is requested.
                                dismissLoaders();
                            }
                        } else {
                            // With rows already shown, only the scroll footer is removed; with
                            // none, the dialog and spinner stop and the empty message appears.
                            // loadingMore stays true in both cases.
                            if (notificationList.size() > 0) {
                                listView.removeFooterView(footerView);
                            } else {
                                progressDialog.dismiss();
                                mSwipeRefreshLayout.setRefreshing(false);
                                noNotification.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // pageFailed restores the page number and loadingMore and then shows the
                        // error text.
                        pageFailed(error);
                    }
                });
    }

    /**
     * Follows the same flow as retrieveNotificationListReq, but for the New list in the
     * isMyRequest mode through retrieveMyRequestNotification.
     */
    private void retrieveMyRequestNotificationListReq(int pageNo) {
        if (!isRefresh) {
            if (!isScrollable) {
                progressDialog.show();
            } else {
                // The footer kept here is the one that the append path and pageFailed later
                // remove.
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                footerView = inflater.inflate(R.layout.footer_row, null, false);
                listView.addFooterView(footerView);
            }
        }
        loadingMore = true;
        RapportApplication.getRestClient().getActivityService().retrieveMyRequestNotification(pageNo,
                SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context),
                SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context),
                new Callback<NotificationGetResponse>() {
                    @Override
                    public void success(NotificationGetResponse listResponse, Response response) {
                        // A null responseCode marks a list result here too; the banner again uses
                        // the shared constant rather than a count from the response.
                        if (listResponse.payload.get(0).responseCode == null) {
                            noNotification.setVisibility(View.GONE);
                            pending_notification.setVisibility(View.VISIBLE);
                            String text = "You have <b>" + NotificationConstants.NOTIFICATION_COUNT + "</b> unread notifications.";
                            pending_notification.setText(Html.fromHtml(text));
                            if (listResponse.payload.get(0).notifications.size() > 0) {
                                mSwipeRefreshLayout.setRefreshing(false);
                                readIdList.clear();
                                loadingMore = false;

                                // A first page rebuilds the adapter, while a scroll page drops its
                                // footer and appends; either way isScrollable ends up false.
                                if (!isScrollable) {
                                    progressDialog.dismiss();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    notificationList.addAll(listResponse.payload.get(0).notifications);
                                    isScrollable = false;
                                    setNotificationList();
                                } else {
                                    isScrollable = false;
                                    listView.removeFooterView(footerView);
                                    notificationList.addAll(listResponse.payload.get(0).notifications);
                                    adapter1.notifyDataSetChanged();
                                }
                                // Gathers the INFO ids of this page only, because readIdList was
                                // cleared above.
                                for (int i = 0; i < listResponse.payload.get(0).notifications.size(); i++) {
                                    if (listResponse.payload.get(0).notifications.get(i).notificationType.equalsIgnoreCase("INFO")) {
                                        readIdList.add(listResponse.payload.get(0).notifications.get(i).notificationId);
                                    }
                                }
                                callReadId(readIdList);
                            } else {
                                // An empty page stops every indicator and leaves loadingMore true,
                                // which ends scroll paging.
                                dismissLoaders();
                            }
                        } else {
                            // With no rows yet, the empty message is shown; with rows, only the
                            // footer goes away.
                            if (notificationList.size() > 0) {
                                listView.removeFooterView(footerView);
                            } else {
                                progressDialog.dismiss();
                                mSwipeRefreshLayout.setRefreshing(false);
                                noNotification.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        pageFailed(error);
                    }
                });
    }

    /**
     * Loads the Approved list in the default mode. It differs from the New loader in two ways: the
     * adapter is notified as soon as a list result arrives, and an empty result also hides the
     * unread banner.
     */
    private void getAcceptedNotifications(int pageNo) {
        if (!isRefresh) {
            if (!isScrollable) {
                progressDialog.show();
            } else {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                footerView = inflater.inflate(R.layout.footer_row, null, false);
                listView.addFooterView(footerView);
            }
        }
        loadingMore = true;
        RapportApplication.getRestClient().getActivityService().getAcceptedNotifications(pageNo,
                SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context),
                SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context),
                new Callback<NotificationGetResponse>() {
                    @Override
                    public void success(NotificationGetResponse listResponse, Response response) {
                        if (listResponse.payload.get(0).responseCode == null) {
                            noNotification.setVisibility(View.GONE);
                            pending_notification.setVisibility(View.VISIBLE);
                            String text = "You have <b>" + NotificationConstants.NOTIFICATION_COUNT + "</b> unread notifications.";
                            pending_notification.setText(Html.fromHtml(text));
                            // Redraws the rows already held before this page is merged in; the
                            // list itself has not changed at this point.
                            if (adapter1 != null)
                                adapter1.notifyDataSetChanged();
                            if (listResponse.payload.get(0).notifications.size() > 0) {
                                mSwipeRefreshLayout.setRefreshing(false);
                                readIdList.clear();

                                loadingMore = false;

                                // Same first-page versus append choice as in the New loaders,
                                // keyed on isScrollable.
                                if (!isScrollable) {
                                    progressDialog.dismiss();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    notificationList.addAll(listResponse.payload.get(0).notifications);
                                    isScrollable = false;
                                    setNotificationList();
                                } else {
                                    isScrollable = false;
                                    listView.removeFooterView(footerView);
                                    notificationList.addAll(listResponse.payload.get(0).notifications);
                                    adapter1.notifyDataSetChanged();
                                }
                                for (int i = 0; i < listResponse.payload.get(0).notifications.size(); i++) {
                                    if (listResponse.payload.get(0).notifications.get(i).notificationType.equalsIgnoreCase("INFO")) {
                                        readIdList.add(listResponse.payload.get(0).notifications.get(i).notificationId);
                                    }
                                }
                                callReadId(readIdList);
                            } else {
                                dismissLoaders();
                            }
                        } else {
                            // Non-null response code: the footer is removed if rows exist;
                            // otherwise the empty message replaces the banner.
                            if (notificationList.size() > 0) {
                                listView.removeFooterView(footerView);
                            } else {
                                progressDialog.dismiss();
                                mSwipeRefreshLayout.setRefreshing(false);
                                noNotification.setVisibility(View.VISIBLE);
                                // Hides the banner set above only when there are no rows at all.
                                pending_notification.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        pageFailed(error);
                    }
                });
    }

    /**
     * Same as getAcceptedNotifications, including the early notify and the banner hiding, but for
     * the isMyRequest mode through getMyRequestAcceptedNotifications.
     */
    private void getMyRequestAcceptedNotifications(int pageNo) {
        if (!isRefresh) {
            if (!isScrollable) {
                progressDialog.show();
            } else {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                footerView = inflater.inflate(R.layout.footer_row, null, false);
                listView.addFooterView(footerView);
            }
        }
        loadingMore = true;
        RapportApplication.getRestClient().getActivityService().getMyRequestAcceptedNotifications(pageNo,
                SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context),
                SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context),
                new Callback<NotificationGetResponse>() {
                    @Override
                    public void success(NotificationGetResponse listResponse, Response response) {
                        if (listResponse.payload.get(0).responseCode == null) {
                            noNotification.setVisibility(View.GONE);
                            pending_notification.setVisibility(View.VISIBLE);
                            String text = "You have <b>" + NotificationConstants.NOTIFICATION_COUNT + "</b> unread notifications.";
                            pending_notification.setText(Html.fromHtml(text));
                            // Redraws the current rows before the new page is handled.
                            if (adapter1 != null)
                                adapter1.notifyDataSetChanged();
                            if (listResponse.payload.get(0).notifications.size() > 0) {
                                mSwipeRefreshLayout.setRefreshing(false);
                                readIdList.clear();

                                loadingMore = false;

                                if (!isScrollable) {
                                    progressDialog.dismiss();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    notificationList.addAll(listResponse.payload.get(0).notifications);
                                    isScrollable = false;
                                    setNotificationList();
                                } else {
                                    isScrollable = false;
                                    listView.removeFooterView(footerView);
                                    notificationList.addAll(listResponse.payload.get(0).notifications);
                                    adapter1.notifyDataSetChanged();
                                }
                                for (int i = 0; i < listResponse.payload.get(0).notifications.size(); i++) {
                                    if (listResponse.payload.get(0).notifications.get(i).notificationType.equalsIgnoreCase("INFO")) {
                                        readIdList.add(listResponse.payload.get(0).notifications.get(i).notificationId);
                                    }
                                }
                                callReadId(readIdList);
                            } else {
                                dismissLoaders();
                            }
                        } else {
                            if (notificationList.size() > 0) {
                                listView.removeFooterView(footerView);
                            } else {
                                progressDialog.dismiss();
                                mSwipeRefreshLayout.setRefreshing(false);
                                noNotification.setVisibility(View.VISIBLE);
                                // The banner is hidden only on this no-rows path.
                                pending_notification.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        pageFailed(error);
                    }
                });
    }

    /**
     * Loads the Rejected list in the default mode. It matches the New loader except that an empty
     * result with no rows also hides the banner and detaches the adapter from the list.
     */
    private void getRejectedNotifications(int pageNo) {
        if (!isRefresh) {
            if (!isScrollable) {
                progressDialog.show();
            } else {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                footerView = inflater.inflate(R.layout.footer_row, null, false);
                listView.addFooterView(footerView);
            }
        }
        loadingMore = true;
        RapportApplication.getRestClient().getActivityService().getRejectedNotifications(pageNo,
                SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context),
                SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context),
                new Callback<NotificationGetResponse>() {
                    @Override
                    public void success(NotificationGetResponse listResponse, Response response) {
                        if (listResponse.payload.get(0).responseCode == null) {
                            noNotification.setVisibility(View.GONE);
                            pending_notification.setVisibility(View.VISIBLE);
                            String text = "You have <b>" + NotificationConstants.NOTIFICATION_COUNT + "</b> unread notifications.";
                            pending_notification.setText(Html.fromHtml(text));
                            if (listResponse.payload.get(0).notifications.size() > 0) {
                                mSwipeRefreshLayout.setRefreshing(false);
                                readIdList.clear();

                                loadingMore = false;

                                // A first page rebuilds the adapter through setNotificationList,
                                // which also reattaches one after an earlier detach.
                                if (!isScrollable) {
                                    progressDialog.dismiss();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    notificationList.addAll(listResponse.payload.get(0).notifications);
                                    isScrollable = false;
                                    setNotificationList();
                                } else {
                                    isScrollable = false;
                                    listView.removeFooterView(footerView);
                                    notificationList.addAll(listResponse.payload.get(0).notifications);
                                    adapter1.notifyDataSetChanged();
                                }
                                for (int i = 0; i < listResponse.payload.get(0).notifications.size(); i++) {
                                    if (listResponse.payload.get(0).notifications.get(i).notificationType.equalsIgnoreCase("INFO")) {
                                        readIdList.add(listResponse.payload.get(0).notifications.get(i).notificationId);
                                    }
                                }
                                callReadId(readIdList);
                            } else {
                                dismissLoaders();
                            }
                        } else {
                            if (notificationList.size() > 0) {
                                listView.removeFooterView(footerView);
                            } else {
                                progressDialog.dismiss();
                                mSwipeRefreshLayout.setRefreshing(false);
                                noNotification.setVisibility(View.VISIBLE);
                                adapter1.notifyDataSetChanged();
                                pending_notification.setVisibility(View.GONE);
                                // Detaching the adapter leaves only the empty message on screen;
                                // the next first-page success attaches a new adapter through
                                // setNotificationList.
                                listView.setAdapter(null);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        pageFailed(error);
                    }
                });
    }

    /**
     * Same as getRejectedNotifications, including the adapter detach on an empty result, but for
     * the isMyRequest mode through getMyRequestRejectedNotifications.
     */
    private void getMyRequestRejectedNotifications(int pageNo) {
        if (!isRefresh) {
            if (!isScrollable) {
                progressDialog.show();
            } else {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                footerView = inflater.inflate(R.layout.footer_row, null, false);
                listView.addFooterView(footerView);
            }
        }
        loadingMore = true;
        RapportApplication.getRestClient().getActivityService().getMyRequestRejectedNotifications(pageNo,
                SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context),
                SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context),
                new Callback<NotificationGetResponse>() {
                    @Override
                    public void success(NotificationGetResponse listResponse, Response response) {
                        if (listResponse.payload.get(0).responseCode == null) {
                            noNotification.setVisibility(View.GONE);
                            pending_notification.setVisibility(View.VISIBLE);
                            String text = "You have <b>" + NotificationConstants.NOTIFICATION_COUNT + "</b> unread notifications.";
                            pending_notification.setText(Html.fromHtml(text));

                            if (listResponse.payload.get(0).notifications.size() > 0) {
                                mSwipeRefreshLayout.setRefreshing(false);
                                readIdList.clear();

                                loadingMore = false;

                                // The first-page path attaches a fresh adapter, while the scroll
                                // path appends to the current one.
                                if (!isScrollable) {
                                    progressDialog.dismiss();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    notificationList.addAll(listResponse.payload.get(0).notifications);
                                    isScrollable = false;
                                    setNotificationList();
                                } else {
                                    isScrollable = false;
                                    listView.removeFooterView(footerView);
                                    notificationList.addAll(listResponse.payload.get(0).notifications);
                                    adapter1.notifyDataSetChanged();
                                }
                                for (int i = 0; i < listResponse.payload.get(0).notifications.size(); i++) {
                                    if (listResponse.payload.get(0).notifications.get(i).notificationType.equalsIgnoreCase("INFO")) {
                                        readIdList.add(listResponse.payload.get(0).notifications.get(i).notificationId);
                                    }
                                }
                                callReadId(readIdList);
                            } else {
                                dismissLoaders();
                            }
                        } else {
                            if (notificationList.size() > 0) {
                                listView.removeFooterView(footerView);
                            } else {
                                progressDialog.dismiss();
                                mSwipeRefreshLayout.setRefreshing(false);
                                noNotification.setVisibility(View.VISIBLE);
                                adapter1.notifyDataSetChanged();
                                pending_notification.setVisibility(View.GONE);
                                // Detaches the adapter so only the empty message remains until a
                                // later first page attaches a new one.
                                listView.setAdapter(null);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        pageFailed(error);
                    }
                });
    }

    /**
     * Resets paging completely (pageno 1, all three flags false, list cleared) and then lets
     * callService pick the loader, which shows the dialog because isScrollable and isRefresh are
     * both false. When offline, nothing is cleared; the swipe spinner stops and an alert is shown.
     */
    private void callStart() {
        if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
            loadingMore = false;
            pageno = 1;
            isRefresh = false;
            isScrollable = false;
            notificationList.clear();
            callService();
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            CommonUtil.showAlert(context, "No internet connection");
        }
    }

    private void initSwipe(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshNotifications);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.rapport_darkblue);
        // A pull-to-refresh reloads page 1 of the current type when online, or stops the spinner
        // and alerts when offline.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // Refresh items
                if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
                    loadingMore = false;
                    pageno = 1;
                    // isRefresh makes the loader skip the dialog and footer. Unlike callStart,
                    // this leaves isScrollable as it was, so if it is still true the success
                    // handler appends to the existing adapter instead of rebuilding it.
                    isRefresh = true;
                    notificationList.clear();
                    // Notifying right after the clear empties the visible list while the request
                    // runs.
                    adapter1.notifyDataSetChanged();
                    callService();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                    // Clearing isRefresh lets later loads started by the spinner or by scrolling
                    // show their dialog or footer again.
                    isRefresh = false;
                    CommonUtil.showAlert(context, "No internet connection");
                }
            }
        });
    }

            /**
             * Joins the ids in order with commas, so a, b and c become a,b,c, and sends them in
             * one readNotification call; an empty list sends nothing.
             */
            protected void callReadId(ArrayList<String> readIdList) {
                if (readIdList.size() > 0) {
                    String ids = readIdList.get(0);
                    for (int i = 1; i < readIdList.size(); i++) {
                        ids += "," + readIdList.get(i);
                    }
                    // This trim changes the result only when the first id itself starts with a
                    // comma.
                    if (ids.startsWith(",")) {
                        ids = ids.substring(1, ids.length());
                    }
                    Log.i("readddd", "idssssssss" + ids);
                    readNotification(ids);
                }
            }

            /**
             * Builds a new adapter from the spinner's current text and the mode and attaches it,
             * so a type change reaches the adapter on a first-page success; this passes the
             * fragment to the adapter.
             */
            private void setNotificationList() {
                adapter1 = new NotificationAdapter(getActivity(), notificationList, this,
                        mainFM, spNotiType.getSelectedItem().toString(), isMyRequest);
                listView.setAdapter(adapter1);
            }

            /**
             * Public entry that forwards the id, action, position and reason to
             * actionNotification; type is not forwarded.
             */
            public void action(String nId, String act, int position, String reason, String type) {
                actionNotification(nId, act, position, reason);
            }

            /**
             * Shows the dialog and sends the action with its reason and the session values from
             * SharedPreferenceUtil. position must still index the intended row of notificationList
             * when the response arrives, since a refresh or type change in between clears the
             * list.
             */
            private void actionNotification(String nId, String act, final int position, String reason) {
                progressDialog.show();
                RapportApplication.getRestClient().getActivityService().actionNotification(nId, act,
                        reason, SharedPreferenceUtil.getEmployeeID(context),
                        SharedPreferenceUtil.getDoaminName(context), SharedPreferenceUtil.getAuthKey(context),
                        SharedPreferenceUtil.getVersion(context), new Callback<NotificationGetResponse>() {
                            @Override
                            public void success(NotificationGetResponse listResponse, Response response) {
                                progressDialog.dismiss();
                                // Only response code 1200 removes the row at position and redraws;
                                // any other code just shows the server's message, and the list
                                // stays as it was.
                                if (listResponse.payload.get(0).responseCode.equalsIgnoreCase("1200")) {
                                    notificationList.remove(position);
                                    CommonUtil.showAlert(getActivity(), listResponse.payload.get(0).message);
                                    adapter1.notifyDataSetChanged();
                                } else {
                                    CommonUtil.showAlert(getActivity(), listResponse.payload.get(0).message);
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // On failure the dialog is closed and the error text shown, with
                                // the list unchanged.
                                progressDialog.dismiss();
                                CommonUtil.showAlert(context, error.getMessage());
                            }
                        });
            }

            /**
             * Marks the comma-joined ids as read with the same session values as the other calls;
             * it shows no progress indicator and does not touch the list.
             */
            private void readNotification(String ids) {
                Log.i("notificationsList id is", "isss" + ids);
                RapportApplication.getRestClient().getActivityService().readListNotification(ids,
                        SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context),
                        SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context),
                        new Callback<NotificationGetResponse>() {
                            @Override
                            public void success(NotificationGetResponse listResponse, Response response) {
                                // Success is only logged; nothing in the fragment depends on this
                                // response.
                                Log.i("responce of readid is", "isss" + listResponse);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // A failed read call still alerts the user, even though the page
                                // itself has already been shown.
                                CommonUtil.showAlert(context, error.getMessage());
                            }
                        });
            }

            /**
             * Shows the banner with the given count as plain text, without the bold markup the
             * loaders use; the next successful page load overwrites it with
             * NotificationConstants.NOTIFICATION_COUNT.
             */
            public void setCount(String notificationCount) {
                pending_notification.setVisibility(View.VISIBLE);
                pending_notification.setText("You have " + notificationCount + " unread notifications.");
            }
        }
