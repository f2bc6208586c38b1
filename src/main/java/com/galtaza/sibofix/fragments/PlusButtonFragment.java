/*
 * Shows a three-column grid of configuration menu entries fetched from a REST service, and keeps
 * the host activity's floating menu and tab bar hidden while it is on screen. When the view is
 * created it checks connectivity. Only when a connection exists does it show a progress dialog and
 * request the menu, passing the domain, employee id, auth key and version read from shared
 * preferences. The success callback copies the payload into the static list in reverse order and
 * then builds the adapter. While the fragment is started, a local receiver for "bak_pressed" sets
 * the refresh flag and pops the back stack. Every lifecycle callback casts the host to
 * ContentActivity, so the fragment only works inside that activity.
 */
package com.galtaza.sibofix.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velralia.network.rest.response.ConfigMenuResponse;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.adapters.FloatingActionButtonAdapter;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.components.XpSupportFragment;
import com.altanor.xpcommon.util.NetworkUtil;
import com.altanor.xpcommon.util.XpCommonUtil;

import java.util.ArrayList;
import java.util.Collections;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PlusButtonFragment extends XpSupportFragment {
    private RecyclerView rvMenus;
    private CustomProgressDialog progressDialog;
    /**
     * Static, so it is shared by all instances and outlives this fragment. Each successful
     * response replaces it with a new list, and no other code shown here writes to it.
     */
    private static ArrayList<ConfigMenuResponse.Payload> configMenuList;
    /**
     * This receiver is registered in onStart and unregistered in onStop, so it reacts only while
     * the fragment is started.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("br", "br");
            SharedPreferenceUtil.setRefresh(context, true);
            Log.d("backstack", "backstack");
            // The pop runs synchronously inside onReceive instead of being queued, so this
            // fragment is removed before the broadcast returns.
            mainFM.popBackStackImmediate();
        }
    };

    public static PlusButtonFragment newInstance() {
        return new PlusButtonFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("onstart", "start");
        ((ContentActivity) getActivity()).showHideNotificationTitle(false);
        ((ContentActivity) getActivity()).showHideFloatingMenu(false);
        // Only broadcasts sent through the in-process LocalBroadcastManager with action
        // "bak_pressed" reach the receiver. The matching unregister is in onStop.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                new IntentFilter("bak_pressed"));
        ((ContentActivity) getActivity()).formsTitle(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("onstop", "stop");
        ((ContentActivity) getActivity()).showHideNotificationTitle(false);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        ((ContentActivity) getActivity()).showHideFloatingMenu(false);
        ((ContentActivity) getActivity()).formsTitle(false);
        HomeFragment.showTabBar(false);
        ((ContentActivity) getActivity()).appTitle();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("onpause", "onpause");
        ((ContentActivity) getActivity()).showHideFloatingMenu(false);
        ((ContentActivity) getActivity()).formsTitle(false);
        ((ContentActivity) getActivity()).appTitle();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("onresume", "onresume");
        ((ContentActivity) getActivity()).showHideFloatingMenu(false);
        ((ContentActivity) getActivity()).formsTitle(true);
        ((ContentActivity) getActivity()).SetBackPressed(true, false);
        // The tab bar is hidden again on each resume, because onStop of this fragment also calls
        // showTabBar.
        HomeFragment.showTabBar(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("oncretaeview", "oncretaeview");
        View view = inflater.inflate(R.layout.fragment_floating_action_button, container, false);
        // This runs before initViews, because the connectivity check and the grid setup there read
        // context.
        initContext(view.getContext());
        initFragmentManager();
        // Initialize resources and variables
        initViews(view);
        return view;
    }

    private void initViews(View view) {

        rvMenus = (RecyclerView) view.findViewById(R.id.rvMenus);
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.loader_small);
        int status = NetworkUtil
                .getConnectivityStatus(context);
        // When offline, no request is sent and no adapter is attached, so the grid stays empty
        // until the view is created again.
        if (status != NetworkUtil.TYPE_NOT_CONNECTED) {
            callConfigMenuRestService();
        }
    }

    private void callConfigMenuRestService() {
        // The dialog is dismissed in both success and failure, so a failed request does not leave
        // the loader showing.
        progressDialog.show();
        RapportApplication
                .getRestClient()
                .getActivityService()
                .configMenu(
                        SharedPreferenceUtil
                                .getDoaminName(getActivity()),
                        SharedPreferenceUtil.getEmployeeID(
                                getActivity()),
                        SharedPreferenceUtil.getAuthKey(getActivity()),
                        SharedPreferenceUtil.getVersion(getActivity()),

                        new Callback<ConfigMenuResponse>() {
                            @Override
                            public void success(
                                    ConfigMenuResponse configMenuResponse,
                                    Response response) {
                                progressDialog.dismiss();
                                // The list is replaced before the null check. A null payload
                                // therefore leaves an empty list and no adapter, and any earlier
                                // entries are dropped.
                                configMenuList = new ArrayList<ConfigMenuResponse.Payload>();
                                if (configMenuResponse.getPayload() == null) {
                                    return;
                                }
                                for (ConfigMenuResponse.Payload payload : configMenuResponse.getPayload()) {
                                    configMenuList.add(payload);
                                }
                                // The entries are shown last-first: a payload of [A, B, C] fills
                                // the grid as C, B, A.
                                Collections.reverse(configMenuList);

                                initAdapter();
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                progressDialog.dismiss();
                            }
                        });
    }

    private void initAdapter() {

        // A null or empty list skips all setup, so rvMenus keeps whatever adapter it had before.
        if (configMenuList != null && configMenuList.size() > 0) {
            rvMenus.invalidate();
            // set number of columns to be shown on layout.
            GridLayoutManager glm = new GridLayoutManager(context, 3);
            rvMenus.setLayoutManager(glm);

            // add decoration to display even space for grid items.
            int configMenuOffset = (int) XpCommonUtil.convertDpToPixel(15, context);
            // The decoration spreads the horizontal offset across the columns, so the outer edges
            // and the gaps between items come out equal.
            rvMenus.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                    GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                    GridLayoutManager lm = (GridLayoutManager) parent.getLayoutManager();
                    int position = parent.getChildViewHolder(view).getAdapterPosition();
                    float spanSize = lm.getSpanSizeLookup().getSpanSize(position);
                    // With three columns and span size 1, this gives a group index of 0, 1 or 2
                    // and a group count of 3.
                    float spanGroupIndex = lp.getSpanIndex() / spanSize;
                    float totalSpanGroupCount = lm.getSpanCount() / spanSize;

                    // Worked example with an offset of 30 px. Column 0 gets left 30 and right 10,
                    // column 1 gets 20 and 20, and column 2 gets 10 and 30. Both outer edges are
                    // 30 px, and every gap between items is 10+20 or 20+10, which is also 30 px.
                    float leftMargin = ((totalSpanGroupCount - spanGroupIndex) / totalSpanGroupCount) * configMenuOffset;
                    float rightMargin = ((spanGroupIndex + 1) / totalSpanGroupCount) * configMenuOffset;

                    outRect.left = (int) leftMargin;
                    outRect.right = (int) rightMargin;
                    // Only a bottom gap is set, so each row is separated from the one below it by
                    // the full offset.
                    outRect.bottom = configMenuOffset;
                }
            });
            FloatingActionButtonAdapter adapter = new FloatingActionButtonAdapter(configMenuList, context);
            rvMenus.setAdapter(adapter);
        }
    }
}
