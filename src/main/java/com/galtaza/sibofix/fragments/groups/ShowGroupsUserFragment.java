/*
 * Lists groups and users together in one ListView backed by a local UserListDAO store. The stored
 * rows are shown at once and then replaced by what the server returns. onResume calls
 * getGroupsUser, which sends the last stored fetch time and the stored credentials through the
 * REST client. On success, showGroupUserList turns each group into a Users row, merges and sorts
 * the rows with the users, and writes them to the store, and refreshList reloads the shared
 * groupUserList from there. A search listener on the activity's top bar filters whichever adapter
 * is current. Pull-to-refresh repeats the fetch when a connection exists, and the two buttons open
 * group creation or the invite screen.
 */
package com.galtaza.sibofix.fragments.groups;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velralia.network.rest.response.groupusers.GroupUserResponse;
import com.velralia.network.rest.response.groupusers.Groups;
import com.velralia.network.rest.response.groupusers.Users;
import com.velralia.network.util.UserListComparator;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.activities.CreateGroupActivity;
import com.galtaza.sibofix.adapters.GroupsUserAdapter;
import com.galtaza.sibofix.dao.UserListDAO;
import com.galtaza.sibofix.fragments.HomeFragment;
import com.galtaza.sibofix.fragments.broadcast.BroadcastListFragment;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.components.XpSupportFragment;
import com.altanor.xpcommon.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ShowGroupsUserFragment extends XpSupportFragment {

    private Button btnCreateGroup, btnInviteUser;
    private ListView listView;
    private TextView noRecords;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private boolean hasBackStack = true;
    private GroupsUserAdapter adapter;
    private List<Users> groupUserList;
    private UserListDAO userListDAO;

    public ShowGroupsUserFragment() {
        // Required empty public constructor
    }

    public static ShowGroupsUserFragment newInstance() {
        return new ShowGroupsUserFragment();
    }

    @Override
    public void onStart() {
        // Hides the title and top menu. onResume, which runs right after onStart, shows the title
        // again.
        super.onStart();
        ((ContentActivity) getActivity()).showHideGroupUserTitle(false);
        ((ContentActivity) getActivity()).setTopMenuAllGone();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((ContentActivity) getActivity()).showHideGroupUserTitle(false);
        ((ContentActivity) getActivity()).setTopMenuAllGone();
        // Undoes what onResume shows: the keyboard and the floating menu are hidden when the
        // screen stops.
        CommonUtil.hideKeyboardFragment(context, getView());
        ((ContentActivity) getActivity()).showHideFloatingMenu(false);
    }

    @Override
    public void onPause() {
        // The floating menu is hidden on every pause because onResume shows it again on every
        // return.
        super.onPause();
        ((ContentActivity) getActivity()).setTopMenuAllGone();
        ((ContentActivity) getActivity()).showHideFloatingMenu(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ContentActivity) getActivity()).showHideFloatingMenu(true);
        // Fetches on every resume, so coming back from CreateGroupActivity or the invite screen
        // asks the server again.
        getGroupsUser();
        ((ContentActivity) getActivity()).SetBackPressed(false, true);
        ((ContentActivity) getActivity()).setTopMenuAllGone();
        // the title and the top bar's search over the list
        ((ContentActivity) getActivity()).showHideGroupUserTitle(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_groupusers, container, false);
        initFragmentManager();
        initContext(view.getContext());
        // Both views that getGroupsUser touches, the swipe layout and noRecords, are found here,
        // before onResume first calls it.
        initSwipe(view);
        initViews(view);
        return view;
    }

    private void initSwipe(View v) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swiperefreshGroupsUser);
        // Scheme colors for animation
        mSwipeRefreshLayout.setColorSchemeResources(R.color.rapport_darkblue);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a connection the spinner started by the gesture is stopped at once and
                // an alert is shown instead of sending a request.
                if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
                    getGroupsUser();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                    CommonUtil.showAlert(context, "No internet connection");
                }
            }
        });
    }

    private void initViews(View v) {
        noRecords = (TextView) v.findViewById(R.id.txtRecords);
        noRecords.setVisibility(View.GONE);
        btnCreateGroup = (Button) v.findViewById(R.id.btn_create_group);
        btnInviteUser = (Button) v.findViewById(R.id.btn_invite_users);
        listView = (ListView) v.findViewById(R.id.listGroupsUser);
        groupUserList = new ArrayList<>();

        userListDAO = new UserListDAO(context);
        // The stored rows appear before any server reply and are sorted with the same comparator
        // that showGroupUserList uses for fresh rows.
        groupUserList = userListDAO.readAllAsc();
        Collections.sort(groupUserList, new UserListComparator());
        // refreshList clears and refills this same list object rather than assigning a new one,
        // then gives it a new adapter.
        adapter = new GroupsUserAdapter((ContentActivity) v.getContext(), R.layout.list_item_groups_user, groupUserList, mainFM, listView);
        listView.setAdapter(adapter);
        initListeners();
    }

    private void initListeners() {
        btnCreateGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opened as a separate activity. The pause and resume it causes here trigger a
                // fresh fetch when the user returns.
                Intent intent = new Intent(context, CreateGroupActivity.class);
                startActivity(intent);
            }
        });

        btnInviteUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts InviteUsersFragment into the shared fragment container under this tag.
                CommonUtil.doFragmentTransaction(mainFM, R.id.fragment_container,
                        InviteUsersFragment.newInstance(), "crate_group_fragment_tag", null);
            }
        });

        ((ContentActivity) getActivity()).addSearchListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter field is read on each keystroke, so after refreshList swaps adapters
                // the newest one is filtered.
                adapter.filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void getGroupsUser() {
        noRecords.setVisibility(View.GONE);
        // The central progress bar is shown only when the pull-to-refresh spinner is not already
        // running, so a swipe never shows two indicators.
        if(!mSwipeRefreshLayout.isRefreshing())
        {
                HomeFragment.showProgressBar();
        }

        long lastFetchGroupUserListTime = SharedPreferenceUtil.getGroupsAndUsersLastFetchTimeInMillis(getActivity());
        // Taken before the request is sent and declared final so the success callback can store
        // this exact value.
        final long requestTimeInMillis = Calendar.getInstance().getTimeInMillis();

        RapportApplication.getRestClient()
                .getActivityService()
                .getGroupUserList(lastFetchGroupUserListTime,SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), new Callback<GroupUserResponse>() {

                    @Override
                    public void success(GroupUserResponse response, Response arg1) {
                        // If the fragment is no longer attached when the reply arrives, only the
                        // indicators are stopped. No alert, list, store or fetch time is touched.
                        if (getActivity() == null) {
                            HomeFragment.hideProgressBar();
                            mSwipeRefreshLayout.setRefreshing(false);
                            return;
                        }

                        // Only the first payload element is read. Its message is shown as an alert
                        // even when the response code below ends the method early.
                        if(!TextUtils.isEmpty(response.getPayload()[0].getMessage())){
                            CommonUtil.showAlert(context, response.getPayload()[0].getMessage());
                        }


                        if(!TextUtils.isEmpty(response.getPayload()[0].getResponseCode())) {
                            // For these two codes the method returns early. The list and the stored
                            // fetch time are left as they are; the progress bar and the refresh
                            // spinner are stopped.
                            if (response.getPayload()[0].getResponseCode().equals("1900")||response.getPayload()[0].getResponseCode().equals("2100")) {
                                HomeFragment.hideProgressBar();
                                mSwipeRefreshLayout.setRefreshing(false);
                                return;
                            }
                        }

                        // The fetch time is stored only after the rows have been merged, stored
                        // and shown.
                        showGroupUserList(response.getPayload()[0].getGroups(), response.getPayload()[0].getUsers());

                        // The device clock at the moment the request was sent becomes the next
                        // fetch time.
                        SharedPreferenceUtil.setGroupsAndUsersLastFetchTimeInMillis(getActivity(), requestTimeInMillis);
                        HomeFragment.hideProgressBar();

                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        HomeFragment.hideProgressBar();
                        mSwipeRefreshLayout.setRefreshing(false);
                        CommonUtil.showAlert(context, "Connectivity error");
                    }
                });
    }

    /**
     * Works like getGroupsUser, but sends sortBy and filterBy instead of the last fetch time and
     * does not store a new fetch time.
     */
    private void getGroupsUserByName(final String sortBy, final String filterBy) {
        noRecords.setVisibility(View.GONE);
        if (!mSwipeRefreshLayout.isRefreshing()) {
                HomeFragment.showProgressBar();
        }

        RapportApplication.getRestClient()
                .getActivityService()
                .getGroupUserListByName(sortBy, filterBy, SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), new Callback<GroupUserResponse>() {

                    @Override
                    public void success(GroupUserResponse response, Response arg1) {

                        // As in getGroupsUser, only the first payload element is used, and its
                        // message is shown whenever it is non-empty.
                        if(!TextUtils.isEmpty(response.getPayload()[0].getMessage())){
                            CommonUtil.showAlert(context, response.getPayload()[0].getMessage());
                        }

                        if(!TextUtils.isEmpty(response.getPayload()[0].getResponseCode())) {
                            if (response.getPayload()[0].getResponseCode().equals("1900")||response.getPayload()[0].getResponseCode().equals("2100"))
                                return;
                        }


                        // The rows go through the same merge and store path as a normal fetch.
                        showGroupUserList(response.getPayload()[0].getGroups(), response.getPayload()[0].getUsers());
                        HomeFragment.hideProgressBar();
                        mSwipeRefreshLayout.setRefreshing(false);

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        HomeFragment.hideProgressBar();
                        mSwipeRefreshLayout.setRefreshing(false);
                        CommonUtil.showAlert(context, "Connectivity error");
                    }
                });
    }

    /**
     * Each group becomes a Users row with xpType "group". Its id and name fill the user id and
     * full name, and the designation holds the member count, so a userCount of 5 reads "5
     * Members". Its image id and membership are copied across, and the conversation mode, access
     * mode and access moderation go into security2, security1 and the broadcast type.
     */
    private void showGroupUserList(Groups[] groups, Users[] users) {
        List<Users> combinedLists = new ArrayList<>();
        for (Groups group : groups) {
            Users tempUser = new Users();
            tempUser.setXpUserID(group.getGroupId());
            tempUser.setXpUserDesignation(group.getUserCount() + " Members");
            tempUser.setXpUserFullName(group.getGroupName());
            tempUser.setXpUserProfilePicture(group.getImageId());
            tempUser.setXpIsMember(group.getIsMember());
            tempUser.setXpType("group");
            tempUser.setXpSecurity2(group.getConversationMode());
            tempUser.setXpSecurity1(group.getAccessMode());
            tempUser.setXpGroupBroadcasteType(group.getAccessModeration());

            combinedLists.add(tempUser);

        }
        // Users are appended after the groups, but the single sort over the combined list orders
        // them by the comparator, so groups and users may interleave.
        combinedLists.addAll(Arrays.asList(users));
        Collections.sort(combinedLists, new UserListComparator());

        // The store is written first and the visible list is then reread from it. The screen
        // therefore shows what the store holds after the write, in readAllAsc order, without
        // another comparator sort.
        userListDAO.quickCreate(combinedLists, context);
        refreshList();
        // The empty label only appears when the store holds no rows after the write. Each fetch
        // hides it again when it starts.
        if (groupUserList.size() == 0) {
            noRecords.setVisibility(View.VISIBLE);
        }
    }

    private void refreshList() {
        // Cleared and refilled in place so the list instance set up in initViews is kept.
        groupUserList.clear();
        groupUserList.addAll(userListDAO.readAllAsc());
        // a new adapter, whose snapshot for filter() holds the fetched rows too
        adapter = new GroupsUserAdapter((ContentActivity) getActivity(), R.layout.list_item_groups_user, groupUserList, mainFM, listView);
        listView.setAdapter(adapter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // hasBackStack true pops the current entry; false replaces the container with
            // BroadcastListFragment instead.
            if (hasBackStack) {
                mainFM.popBackStackImmediate();
            } else {
                CommonUtil.doFragmentTransaction(mainFM, R.id.fragment_container,
                        BroadcastListFragment.newInstance(), "broadcastListFragment", null);
            }
        }
    };
}
