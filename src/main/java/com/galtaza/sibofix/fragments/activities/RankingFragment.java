/*
 * Shows a competition ranking in one of five modes picked by the "ranking_name" argument, fetching
 * it with Retrofit callbacks and drawing it in one ListView. categoryServiceCall routes each
 * request by mode and interval; success callbacks save the response and hand it to a populateData
 * method, which broadcasts the metric names, caches player or team data and builds the lists for
 * clickedMetrics. A "metrics_load_fragment" broadcast changes the metric and rebuilds from that
 * cache without a request. Interval buttons and back/next layouts move currentState and the date
 * range. After a "bak_pressed" broadcast, a recreated view redraws the saved responses instead of
 * fetching.
 */
package com.galtaza.sibofix.fragments.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velralia.network.rest.response.OverallRankResponse;
import com.velralia.network.rest.response.RankInTeamResponse;
import com.velralia.network.rest.response.TeamRankResponse;
import com.squareup.picasso.Picasso;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.adapters.activities.RankingsAdapter;
import com.galtaza.sibofix.model.activities.RankingModel;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RankingModelComparator;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.components.XpSupportFragment;
import com.altanor.xpcommon.util.NetworkUtil;
import com.altanor.xpcommon.util.XpCommonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Needs a Bundle of arguments: initViews and categoryServiceCall read "start_date", "end_date" and
 * "ranking_name" without a null check, and the service calls read "competition_id" and, per mode,
 * "team_id", "id_of_player_clicked", "from_team_rank_list" and "is_Psuedo_Player". "role_type" and
 * "rank_list_type" are only forwarded to RankingsAdapter. The host activity must be a
 * ContentActivity, since onStart, onStop and the list builders cast getActivity() to it.
 */
public class RankingFragment extends XpSupportFragment {


    private TextView compTitle;
    private ImageView compIcon;
    /**
     * Rows that are neither the current user nor one of the user's teams. setBothList sorts it and
     * appends it to rankingsListUser; the non-leaderboard builders and createMenufromIntent clear
     * it before a rebuild.
     */
    private List<RankingModel> rankingsList;
    /**
     * Starts with the user's own rows; after setBothList it holds the user's rows followed by all
     * others and is the list RankingsAdapter shows. In Leaderboard mode every player goes here
     * directly.
     */
    private List<RankingModel> rankingsListUser;
    /**
     * Replaced by a new adapter on every list build; clearLists notifies it only when one exists.
     */
    private RankingsAdapter rankingAdapterUser;
    /**
     * When true the back key pops the fragment back stack; otherwise it replaces the container
     * with ActivitiesFragment.
     */
    private boolean hasBackStack = true;
    private ListView rankingListViewUser;
    private TextView levelNameText;
    private TextView totalTeamsPlayers, teamName, noOfPlayers, txtNoRecords;
    private ImageView teamIcon;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CustomProgressDialog progressDialog;
    /**
     * Metric whose ranks and values fill each row. It starts as "Pintle Points", for which the
     * metric summary panel is hidden, and is replaced by the "metrics_clicked_menu" extra of a
     * metrics broadcast.
     */
    private String clickedMetrics = "Pintle Points";
    /**
     * Offset from the current period in units of the selected interval: 0 is the current month,
     * week or day, -1 the one before. Interval buttons reset it to 0; back and next move it by one
     * and undo the move when the new period is rejected.
     */
    private int currentState = 0;
    private RelativeLayout teamLayout,summaryLayout;
    private LinearLayout rankTypeLayout,newLin;
    private LinearLayout showRankTypeLayout;
    private TextView selectRankTypeText, dateRankTypeText, overallType, monthlyType, weeklyType, dailyType,txtUnits,txtTarget,txtPercentage;
    /**
     * selectedStartdate and selectedEndDate are the range of the last request, first from the
     * "start_date" and "end_date" arguments, later as yyyy-MM-dd strings from the period helpers.
     * compStartdate and compEndDate come from each drawn response and bound the back and next
     * steps.
     */
    private String selectedStartdate, selectedEndDate, compEndDate, compStartdate;
    /**
     * Interval name sent to the server as serviceType; the interval buttons set it to "Overall",
     * "Monthly", "Weekly" or "Daily".
     */
    private String currentSlectedType = "Overall";
    private ImageView backButton, nextButton;
    private RelativeLayout rankBackLayout, rankNextLayout;
    private String newclickedMetrics;
    /**
     * Last successful response of each kind. setBackClickedRankView redraws them without a
     * request, and the leaderboard level buttons read the current level from the overall one.
     */
    private OverallRankResponse overallRankResponseSaved;
    private TeamRankResponse teamRankResponseSaved;
    private String serviceTypeCall;
    private RankInTeamResponse rankInTeamResponseSaved;
    /**
     * Copy of the "ranking_name" argument taken in onStart; createMenufromIntent picks the cache
     * to rebuild from with it.
     */
    private String rankType;
    /**
     * Data cached by the populateData methods so a metric change can rebuild the lists without a
     * network call; each stays null until a response of the matching kind has been drawn.
     */
    private List<OverallRankResponse.Players> playerListBroadcast;
    private List<RankInTeamResponse.Players> playerListRankInTeamBroadcast;
    private List<OverallRankResponse.MetricDataSummary> playerListSummary;
    private List<RankInTeamResponse.MetricDataSummary> playerListRankInTeamSummary;
    private List<TeamRankResponse.Teams> teamsListBroadcast;
    private List<TeamRankResponse.MetricDataSummary> teamsListSummary;
    private String[] userTeamBroadcast;
    /**
     * Team id of the first team in the last rank-in-team response that had players; every row
     * built from that data carries it.
     */
    private String teamId;
    /**
     * Set only from rank-in-team responses. Both are replaced by empty strings when null before a
     * list build, and competitionName is passed to RankingsAdapter.
     */
    private String competitionId, competitionName;
    /**
     * myTeamBottomLayout holds the team totals of pintle and negative points;
     * llNegativePointsLayout is toggled by showAndHideNegativePointsLayouts from rank-in-team
     * data.
     */
    private LinearLayout llNegativePointsLayout, myTeamBottomLayout;
    private TextView tv_ranking_teams_total_points;
    private TextView tv_ranking_teams_negative_points;

    public static int instanceCount = 0;

    /**
     * Returns an instance without arguments; the caller must attach a Bundle with setArguments
     * before the view is created, since view setup reads it.
     */
    public static RankingFragment newInstance() {
        return new RankingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared so a newly created instance fetches its data in onCreateView; in this class only
        // the bak_pressed receiver sets it back to true.
        SharedPreferenceUtil.setRefresh(getActivity(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ranking, container, false);

        initFragmentManager();
        initContext(rootView.getContext());
        // Shared by every service call: shown when a request starts unless the swipe spinner is
        // already running, and dismissed by the callbacks.
        progressDialog = new CustomProgressDialog(context, R.drawable.loader_big);
        initViews(rootView);
        // Must run before the first request below, because every service call reads
        // mSwipeRefreshLayout.isRefreshing().
        initSwipe(rootView);
        // A new instance finds the flag false and requests data for the argument date range. After
        // a bak_pressed receiver has set it and popped the back stack, the instance shown again
        // redraws its saved responses without a network call.
        if (!SharedPreferenceUtil.isRefresh(context)) {
            setInitialRankView();
        } else {
            setBackClickedRankView();
        }
        // Casts context to Activity, so the context bound above must be the hosting activity.
        CommonUtil.hideKeyboard((Activity) context, rootView);

        return rootView;
    }

    /**
     * Redraws the saved response for the mode named by "ranking_name" with the same header
     * visibility as categoryServiceCall. It relies on the matching saved response from an earlier
     * successful request of this instance; a value matching no branch leaves the view as inflated.
     */
    private void setBackClickedRankView() {
        String currentIntentTypeClicked = getArguments().getString("ranking_name");
        if(currentIntentTypeClicked.equals("Team Ranking:")){
            totalTeamsPlayers.setVisibility(View.VISIBLE);
            teamLayout.setVisibility(View.GONE);
            populateDataTeam(teamRankResponseSaved);

        }else if(currentIntentTypeClicked.equals("Overall Rank:")){
            totalTeamsPlayers.setVisibility(View.VISIBLE);
            teamLayout.setVisibility(View.GONE);
            populateDataOverall(overallRankResponseSaved);

        }else if(currentIntentTypeClicked.equals("Leaderboard:")){
            totalTeamsPlayers.setVisibility(View.GONE);
            // Leaderboard shows newLin in place of the player total.
            newLin.setVisibility(View.VISIBLE);
            teamLayout.setVisibility(View.GONE);
            populateDataOverall(overallRankResponseSaved);

        }else if(currentIntentTypeClicked.equals("Rank in team:")){
            totalTeamsPlayers.setVisibility(View.GONE);
            teamLayout.setVisibility(View.VISIBLE);
            // Both outcomes redraw the same response; the from_team_rank_list argument must still
            // be present, since equals is called on its value.
            if(getArguments() != null && getArguments().getString("from_team_rank_list").equals("team_rank_clicked")){

                populateDataRankInTeam(rankInTeamResponseSaved);
            }else{
                populateDataRankInTeam(rankInTeamResponseSaved);
            }

        }else if(currentIntentTypeClicked.equals("My Team:")){
            totalTeamsPlayers.setVisibility(View.GONE);
            teamLayout.setVisibility(View.VISIBLE);
            // My Team also shows the bottom layout with the team point totals.
            myTeamBottomLayout.setVisibility(View.VISIBLE);
            if(getArguments() != null && getArguments().getString("from_team_rank_list").equals("team_rank_clicked")){

                populateDataRankInTeam(rankInTeamResponseSaved);
            }else{
                populateDataRankInTeam(rankInTeamResponseSaved);
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        System.gc();
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("bak_pressed"));
        LocalBroadcastManager.getInstance(context).registerReceiver(metricsReceiver, new IntentFilter("metrics_load_fragment"));
        // rankType is refreshed from the arguments here and used by the metrics receiver to pick
        // its cache; ContentActivity shows it with clickedMetrics as the ranking title.
        if (getArguments() != null) {
            rankType= getArguments().getString("ranking_name");

        }
        ((ContentActivity)getActivity()).rankingTitle(true,rankType,clickedMetrics);
        Log.d("call","ContentActivity onstart" +rankType);
    }

    @Override
    public void onStop() {
        // Undoes onStart: clears the ranking title in ContentActivity and unregisters both
        // receivers, so broadcasts sent while this fragment is stopped are not seen by it.
        super.onStop();
        ((ContentActivity)getActivity()).rankingTitle(false,"","");
        Log.d("call","ContentActivity onStop");
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(metricsReceiver);
    }

    private void initViews(View view) {

        compTitle = (TextView) view.findViewById(R.id.tv_ranking_comp_title);
        compIcon = (ImageView) view.findViewById(R.id.iv_ranking_comp_pic);
        // Both lists are created here and reused for the life of the view; the list builders clear
        // them instead of replacing them.
        rankingsList = new ArrayList<RankingModel>();
        rankingsListUser = new ArrayList<RankingModel>();
        rankingListViewUser = (ListView) view.findViewById(R.id.listView_ranking_user);
        totalTeamsPlayers = (TextView) view.findViewById(R.id.tv_ranking_teams_players);
        levelNameText = (TextView) view.findViewById(R.id.tv_ranking_teams_players1);
        teamName = (TextView) view.findViewById(R.id.tv_team_name);
        noOfPlayers = (TextView) view.findViewById(R.id.tv_no_pf_players);
        txtNoRecords = (TextView) view.findViewById(R.id.txtNoRecords);
        teamIcon = (ImageView) view.findViewById(R.id.iv_team_icon);
        teamLayout = (RelativeLayout) view.findViewById(R.id.rl_teamLayout);
        newLin = (LinearLayout) view.findViewById(R.id.newLin);
        backButton = (ImageView) view.findViewById(R.id.backButton);
        nextButton = (ImageView) view.findViewById(R.id.nextButton);

        rankBackLayout = (RelativeLayout) view.findViewById(R.id.rankBackLayout);
        rankNextLayout = (RelativeLayout) view.findViewById(R.id.rankNextLayout);
        showRankTypeLayout = (LinearLayout) view.findViewById(R.id.showRankTypeLayout);
        rankTypeLayout = (LinearLayout) view.findViewById(R.id.rankTypeLayout);
        selectRankTypeText = (TextView) view.findViewById(R.id.selectRankTypeText);
        dateRankTypeText = (TextView) view.findViewById(R.id.dateRankTypeText);
        // The default interval label is the "start_date" argument followed by "- Till End"; the
        // Overall button sets the same text.
        String starDatess= getArguments().getString("start_date");
        dateRankTypeText.setText(starDatess+"- Till End");
        overallType = (TextView) view.findViewById(R.id.overallType);
        monthlyType = (TextView) view.findViewById(R.id.monthlyType);
        weeklyType = (TextView) view.findViewById(R.id.weeklyType);
        dailyType = (TextView) view.findViewById(R.id.dailyType);
        summaryLayout = (RelativeLayout) view.findViewById(R.id.summaryLayout);
        txtUnits=(TextView) view.findViewById(R.id.txtUnits);
        txtTarget= (TextView) view.findViewById(R.id.txtTarget);
        txtPercentage= (TextView) view.findViewById(R.id.txtPercentage);

        // The first request, and any swipe refresh before an interval change, pass these argument
        // dates through CommonUtil.convertDateIntoMillis, so they must be in a form it accepts.
        selectedStartdate= getArguments().getString("start_date");
        selectedEndDate= getArguments().getString("end_date");
        Log.d("call","selectedStartdate"+selectedStartdate);
        Log.d("call","selectedEndDate"+selectedEndDate);
        myTeamBottomLayout = (LinearLayout) view.findViewById(R.id.myTeamBottomLayout);
        tv_ranking_teams_total_points = (TextView) view.findViewById(R.id.tv_ranking_teams_total_points);
        tv_ranking_teams_negative_points = (TextView) view.findViewById(R.id.tv_ranking_teams_negative_points);
        llNegativePointsLayout = (LinearLayout) view.findViewById(R.id.llNegativePointsLayout);
        // Listeners are wired last, after every view they use is bound.
        initListItemClick();
    }

    /**
     * On "bak_pressed" sets the shared refresh flag and pops the back stack at once, so a
     * RankingFragment revealed below takes the saved-response path in onCreateView.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SharedPreferenceUtil.setRefresh(context, true);
            mainFM.popBackStackImmediate();
        }
    };

    /**
     * Rebuilds the lists for the metric named in the "metrics_clicked_menu" extra, using only
     * cached data.
     */
    private BroadcastReceiver metricsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            clickedMetrics = intent.getStringExtra("metrics_clicked_menu");
            Log.d("click", "calllllllllllll");
            createMenufromIntent(clickedMetrics);
        }
    };


    /**
     * Dispatches on rankType: "Team Ranking:" uses the cached teams, "Overall Rank:" and
     * "Leaderboard:" the cached players, and every other mode the cached rank-in-team players with
     * teamId. The caches are filled by the populateData methods, so this relies on a response
     * having been drawn first.
     */
    private void createMenufromIntent(String metricMenuList) {
        if ((rankingsList != null) && (rankingsList.size() != 0)) {
            rankingsList.clear();
        }
        if ((rankingsListUser != null) && (rankingsListUser.size() != 0)) {
            rankingsListUser.clear();
        }
        if(rankType.equals("Team Ranking:")){
            createBothTeamRankLists(userTeamBroadcast,teamsListBroadcast,metricMenuList,teamsListSummary);
        }else if(rankType.equals("Overall Rank:")){
            createBothOverallRankLists(playerListBroadcast,metricMenuList,playerListSummary);
        } else if((rankType.equals("Leaderboard:"))){
            createBothOverallRankLists(playerListBroadcast,metricMenuList,playerListSummary);
        }else{
            createBothRankInTeamLists(playerListRankInTeamBroadcast,metricMenuList,teamId,playerListRankInTeamSummary);
        }




    }

    private void initListItemClick() {
        rankingListViewUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // Leaderboard level up: if the saved response marks its level as top an alert is shown,
        // otherwise level + 1 is requested with the current range and interval. From level 2, back
        // requests level 3 while next requests level 1.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (overallRankResponseSaved.getPayload()[0].isTop()){
                    CommonUtil.showAlert(context,"At top");
                }else{
                    int level = overallRankResponseSaved.getPayload()[0].getLevel();
                    newoverallRankServiceCallFilter(level+1,selectedStartdate,selectedEndDate,currentSlectedType);
                }
            }
        });

        // Mirror of the back button: stops at a response marked bottom, otherwise requests level -
        // 1.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (overallRankResponseSaved.getPayload()[0].isBottom()){
                    CommonUtil.showAlert(context,"At bottom");
                }else{
                    int level = overallRankResponseSaved.getPayload()[0].getLevel();
                    newoverallRankServiceCallFilter(level-1,selectedStartdate,selectedEndDate,currentSlectedType);
                }
            }
        });

         // Toggles the interval picker; each interval choice hides it again.
         showRankTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rankTypeLayout.getVisibility() == View.VISIBLE){
                    rankTypeLayout.setVisibility(View.GONE);
                }else{
                    rankTypeLayout.setVisibility(View.VISIBLE);
                }
            }
        });


        // Steps one period back. currentState is decremented first so the period helpers compute
        // the earlier range; a range is accepted only when CommonUtil.compareDate of its last day
        // against compStartdate returns 1 (1 or 3 for Daily), and a rejection restores
        // currentState and shows a toast, so currentState keeps naming the period on screen.
        rankBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                --currentState;

                if (currentSlectedType.equalsIgnoreCase("Overall")){
                    // Overall has no periods: the step only hides the label, no request is made,
                    // and currentState still moves.
                    dateRankTypeText.setText("All data");
                    dateRankTypeText.setVisibility(View.GONE);
                } else if (currentSlectedType.equalsIgnoreCase("Monthly")){
                    // getMonth returns four colon-separated fields: request start and end as
                    // yyyy-MM-dd, then the two display dates joined into the label.
                    String mnth[] = (getMonth(currentState)).split(":");
                    String fDate = mnth[0];
                    String lDate = mnth[1];

                    // compStartdate is taken from the last drawn response, so the lower bound is
                    // that response's competition start.
                    int value = CommonUtil.compareDate(lDate, compStartdate);
                    if (value == 1) {
                        selectedStartdate = fDate;
                        selectedEndDate = lDate;
                        dateRankTypeText.setText(mnth[2]+"--"+mnth[3]);
                        dateRankTypeText.setVisibility(View.VISIBLE);
                        categoryServiceCall(fDate,lDate,"Monthly");
                    }else {
                        ++currentState;
                        Toast.makeText(getActivity(), "No data to display", Toast.LENGTH_SHORT).show();
                    }
                } else if (currentSlectedType.equalsIgnoreCase("Weekly")){

                    // Same check for weeks: fields 0 and 1 of getweek are the first and seventh
                    // day of the earlier week.
                    String wk[] = getweek(currentState).split(":");
                    String fDate = wk[0];
                    String lDate = wk[1];
                    int value = CommonUtil.compareDate(lDate, compStartdate);
                    if ((value == 1)){
                        selectedStartdate = fDate;
                        selectedEndDate = lDate;
                        dateRankTypeText.setText(wk[2]+"--"+wk[3]);
                        dateRankTypeText.setVisibility(View.VISIBLE);
                        categoryServiceCall(fDate,lDate,"Weekly");
                    }else {
                        ++currentState;
                        Toast.makeText(getActivity(), "No data to display", Toast.LENGTH_SHORT).show();
                    }
                } else if (currentSlectedType.equalsIgnoreCase("Daily")){
                    // Daily uses one day as both ends, and accepts compareDate result 3 as well as
                    // 1, unlike month and week.
                    String day = getDate(currentState);
                    int value = CommonUtil.compareDate(day, compStartdate);
                    if ((value == 1) || (value == 3)){
                        selectedStartdate = day;
                        selectedEndDate = day;
                        dateRankTypeText.setText(CommonUtil.dateFormat(day));
                        dateRankTypeText.setVisibility(View.VISIBLE);
                        categoryServiceCall(day,day,"Daily");
                    }else {
                        ++currentState;
                        Toast.makeText(getActivity(), "No data to display", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        // Steps one period forward, mirroring rankBackLayout: currentState is incremented first,
        // and a range is accepted only when compareDate of its first day against compEndDate
        // returns 2 (2 or 3 for Daily); a rejection decrements it back and shows a toast.
        rankNextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ++currentState;

                if (currentSlectedType.equalsIgnoreCase("Overall")){
                    dateRankTypeText.setText("All data");
                    dateRankTypeText.setVisibility(View.GONE);
                } else if (currentSlectedType.equalsIgnoreCase("Monthly")){

                    String mnth[] = (getMonth(currentState)).split(":");
                    String fDate = mnth[0];
                    String lDate = mnth[1];
                    int value = CommonUtil.compareDate(fDate, compEndDate);
                    if (value == 2){
                        selectedStartdate = fDate;
                        selectedEndDate = lDate;
                        dateRankTypeText.setText(mnth[2]+"--"+mnth[3]);
                        dateRankTypeText.setVisibility(View.VISIBLE);
                        categoryServiceCall(fDate,lDate,"Monthly");
                    }else {
                        --currentState;
                        Toast.makeText(getActivity(), "No data to display", Toast.LENGTH_SHORT).show();
                    }
                } else if (currentSlectedType.equalsIgnoreCase("Weekly")){

                    String wk[] = getweek(currentState).split(":");
                    String fDate = wk[0];
                    String lDate = wk[1];
                    int value = CommonUtil.compareDate(fDate, compEndDate);
                    if (value == 2){
                        selectedStartdate = fDate;
                        selectedEndDate = lDate;
                        dateRankTypeText.setText(wk[2]+"--"+wk[3]);
                        dateRankTypeText.setVisibility(View.VISIBLE);
                        categoryServiceCall(fDate,lDate,"Weekly");
                    }else {
                        --currentState;
                        Toast.makeText(getActivity(), "No data to display", Toast.LENGTH_SHORT).show();
                    }
                } else if (currentSlectedType.equalsIgnoreCase("Daily")){
                    String day = getDate(currentState);
                    int value = CommonUtil.compareDate(day, compEndDate);
                    if ((value == 2) || (value == 3)){
                        selectedStartdate = day;
                        selectedEndDate = day;
                        dateRankTypeText.setText(CommonUtil.dateFormat(day));
                        dateRankTypeText.setVisibility(View.VISIBLE);
                        categoryServiceCall(day,day,"Daily");
                    }else {
                        --currentState;
                        Toast.makeText(getActivity(), "No data to display", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Selects the Overall interval: currentState returns to 0 and the selected range becomes
        // the current calendar year from getYear(0), its first to its last day.
        overallType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRankTypeText.setText("Interval:Overall");
                currentSlectedType = "Overall";
                rankTypeLayout.setVisibility(View.GONE);
                currentState = 0;
                String overallData = getYear(currentState);
                String[] separated = overallData.split(":");
                String fDate = separated[0];
                String lDate = separated[1];
                selectedStartdate = fDate;
                selectedEndDate = lDate;
                // An exception while starting the request or setting the label is printed and
                // dropped, leaving the interval switched to Overall.
                try {
                    categoryServiceCall(fDate,lDate,"Overall");
                    dateRankTypeText.setVisibility(View.VISIBLE);

                    // The label reverts to the argument start date with "- Till End", not the year
                    // range just requested.
                    String starDatess= getArguments().getString("start_date");
                    dateRankTypeText.setText(starDatess+"- Till End");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Selects Monthly and requests the current month, first to last day, labelled with its two
        // display dates.
        monthlyType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRankTypeText.setText("Interval:Monthly");
                currentSlectedType = "Monthly";
                rankTypeLayout.setVisibility(View.GONE);
                currentState = 0;

                String monthData = getMonth(currentState);
                String[] separated = monthData.split(":");
                String fDate = separated[0];
                String lDate = separated[1];
                selectedStartdate = fDate;
                selectedEndDate = lDate;
                categoryServiceCall(fDate,lDate,"Monthly");
                dateRankTypeText.setVisibility(View.VISIBLE);
                dateRankTypeText.setText(separated[2]+"--"+separated[3]);
            }
        });

        // Selects Weekly and requests the seven-day week from getweek(0).
        weeklyType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRankTypeText.setText("Interval:Weekly");
                currentSlectedType = "Weekly";
                rankTypeLayout.setVisibility(View.GONE);
                currentState = 0;
                String week = getweek(currentState);
                String separated[] = week.split(":");
                String fDate = separated[0];
                String lDate = separated[1];
                selectedStartdate = fDate;
                selectedEndDate = lDate;
                dateRankTypeText.setVisibility(View.VISIBLE);
                dateRankTypeText.setText(separated[2]+"--"+separated[3]);

                categoryServiceCall(fDate,lDate,"Weekly");
            }
        });

         // Selects Daily and requests today as both start and end.
         dailyType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRankTypeText.setText("Interval:Daily");

                currentSlectedType = "Daily";
                rankTypeLayout.setVisibility(View.GONE);
                currentState = 0;
                String day = getDate(currentState);
                selectedStartdate = day;
                selectedEndDate = day;
                dateRankTypeText.setVisibility(View.VISIBLE);
                dateRankTypeText.setText(CommonUtil.dateFormat(day));
                categoryServiceCall(day,day,"Daily");
            }
        });

    }


    /**
     * Routes a request by the "ranking_name" mode after setting that mode's header views. Each
     * mode checks connectivity and shows an alert instead of a request when offline. Team Ranking,
     * Overall Rank and Leaderboard map to one filter call each, while My Team and Rank in team
     * pick a variant from further arguments; a mode matching no branch sends nothing.
     */
    private void categoryServiceCall(String fDate, String lDate,String serviceType){
        String currentIntentType = getArguments().getString("ranking_name");
        if (currentIntentType.equals("Team Ranking:")) {
            totalTeamsPlayers.setVisibility(View.VISIBLE);
            teamLayout.setVisibility(View.GONE);
            if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
                teamRankServiceCallFilter(fDate,lDate,serviceType);
            } else {
                CommonUtil.showAlert(context, "No internet connection");
            }

        } else if (currentIntentType.equals("Overall Rank:")) {
            newLin.setVisibility(View.GONE);
            totalTeamsPlayers.setVisibility(View.VISIBLE);
            teamLayout.setVisibility(View.GONE);
            if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
                overallRankServiceCallFilter(fDate,lDate,serviceType);
            } else {
                CommonUtil.showAlert(context, "No internet connection");
            }

        } else if (currentIntentType.equals("Leaderboard:")) {
            totalTeamsPlayers.setVisibility(View.GONE);
            newLin.setVisibility(View.VISIBLE);
            teamLayout.setVisibility(View.GONE);
            if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
                // The leaderboard starts at level 0 here; other levels come from the back and next
                // buttons, which step from the level in the saved response.
                newoverallRankServiceCallFilter(0,fDate,lDate,serviceType);
            } else {
                CommonUtil.showAlert(context, "No internet connection");
            }

        } else if (currentIntentType.equals("My Team:")) {
            teamLayout.setVisibility(View.VISIBLE);
            if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
                // Coming from the team rank list selects the clicked-player call; the
                // from_team_rank_list argument must be present because its value is dereferenced.
                if((getArguments() != null) && (getArguments().getString("from_team_rank_list").equals("team_rank_clicked"))){
                    myTeamServiceCallForPsuedoPlayerFilter(fDate,lDate,serviceType);
                }else{
                    myTeamServiceCallFilter(fDate,lDate,serviceType);
                }
            } else {
                CommonUtil.showAlert(context, "No internet connection");
            }

        } else if (currentIntentType.equals("Rank in team:")) {
            totalTeamsPlayers.setVisibility(View.VISIBLE);
            teamLayout.setVisibility(View.VISIBLE);
            if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
                // The pseudo-player test must come first: it needs "team_rank_clicked" and a true
                // "is_Psuedo_Player", and such a case would otherwise fall into the team-list
                // branch below.
                if((getArguments() != null) && (getArguments().getString("from_team_rank_list").equals("team_rank_clicked"))
                        && (getArguments().getBoolean("is_Psuedo_Player"))){
                    rankInTeamServiceCallForPsuedoPlayerFilter(fDate,lDate,serviceType);
                }else if((getArguments() != null) && (getArguments().getString("from_team_rank_list").equals("team_rank_clicked"))){
                    rankInTeamServiceCallFromTeamListFilter(fDate,lDate,serviceType);
                }else {
                    rankInTeamServiceCallFilter(fDate,lDate,serviceType);
                }

            } else {
                CommonUtil.showAlert(context, "No internet connection");
            }

        }
    }



    /**
     * Requests the current selection: at view creation the argument dates with "Overall", and on
     * swipe refresh whatever range and interval the user last moved to.
     */
    private void setInitialRankView() {
        categoryServiceCall(selectedStartdate,selectedEndDate,currentSlectedType);
    }

    // Returns "start:end:displayStart:displayEnd" for the overall interval

    private String getYear(int offset) {
        // offset moves whole years from now before the fields pin the first of January; offset 0
        // covers the current year and -1 the previous one. This class only passes 0.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, offset);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Date firstDatePre = calendar.getTime();
        Date firstDate = calendar.getTime();
        // Three-argument set: year, month, date
        calendar.set(calendar.get(Calendar.YEAR), Calendar.DECEMBER, 31);
        Date lastDatePre = calendar.getTime();
        Date lastDate = calendar.getTime();
        // Both formatters use the device's default locale, so the display month names follow its
        // language; callers split the result on ":", which neither pattern produces.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatter1 = new SimpleDateFormat("MMM dd yyyy");
        String thisStartmonth = formatter.format(firstDatePre);
        String thisEndMonth = formatter.format(lastDatePre);
        String StartDate = formatter.format(firstDate);
        String EndDate = formatter.format(lastDate);
        String star= formatter1.format(firstDatePre);
        String last=formatter1.format(lastDatePre);
        String starts= formatter1.format(firstDate);
        String lasts=formatter1.format(lastDate);
        return StartDate + ":" + EndDate+":"+starts+":"+lasts;
    }


    // Returns "start:end:displayStart:displayEnd" for the month shifted by the given offset

    private String getMonth(int mon){
        // Moves by mon months from now, then to day 1 of that month; mon = -1 gives the previous
        // month, mon = 0 the current one.
        Calendar calendarPre = Calendar.getInstance();
        calendarPre.add(Calendar.MONTH,mon);
        calendarPre.set(Calendar.DATE, 1);
        Date firstDatePre = calendarPre.getTime();
        // The maximum is read after moving to the target month, so it is that month's length: 28
        // or 29 for February, 30 or 31 otherwise.
        calendarPre.set(Calendar.DATE, calendarPre.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date lastDatePre = calendarPre.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatter1 = new SimpleDateFormat("MMM dd yyyy");
        String thisStartmonth = formatter.format(firstDatePre);
        String thisEndMonth = formatter.format(lastDatePre);
        String star= formatter1.format(firstDatePre);
        String last=formatter1.format(lastDatePre);
        return thisStartmonth + ":" + thisEndMonth+":"+star+":"+last;
    }

    /**
     * Returns the same four colon-separated fields as getMonth for a seven-day week: request dates
     * in yyyy-MM-dd with Locale.ENGLISH, then display dates from CommonUtil.startDateFormat and
     * endDateFormat, which callers read as fields 2 and 3.
     */
    protected String getweek(int offset) {
        // Setting DAY_OF_WEEK to MONDAY moves within the current calendar week, as defined by the
        // default locale's first day of week. Each offset step then moves seven days: offset = -1
        // gives the Monday to Sunday of the week before.
        Calendar weekPre = Calendar.getInstance();
        weekPre.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // offset = 2 moves fourteen days forward, to the week after next.
        weekPre.add(Calendar.DATE,offset*7);
        String FORMAT = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT, Locale.ENGLISH);
        ArrayList<String> days = new ArrayList<String>();
        // Collects seven consecutive days; only the first and the seventh are returned.
        for( int i=0; i<7; i++ ) {
            days.add(sdf.format(weekPre.getTime()));
            weekPre.add(Calendar.DATE,1);
        }
        String fDate = days.get(0);
        String lDate = days.get(6);
        Log.d("privious","start+++"+fDate);
        Log.d("privious","end+++"+lDate);
        return fDate + ":" +lDate+":"+CommonUtil.startDateFormat(fDate)+":" +CommonUtil.endDateFormat(lDate);

    }

    // Returns the date shifted by the given number of days
    private String getDate(int offset){

        // Today shifted by offset days in yyyy-MM-dd: -1 is yesterday, 1 tomorrow. The formatter
        // uses the default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, offset);
        String prevd = formatter.format(cal.getTime());
        Log.d("privious","end+++"+prevd);
        return prevd;

    }

    /**
     * Requests unfiltered rank-in-team data for "competition_id" with the employee id, domain,
     * auth key and version values from SharedPreferenceUtil and the device id from
     * XpCommonUtil.getDeviceImei. Success saves and draws the response; failure shows the error
     * message as an alert.
     */
    private void rankInTeamServiceCall() {

        // The dialog is skipped during a pull-to-refresh, where the swipe spinner already shows
        // progress; every service call repeats this check.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            progressDialog.show();
        }
        if (getArguments() != null) {
            RapportApplication.getRestClient().getActivityService().rankInTeam(getArguments().getString("competition_id"), SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDomainNameOnly(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), XpCommonUtil.getDeviceImei(context), new Callback<RankInTeamResponse>() {
                @Override
                public void success(RankInTeamResponse rankInTeamResponse, Response response) {
                    // Saved before drawing so setBackClickedRankView can redraw it after a back
                    // navigation.
                    rankInTeamResponseSaved = rankInTeamResponse;
                    populateDataRankInTeam(rankInTeamResponse);
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressDialog.dismiss();
                    // Re-enables the list that onRefresh disables while a refresh runs.
                    rankingListViewUser.setEnabled(true);

                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtil.showAlert(context, error.getMessage());
                    progressDialog.dismiss();
                    rankingListViewUser.setEnabled(true);
                }
            });

        }
    }


    /**
     * Filtered rank-in-team request. The range ends are converted to epoch milliseconds by
     * CommonUtil.convertDateIntoMillis and sent as decimal strings, together with serviceType, the
     * interval name.
     */
    private void rankInTeamServiceCallFilter(String fDate, String lDate,String serviceType) {
        String start_date = Long.toString((CommonUtil.convertDateIntoMillis(fDate)));
        String end_date = Long.toString((CommonUtil.convertDateIntoMillis(lDate)));

        if (!mSwipeRefreshLayout.isRefreshing()) {
            progressDialog.show();
        }
        if (getArguments() != null) {
            RapportApplication.getRestClient().getActivityService().rankInTeamFilter(getArguments().getString("competition_id"), serviceType,start_date,end_date, SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDomainNameOnly(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), XpCommonUtil.getDeviceImei(context), new Callback<RankInTeamResponse>() {
                @Override
                public void success(RankInTeamResponse rankInTeamResponse, Response response) {
                    rankInTeamResponseSaved = rankInTeamResponse;
                    populateDataRankInTeam(rankInTeamResponse);
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressDialog.dismiss();
                    rankingListViewUser.setEnabled(true);

                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtil.showAlert(context, error.getMessage());
                    // The filter callbacks also stop the swipe spinner on failure, so a failed
                    // pull-to-refresh ends its animation.
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressDialog.dismiss();
                    rankingListViewUser.setEnabled(true);
                }
            });

        }
    }

    /**
     * My-team request without a date filter; the response has the rank-in-team shape, so it is
     * saved and drawn through the same field and populateDataRankInTeam.
     */
    private void myTeamServiceCall() {

        if (!mSwipeRefreshLayout.isRefreshing()) {
            progressDialog.show();
        }
        if (getArguments() != null) {
            RapportApplication.getRestClient().getActivityService().myTeam(getArguments().getString("competition_id"), SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDomainNameOnly(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), XpCommonUtil.getDeviceImei(context), new Callback<RankInTeamResponse>() {
                @Override
                public void success(RankInTeamResponse rankInTeamResponse, Response response) {
                    rankInTeamResponseSaved = rankInTeamResponse;
                    populateDataRankInTeam(rankInTeamResponse);
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressDialog.dismiss();
                    rankingListViewUser.setEnabled(true);

                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtil.showAlert(context, error.getMessage());
                    progressDialog.dismiss();
                    rankingListViewUser.setEnabled(true);
                }
            });

        }
    }

    /**
     * Filtered my-team request, which categoryServiceCall uses for My Team when not coming from
     * the team rank list.
     */
    private void myTeamServiceCallFilter(String fDate, String lDate,String serviceType) {

        String start_date = Long.toString((CommonUtil.convertDateIntoMillis(fDate)));
        String end_date = Long.toString((CommonUtil.convertDateIntoMillis(lDate)));

        if (!mSwipeRefreshLayout.isRefreshing()) {
            progressDialog.show();
        }
        if (getArguments() != null) {
            RapportApplication.getRestClient().getActivityService().myTeamFilter(getArguments().getString("competition_id"), serviceType,start_date,end_date, SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDomainNameOnly(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), XpCommonUtil.getDeviceImei(context), new Callback<RankInTeamResponse>() {
                @Override
                public void success(RankInTeamResponse rankInTeamResponse, Response response) {
                    rankInTeamResponseSaved = rankInTeamResponse;
                    populateDataRankInTeam(rankInTeamResponse);
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressDialog.dismiss();
                    rankingListViewUser.setEnabled(true);

                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtil.showAlert(context, error.getMessage());
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressDialog.dismiss();
                    rankingListViewUser.setEnabled(true);
                }
            });

        }
    }


    /**
     * My-team request for the player clicked in the team rank list, identified by
     * "id_of_player_clicked".
     */
    private void myTeamServiceCallForPsuedoPlayer() {

        if (!mSwipeRefreshLayout.isRefreshing()) {
            progressDialog.show();
        }
        if (getArguments() != null) {
            RapportApplication.getRestClient().getActivityService().rankInMyTeamFromMyTeamRank(getArguments().getString("competition_id"),getArguments().getString("id_of_player_clicked"), SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDomainNameOnly(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), XpCommonUtil.getDeviceImei(context), new Callback<RankInTeamResponse>() {
                @Override
                public void success(RankInTeamResponse rankInTeamResponse, Response response) {
                    rankInTeamResponseSaved = rankInTeamResponse;
                    populateDataRankInTeam(rankInTeamResponse);
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressDialog.dismiss();
                    rankingListViewUser.setEnabled(true);

                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtil.showAlert(context, error.getMessage());
                    progressDialog.dismiss();
                    rankingListViewUser.setEnabled(true);
                }
            });

        }
    }


    /**
     * Filtered form of the clicked-player my-team request, chosen by categoryServiceCall when
     * "from_team_rank_list" is "team_rank_clicked".
     */
    private void myTeamServiceCallForPsuedoPlayerFilter(String fDate, String lDate,String serviceType) {

        String start_date = Long.toString((CommonUtil.convertDateIntoMillis(fDate)));
        String end_date = Long.toString((CommonUtil.convertDateIntoMillis(lDate)));

        if (!mSwipeRefreshLayout.isRefreshing()) {
            progressDialog.show();
        }
        if (getArguments() != null) {
            RapportApplication.getRestClient().getActivityService().rankInMyTeamFromMyTeamRankFilter(getArguments().getString("competition_id"),getArguments().getString("id_of_player_clicked"),serviceType,start_date,end_date ,SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDomainNameOnly(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), XpCommonUtil.getDeviceImei(context), new Callback<RankInTeamResponse>() {
                @Override
                public void success(RankInTeamResponse rankInTeamResponse, Response response) {
                    rankInTeamResponseSaved = rankInTeamResponse;
                    populateDataRankInTeam(rankInTeamResponse);
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressDialog.dismiss();
                    rankingListViewUser.setEnabled(true);

                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtil.showAlert(context, error.getMessage());
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressDialog.dismiss();
                    rankingListViewUser.setEnabled(true);
                }
            });

        }
    }


    /**
     * Rank-in-team request for a clicked pseudo player, sending both "team_id" and
     * "id_of_player_clicked". getArguments() is read here before the null check below, so
     * arguments must exist.
     */
    private void rankInTeamServiceCallForPsuedoPlayer() {
        serviceTypeCall = getArguments().getString("ranking_name");
        Log.d("serviceTypeCall","serviceTypeCall" +serviceTypeCall);
        if (!mSwipeRefreshLayout.isRefreshing()) {
            progressDialog.show();
        }
        if (getArguments() != null) {
            RapportApplication.getRestClient().getActivityService().rankInTeamForPsuedoPlayer(getArguments().getString("competition_id"), getArguments().getString("team_id"),getArguments().getString("id_of_player_clicked"),SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDomainNameOnly(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), XpCommonUtil.getDeviceImei(context), new Callback<RankInTeamResponse>() {
                @Override
                public void success(RankInTeamResponse rankInTeamResponse, Response response) {
                    rankInTeamResponseSaved = rankInTeamResponse;
                    populateDataRankInTeam(rankInTeamResponse);
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressDialog.dismiss();
                    rankingListViewUser.setEnabled(true);

                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtil.showAlert(context, error.getMessage());
                    progressDialog.dismiss();
                    rankingListViewUser.setEnabled(true);
                }
            });

        }
    }


    /**
     * Filtered pseudo-player rank-in-team request; categoryServiceCall picks it when coming from
     * the team rank list with "is_Psuedo_Player" true.
     */
    private void rankInTeamServiceCallForPsuedoPlayerFilter(String fDate, String lDate,String serviceType) {

        String start_date = Long.toString((CommonUtil.convertDateIntoMillis(fDate)));
        String end_date = Long.toString((CommonUtil.convertDateIntoMillis(lDate)));

        if (!mSwipeRefreshLayout.isRefreshing()) {
            progressDialog.show();
        }
        if (getArguments() != null) {
            RapportApplication.getRestClient().getActivityService().rankInTeamForPsuedoPlayerFilter(getArguments().getString("competition_id"),getArguments().getString("team_id"),getArguments().getString("id_of_player_clicked"),serviceType,start_date,end_date ,SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDomainNameOnly(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), XpCommonUtil.getDeviceImei(context), new Callback<RankInTeamResponse>() {
                @Override
                public void success(RankInTeamResponse rankInTeamResponse, Response response) {
                    rankInTeamResponseSaved = rankInTeamResponse;
                    populateDataRankInTeam(rankInTeamResponse);
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressDialog.dismiss();
                    rankingListViewUser.setEnabled(true);

                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtil.showAlert(context, error.getMessage());
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressDialog.dismiss();
                    rankingListViewUser.setEnabled(true);
                }
            });

        }
    }


    /**
     * Rank-in-team request for the team given by "team_id", for a view opened from the team rank
     * list.
     */
    private void rankInTeamServiceCallFromTeamList() {
        serviceTypeCall = getArguments().getString("ranking_name");
        Log.d("serviceTypeCall","serviceTypeCall" +serviceTypeCall);
        if (!mSwipeRefreshLayout.isRefreshing()) {
            progressDialog.show();
        }
        if (getArguments() != null) {
            RapportApplication.getRestClient().getActivityService().rankInTeamFromTeamRank(getArguments().getString("competition_id"), getArguments().getString("team_id"),SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDomainNameOnly(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), XpCommonUtil.getDeviceImei(context), new Callback<RankInTeamResponse>() {
                @Override
                public void success(RankInTeamResponse rankInTeamResponse, Response response) {
                    rankInTeamResponseSaved = rankInTeamResponse;
                    populateDataRankInTeam(rankInTeamResponse);
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressDialog.dismiss();
                    rankingListViewUser.setEnabled(true);

                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtil.showAlert(context, error.getMessage());
                    progressDialog.dismiss();
                    rankingListViewUser.setEnabled(true);
                }
            });

        }
    }


    /**
     * Filtered form of the team-list rank-in-team request, for a team opened from the team rank
     * list whose entry is not flagged as a pseudo player.
     */
    private void rankInTeamServiceCallFromTeamListFilter(String fDate, String lDate,String serviceType) {

        String start_date = Long.toString((CommonUtil.convertDateIntoMillis(fDate)));
        String end_date = Long.toString((CommonUtil.convertDateIntoMillis(lDate)));

        if (!mSwipeRefreshLayout.isRefreshing()) {
            progressDialog.show();
        }
        if (getArguments() != null) {
            RapportApplication.getRestClient().getActivityService().rankInTeamFromTeamRankFilter(getArguments().getString("competition_id"),getArguments().getString("team_id"),serviceType,start_date,end_date,SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDomainNameOnly(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), XpCommonUtil.getDeviceImei(context), new Callback<RankInTeamResponse>() {
                @Override
                public void success(RankInTeamResponse rankInTeamResponse, Response response) {
                    rankInTeamResponseSaved = rankInTeamResponse;
                    populateDataRankInTeam(rankInTeamResponse);
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressDialog.dismiss();
                    rankingListViewUser.setEnabled(true);

                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtil.showAlert(context, error.getMessage());
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressDialog.dismiss();
                    rankingListViewUser.setEnabled(true);
                }
            });

        }
    }

    /**
     * Filtered team ranking request. The TeamRankResponse is saved for back navigation and drawn
     * by populateDataTeam.
     */
    private void teamRankServiceCallFilter(String fDate, String lDate,String serviceType) {
        String start_date = Long.toString((CommonUtil.convertDateIntoMillis(fDate)));
        String end_date = Long.toString((CommonUtil.convertDateIntoMillis(lDate)));
        serviceTypeCall = getArguments().getString("ranking_name");
        Log.d("serviceTypeCall","serviceTypeCall" +serviceTypeCall);
        if (!mSwipeRefreshLayout.isRefreshing()) {
            progressDialog.show();
        }
        if (getArguments() != null) {
            RapportApplication.getRestClient().getActivityService().teamRankFilter(getArguments().getString("competition_id"), serviceType,start_date,end_date,SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDomainNameOnly(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), XpCommonUtil.getDeviceImei(context), new Callback<TeamRankResponse>() {
                @Override
                public void success(TeamRankResponse teamRankResponse, Response response) {
                    teamRankResponseSaved = teamRankResponse;
                    populateDataTeam(teamRankResponse);
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressDialog.dismiss();
                    rankingListViewUser.setEnabled(true);

                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtil.showAlert(context, error.getMessage());
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressDialog.dismiss();
                    rankingListViewUser.setEnabled(true);
                }
            });

        }
    }

    /**
     * Team ranking for an explicit range; start and end are sent exactly as given, without the
     * millisecond conversion the filter calls apply, and no interval name is sent.
     */
    private void teamRankServiceCallStartEndDate(String start,String end) {

        if (!mSwipeRefreshLayout.isRefreshing()) {
            progressDialog.show();
        }
        if (getArguments() != null) {
            RapportApplication.getRestClient().getActivityService().teamRankStartEndDate(getArguments().getString("competition_id"), start,end,SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDomainNameOnly(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), XpCommonUtil.getDeviceImei(context), new Callback<TeamRankResponse>() {
                @Override
                public void success(TeamRankResponse teamRankResponse, Response response) {
                    teamRankResponseSaved = teamRankResponse;
                    populateDataTeam(teamRankResponse);
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressDialog.dismiss();
                    rankingListViewUser.setEnabled(true);

                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtil.showAlert(context, error.getMessage());
                    progressDialog.dismiss();
                    rankingListViewUser.setEnabled(true);
                }
            });

        }
    }

    /**
     * Unfiltered overall ranking; saves the response that the level buttons and back navigation
     * read.
     */
    private void overallRankServiceCall() {
        if (!mSwipeRefreshLayout.isRefreshing()) {
            progressDialog.show();
        }
        if (getArguments() != null) {
            RapportApplication.getRestClient().getActivityService().overallRank(getArguments().getString("competition_id"), SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDomainNameOnly(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), XpCommonUtil.getDeviceImei(context), new Callback<OverallRankResponse>() {
                @Override
                public void success(OverallRankResponse overallRankResponse, Response response) {
                    overallRankResponseSaved = overallRankResponse;
                    populateDataOverall(overallRankResponse);
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressDialog.dismiss();
                    rankingListViewUser.setEnabled(true);

                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtil.showAlert(context, error.getMessage());
                    progressDialog.dismiss();
                    rankingListViewUser.setEnabled(true);
                }
            });

        }
    }

    /**
     * Filtered overall ranking, used by the Overall Rank mode.
     */
    private void overallRankServiceCallFilter(String fDate, String lDate,String serviceType) {
        String start_date = Long.toString((CommonUtil.convertDateIntoMillis(fDate)));
        String end_date = Long.toString((CommonUtil.convertDateIntoMillis(lDate)));


        if (!mSwipeRefreshLayout.isRefreshing()) {
            progressDialog.show();
        }
        if (getArguments() != null) {
            RapportApplication.getRestClient().getActivityService().overallRankFilter(getArguments().getString("competition_id"), serviceType,start_date,end_date, SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDomainNameOnly(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), XpCommonUtil.getDeviceImei(context), new Callback<OverallRankResponse>() {
                @Override
                public void success(OverallRankResponse overallRankResponse, Response response) {
                    overallRankResponseSaved = overallRankResponse;
                    populateDataOverall(overallRankResponse);
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressDialog.dismiss();
                    rankingListViewUser.setEnabled(true);

                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtil.showAlert(context, error.getMessage());
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressDialog.dismiss();
                    rankingListViewUser.setEnabled(true);
                }
            });

        }
    }




    /**
     * Leaderboard request for one level, sent without the device id the other calls pass. A first
     * payload with response code "2100" is not drawn: its message is shown as an alert and the
     * saved response stays the previous one, so the level buttons keep stepping from the level
     * still on screen.
     */
    private void newoverallRankServiceCall(int level) {

        Log.d("newoverallRankSe","newoverallRankServiceCall");

        if (!mSwipeRefreshLayout.isRefreshing()) {
            progressDialog.show();
        }
        if (getArguments() != null) {
            RapportApplication.getRestClient().getActivityService().newoverallRank(getArguments().getString("competition_id"),level, SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDomainNameOnly(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), new Callback<OverallRankResponse>() {
                @Override
                public void success(OverallRankResponse overallRankResponse, Response response) {


                    // The null check guards equals for payloads that carry no response code.
                    if ((overallRankResponse.getPayload()[0].getResponseCode() != null) && (overallRankResponse.getPayload()[0].getResponseCode().equals("2100"))){
                        progressDialog.dismiss();
                        CommonUtil.showAlert(context,overallRankResponse.getPayload()[0].getMessage());
                    }else {
                        overallRankResponseSaved = overallRankResponse;
                        populateDataOverall(overallRankResponse);
                        mSwipeRefreshLayout.setRefreshing(false);
                        progressDialog.dismiss();
                        rankingListViewUser.setEnabled(true);
                    }


                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtil.showAlert(context, error.getMessage());
                    progressDialog.dismiss();
                    rankingListViewUser.setEnabled(true);
                }
            });

        }
    }

    /**
     * Filtered leaderboard request used by categoryServiceCall and the level buttons; level is the
     * level to show, such as the saved level plus one from the back button.
     */
    private void newoverallRankServiceCallFilter(int level, String fdate, String ldate, String serviceType) {
        String start_date = Long.toString((CommonUtil.convertDateIntoMillis(fdate)));
        String end_date = Long.toString((CommonUtil.convertDateIntoMillis(ldate)));

        if (!mSwipeRefreshLayout.isRefreshing()) {
            progressDialog.show();
        }
        if (getArguments() != null) {
            RapportApplication.getRestClient().getActivityService().newoverallRankFilter(getArguments().getString("competition_id"),level,serviceType,start_date,end_date, SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDomainNameOnly(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), new Callback<OverallRankResponse>() {
                @Override
                public void success(OverallRankResponse overallRankResponse, Response response) {


                    if ((overallRankResponse.getPayload()[0].getResponseCode() != null) && (overallRankResponse.getPayload()[0].getResponseCode().equals("2100"))){
                        // On "2100" this variant also stops the swipe spinner and re-enables the
                        // list before the alert, so a refresh that hits that code still ends.
                        mSwipeRefreshLayout.setRefreshing(false);
                        rankingListViewUser.setEnabled(true);
                        progressDialog.dismiss();
                        CommonUtil.showAlert(context,overallRankResponse.getPayload()[0].getMessage());
                    }else {
                        overallRankResponseSaved = overallRankResponse;
                        populateDataOverall(overallRankResponse);
                        mSwipeRefreshLayout.setRefreshing(false);
                        progressDialog.dismiss();
                        rankingListViewUser.setEnabled(true);
                    }


                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtil.showAlert(context, error.getMessage());
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressDialog.dismiss();
                    rankingListViewUser.setEnabled(true);
                }
            });

        }
    }

    /**
     * Draws a team ranking from the first payload's first competition: title, team count,
     * competition dates and cover image. The metric menu comes from the first team's ranks, so at
     * least one team is needed. Teams, user team ids and summary are cached before the lists are
     * built for clickedMetrics.
     */
    private void populateDataTeam(TeamRankResponse rankRes) {

        Log.d("TeamRankResponse","TeamRankResponse");
        compTitle.setText(rankRes.getPayload()[0].getCompetitions()[0].getName());
        totalTeamsPlayers.setText("Total teams: " + rankRes.getPayload()[0].getCompetitions()[0].getTeamCount());

        // These dates bound the interval back and next steps.
        compStartdate=rankRes.getPayload()[0].getCompetitions()[0].getStartDate();
        compEndDate= rankRes.getPayload()[0].getCompetitions()[0].getEndDate();

        Log.d("here","start date"+rankRes.getPayload()[0].getCompetitions()[0].getStartDate());

        Log.d("here","end date"+rankRes.getPayload()[0].getCompetitions()[0].getEndDate());



        String compCoverImg = rankRes.getPayload()[0].getCompetitions()[0].getCoverImage();

        // An empty string becomes null so the default image is used.
        compCoverImg = TextUtils.isEmpty(compCoverImg) ? null : compCoverImg;
        // 120 dp converted to pixels, used as both sample width and height when decoding.
        int size = (int) XpCommonUtil.convertDpToPixel(120f, context);
        // A cover that is not valid Base64 or cannot be decoded falls back to the default image
        // instead of failing the draw.
        try {
            if (compCoverImg != null) {
                byte[] decodedString = Base64.decode(compCoverImg, Base64.DEFAULT);
                compIcon.setImageBitmap(XpCommonUtil.decodeWithSampling(decodedString, size, size));
            } else {
                compIcon.setImageResource(R.drawable.default_group);
            }
        } catch (Exception e) {
            compIcon.setImageResource(R.drawable.default_group);
            e.printStackTrace();
        }


        // Every team is taken to carry the same metric list as the first.
        List<TeamRankResponse.TeamRanks> allMetrics = Arrays.asList(rankRes.getPayload()[0].getCompetitions()[0].getTeams()[0].getTeamRanks());
        ArrayList<String> metricsValues = new ArrayList<String>();
        for (TeamRankResponse.TeamRanks iterator : allMetrics) {
            metricsValues.add(iterator.getMetric());
        }
        sendMetricsMenuLocalBroadcast(metricsValues);
        List<TeamRankResponse.Teams> allTeams = Arrays.asList(rankRes.getPayload()[0].getCompetitions()[0].getTeams());
        List<TeamRankResponse.MetricDataSummary> metricSummary = Arrays.asList(rankRes.getPayload()[0].getCompetitions()[0].getMetricDataSummary());
        // These ids are matched against each team id to split the user's teams from the rest.
        String[] userTeams = rankRes.getPayload()[0].getUserTeams();
        userTeamBroadcast = userTeams;
        teamsListBroadcast = allTeams;
        teamsListSummary = metricSummary;
        createBothTeamRankLists(userTeams,allTeams,clickedMetrics,teamsListSummary);

    }

    /**
     * notifyDataSetChanged is called only once an adapter was set by an earlier load.
     */
    private void clearLists(){
        // Called by the swipe refresh before the new request is issued.
        if ((rankingsList != null) && (rankingsList.size() != 0)) {
            rankingsList.clear();
        }
        if ((rankingsListUser != null) && (rankingsListUser.size() != 0)) {
            rankingsListUser.clear();
        }
        if (rankingAdapterUser != null) {
            rankingAdapterUser.notifyDataSetChanged();
        }
    }

    /**
     * Builds one row per team for metricsReceived: the rank from the team rank whose metric
     * matches, and percentage, units, points and target from the matching metric data, all
     * compared ignoring case. A team whose id appears in userTeams goes to the user list, any
     * other to the other list; setBothList then sorts and shows both.
     */
    private void createBothTeamRankLists(String[] userTeams,List<TeamRankResponse.Teams> allTeams,String metricsReceived,List<TeamRankResponse.MetricDataSummary> metricSummary) {

        ((ContentActivity) getActivity()).setMetricText(metricsReceived);
        Log.d("call","ContentActivity createBothTeamRankLists");
        // Cleared here as well as in createMenufromIntent, so a rebuild never appends to the last
        // result.
        rankingsList.clear();
        rankingsListUser.clear();
        boolean isNegativePointsAvailable = false;
        for (TeamRankResponse.Teams iterator : allTeams) {
            RankingModel rankingModel = new RankingModel();
            List<TeamRankResponse.TeamRanks> allTeamsRanks = Arrays.asList(iterator.getTeamRanks());
            for (TeamRankResponse.TeamRanks iterator2 : allTeamsRanks) {
                if (metricsReceived.equalsIgnoreCase(iterator2.getMetric())) {
                    // Positions, units and points are parsed with Integer.parseInt, so a
                    // non-numeric value throws; a team with no rank for the metric keeps whatever
                    // ranking a new RankingModel has.
                    rankingModel.setRanking(Integer.parseInt(iterator2.getPosition()));
                }
            }
            List<TeamRankResponse.MetricData> allMetricData = Arrays.asList(iterator.getMetricData());
            for (TeamRankResponse.MetricData iterator3 : allMetricData) {
                if (metricsReceived.equalsIgnoreCase(iterator3.getMetricName())) {
                    rankingModel.setRankingScore("" + iterator3.getPctAchievment());
                    rankingModel.setUnits(Integer.parseInt(iterator3.getUnits()));
                    rankingModel.setPoints(Integer.parseInt(iterator3.getPoints()));
                    rankingModel.setTarget(iterator3.getTarget().getTarget());
                }

                // Checked for every metric entry, not only the selected one; with negative entries
                // of 5 then 8 points the row keeps 8, and one such entry sets the flag for the
                // whole list.
                if(iterator3.isNegative()){
                    rankingModel.setNegativePoints(Long.parseLong(iterator3.getPoints()));
                    isNegativePointsAvailable = true;
                }
            }
            rankingModel.setRankingTitle(iterator.getTeamName());
            rankingModel.setTeamId(iterator.getTeamId());
            rankingModel.setUserId(iterator.getGroupId());
            // Stores the user's team ids in shared preferences; the same array is written for each
            // team.
            SharedPreferenceUtil.setUserTeamsPref(context, userTeams);
            if (iterator.getCoverImageId() != null) {
                rankingModel.setRankProfilePicId(iterator.getCoverImageId());
            }
            boolean added = false;
            // Each matching id adds the model again, so a duplicate id in userTeams adds the team
            // twice.
            for (String team: userTeams
                 ) {
                if (iterator.getTeamId().equals(team)) {
                    rankingModel.setRankListType("user_rank_list");
                    rankingsListUser.add(rankingModel);
                    added = true;
                }
            }
            // A team whose id is not in userTeams is ranked with the others.
            if (!added) {
                rankingModel.setRankListType("other_rank_list");
                rankingsList.add(rankingModel);
            }

        }
       Log.d("rankingsListUser","sizeeeooo" +rankingsList.size());
        setBothList(isNegativePointsAvailable);

        // Other metrics show the summary panel when the response has summary entries; the first
        // entry whose name matches ignoring case fills units, target and percentage, so 40, 50 and
        // 80 become "40", "50" and "80%". With no match the texts keep their earlier values.
        if(!metricsReceived.equalsIgnoreCase("Pintle Points")){
            if(metricSummary.size()>0){
            summaryLayout.setVisibility(View.VISIBLE);
                for (TeamRankResponse.MetricDataSummary iterator : metricSummary
                     ) {
                    if (iterator.getMetricName().equalsIgnoreCase(metricsReceived)) {

                        txtUnits.setText(""+iterator.getTotalUnits());
                        txtTarget.setText(""+iterator.getTotalTarget());
                        txtPercentage.setText(""+iterator.getPctAchievment()+"%");

                        break;
                    }
                }

            }
        }else{
            // Pintle Points has no summary panel.
            summaryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Draws an overall or leaderboard response from the first payload. Overall Rank shows
     * getName() and the player total; any other mode shows getCompetitionName() and "levelName :
     * count" in the level text. Unlike the team and rank-in-team draws, the cover is handed to
     * Picasso as a path rather than decoded from Base64.
     */
    private void populateDataOverall(OverallRankResponse rankRes) {
        Log.d("OverallRankResponse","OverallRankResponse");
        String currentIntentType = getArguments().getString("ranking_name");
        compStartdate =rankRes.getPayload()[0].getStartDate();
        compEndDate = rankRes.getPayload()[0].getEndDate();
        if(currentIntentType.equals("Overall Rank:")){
            compTitle.setText(rankRes.getPayload()[0].getName());
            totalTeamsPlayers.setText("Total players: " + rankRes.getPayload()[0].getPlayerCount());
        }else {
            compTitle.setText(rankRes.getPayload()[0].getCompetitionName());
            levelNameText.setText(rankRes.getPayload()[0].getLevelName() + " : " + rankRes.getPayload()[0].getPlayerCount());
            Log.d("here", "start date" + rankRes.getPayload()[0].getStartDate());

            Log.d("here", "end date" + rankRes.getPayload()[0].getEndDate());
        }

        String compCoverImg = rankRes.getPayload()[0].getCoverImage();
        compCoverImg = TextUtils.isEmpty(compCoverImg) ? null : compCoverImg;

        int size = (int) XpCommonUtil.convertDpToPixel(120f, context);

        // Resized and center-cropped to the same 120 dp square; with a null path only the
        // placeholder is set.
        Picasso.with(context)
                .load(compCoverImg)
                .placeholder(R.drawable.default_group)
                .resize(size, size)
                .centerCrop()
                .into(compIcon);



        // The metric menu comes from the first player's ranks, so the response needs at least one
        // player.
        List<OverallRankResponse.PlayerRanks> allMetrics = Arrays.asList(rankRes.getPayload()[0].getPlayers()[0].getPlayerRanks());
        ArrayList<String> metricsValues = new ArrayList<String>();
        for (OverallRankResponse.PlayerRanks iterator : allMetrics) {
            metricsValues.add(iterator.getMetric());
        }
        sendMetricsMenuLocalBroadcast(metricsValues);
        List<OverallRankResponse.Players> allPlayers = Arrays.asList(rankRes.getPayload()[0].getPlayers());
        List<OverallRankResponse.MetricDataSummary> metricSummary = Arrays.asList(rankRes.getPayload()[0].getMetricDataSummary());
        playerListSummary = metricSummary;
        playerListBroadcast = allPlayers;
        createBothOverallRankLists(allPlayers,clickedMetrics,playerListSummary);

    }

    /**
     * In Leaderboard mode all players go into one list, each tagged as the user's row or
     * another's, which is sorted and given its own adapter here. Other modes split the user's row
     * from the rest and hand both to setBothList. The summary panel follows in both cases.
     */
    private void createBothOverallRankLists(List<OverallRankResponse.Players> allPlayers,String metricsReceived,List<OverallRankResponse.MetricDataSummary> metricSummary) {
        ((ContentActivity) getActivity()).setMetricText(metricsReceived);
        Log.d("call","ContentActivity createBothOverallRankLists");
        Log.d("call","ContentActivity summaryList"+metricSummary.size());
        if(getArguments().getString("ranking_name").equals("Leaderboard:")){
            // Only the user list is cleared; this branch does not use rankingsList.
            rankingsListUser.clear();
            boolean isNegativePointsAvailable = false;
            for (OverallRankResponse.Players iterator : allPlayers) {
                RankingModel rankingModel = new RankingModel();
                List<OverallRankResponse.PlayerRanks> allPlayerRanks = Arrays.asList(iterator.getPlayerRanks());
                for (OverallRankResponse.PlayerRanks iterator2 : allPlayerRanks) {
                    if (metricsReceived.equalsIgnoreCase(iterator2.getMetric())) {
                        rankingModel.setRanking(Integer.parseInt(iterator2.getPosition()));
                    }
                }
                List<OverallRankResponse.MetricData> allMetricData = Arrays.asList(iterator.getMetricData());
                for (OverallRankResponse.MetricData iterator3 : allMetricData) {
                    if (metricsReceived.equalsIgnoreCase(iterator3.getMetricName())) {
                        rankingModel.setRankingScore("" + iterator3.getPctAchievment());
                        rankingModel.setUnits(Integer.parseInt(iterator3.getUnits()));
                        rankingModel.setPoints(Integer.parseInt(iterator3.getPoints()));
                        rankingModel.setTarget(iterator3.getTarget().getTarget());

                    }

                    if(iterator3.isNegative()){
                        rankingModel.setNegativePoints(Long.parseLong(iterator3.getPoints()));
                        isNegativePointsAvailable = true;
                    }

                }
                rankingModel.setRankingTitle(iterator.getName());
                rankingModel.setRankingProfilePic(iterator.getProfileImage());
                rankingModel.setUserId(iterator.getUserId());

                // A row is the user's when its user id equals the employee id from
                // SharedPreferenceUtil.
                if (iterator.getUserId().equals(SharedPreferenceUtil.getEmployeeID(context))) {
                    rankingModel.setRankListType("user_rank_list");
                } else {
                    rankingModel.setRankListType("other_rank_list");
                }
                rankingsListUser.add(rankingModel);
            }

            try {
                // Collections.sort is stable, so the second sort by RankingModel's natural
                // ordering decides the final order and RankingModelComparator only orders entries
                // that ordering treats as equal. A sort failure is printed and leaves the list as
                // it stands.
                Collections.sort(rankingsListUser, new RankingModelComparator());
                Collections.sort(rankingsListUser);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // competitionId and competitionName are set only from rank-in-team responses, so here
            // they may still be null and are replaced by empty strings.
            if (competitionId == null) {
                competitionId = "";
            }
            if (competitionName == null) {
                competitionName = "";
            }
            // Leaderboard rows get the same adapter arguments as setBothList passes, with
            // metricsReceived as the metric.
            rankingAdapterUser = new RankingsAdapter(context, R.layout.list_item_ranking_list, rankingsListUser, getArguments().getString("ranking_name"), getArguments().getString("role_type"), getArguments().getString("rank_list_type"), getArguments().getString("competition_id"), competitionName, mainFM, metricsReceived,compStartdate,compEndDate,isNegativePointsAvailable);
            rankingListViewUser.setAdapter(rankingAdapterUser);
        }else{
            rankingsListUser.clear();
            rankingsList.clear();
            boolean isNegativePointsAvailable = false;
            for (OverallRankResponse.Players iterator : allPlayers) {
                RankingModel rankingModel = new RankingModel();
                List<OverallRankResponse.PlayerRanks> allPlayerRanks = Arrays.asList(iterator.getPlayerRanks());
                for (OverallRankResponse.PlayerRanks iterator2 : allPlayerRanks) {
                    if (metricsReceived.equalsIgnoreCase(iterator2.getMetric())) {
                        rankingModel.setRanking(Integer.parseInt(iterator2.getPosition()));
                    }
                }
                List<OverallRankResponse.MetricData> allMetricData = Arrays.asList(iterator.getMetricData());
                for (OverallRankResponse.MetricData iterator3 : allMetricData) {
                    if (metricsReceived.equalsIgnoreCase(iterator3.getMetricName())) {
                        rankingModel.setRankingScore("" + iterator3.getPctAchievment());
                        rankingModel.setUnits(Integer.parseInt(iterator3.getUnits()));
                        rankingModel.setPoints(Integer.parseInt(iterator3.getPoints()));
                        rankingModel.setTarget(iterator3.getTarget().getTarget());
                    }

                    if(iterator3.isNegative()){
                        rankingModel.setNegativePoints(Long.parseLong(iterator3.getPoints()));
                        isNegativePointsAvailable = true;
                    }

                }
                rankingModel.setRankingTitle(iterator.getName());
                rankingModel.setRankingProfilePic(iterator.getProfileImage());
                rankingModel.setUserId(iterator.getUserId());

                if (iterator.getUserId().equals(SharedPreferenceUtil.getEmployeeID(context))) {
                    rankingModel.setRankListType("user_rank_list");
                    rankingsListUser.add(rankingModel);
                } else {
                    rankingModel.setRankListType("other_rank_list");
                    rankingsList.add(rankingModel);
                }
            }
            // The split lists are sorted and merged with the user's row first.
            setBothList(isNegativePointsAvailable);
        }

        // Other metrics show the summary panel here even when there are no summary entries; Pintle
        // Points hides it.
        if(!metricsReceived.equalsIgnoreCase("Pintle Points")){

            summaryLayout.setVisibility(View.VISIBLE);
            for (OverallRankResponse.MetricDataSummary iterator : metricSummary
                    ) {
                if (iterator.getMetricName().equalsIgnoreCase(metricsReceived)) {

                    txtUnits.setText(""+iterator.getTotalUnits());
                    txtTarget.setText(""+iterator.getTotalTarget());
                    txtPercentage.setText(""+iterator.getPctAchievment()+"%");
                    break;

                }
            }

        }else{
            summaryLayout.setVisibility(View.GONE);
        }
    }






    /**
     * Draws a rank-in-team or my-team response from the first payload and its first team:
     * competition id and name, title, team name, player count and dates, then the competition and
     * team images decoded from Base64 with the default image as fallback. Players are drawn only
     * when the team has some; otherwise a no-records text replaces the list.
     */
    private void populateDataRankInTeam(RankInTeamResponse rankRes) {
        Log.d("RankInTeamResponse","RankInTeamResponse");
        // competitionName set here is what both list builders pass to RankingsAdapter.
        competitionId = rankRes.getPayload()[0].getCompId();
        competitionName = rankRes.getPayload()[0].getName();
        compTitle.setText(competitionName);
        teamName.setText(rankRes.getPayload()[0].getTeams()[0].getTeamName());
        noOfPlayers.setText("Players in team: " + rankRes.getPayload()[0].getTeams()[0].getPlayerCount());

        compStartdate=rankRes.getPayload()[0].getStartDate();
        compEndDate= rankRes.getPayload()[0].getEndDate();

        String compCoverImg = rankRes.getPayload()[0].getCoverImage();
        compCoverImg = TextUtils.isEmpty(compCoverImg) ? null : compCoverImg;

        int size = (int) XpCommonUtil.convertDpToPixel(120f, context);

        try {
            if (compCoverImg != null) {
                byte[] decodedString = Base64.decode(compCoverImg, Base64.DEFAULT);
                compIcon.setImageBitmap(XpCommonUtil.decodeWithSampling(decodedString, size, size));
            } else {
                compIcon.setImageResource(R.drawable.default_group);
            }
        } catch (Exception e) {
            compIcon.setImageResource(R.drawable.default_group);
            e.printStackTrace();
        }

        // Decoded at the same 120 dp size as the competition cover, with the same fallback.
        String teamCoverImg = rankRes.getPayload()[0].getTeams()[0].getCoverImage();
        teamCoverImg = TextUtils.isEmpty(teamCoverImg) ? null : teamCoverImg;

        try {
            if (teamCoverImg != null) {
                byte[] decodedString = Base64.decode(teamCoverImg, Base64.DEFAULT);
                teamIcon.setImageBitmap(XpCommonUtil.decodeWithSampling(decodedString, size, size));
            } else {
                teamIcon.setImageResource(R.drawable.default_group);
            }
        } catch (Exception e) {
            teamIcon.setImageResource(R.drawable.default_group);
            e.printStackTrace();
        }

        List<RankInTeamResponse.Players> allPlayers = Arrays.asList(rankRes.getPayload()[0].getTeams()[0].getPlayers());
        List<RankInTeamResponse.MetricDataSummary> metricSummary = Arrays.asList(rankRes.getPayload()[0].getMetricDataSummary());
        playerListRankInTeamSummary = metricSummary;
        // With players, the metric menu comes from the first player's ranks, and the players and
        // team id are cached for metric changes before the lists are built.
        if (allPlayers.size() > 0) {
            txtNoRecords.setVisibility(View.GONE);
            rankingListViewUser.setVisibility(View.VISIBLE);

            List<RankInTeamResponse.PlayerRanks> allMetrics = Arrays.asList(rankRes.getPayload()[0].getTeams()[0].getPlayers()[0].getPlayerRanks());
            ArrayList<String> metricsValues = new ArrayList<String>();
            for (RankInTeamResponse.PlayerRanks iterator : allMetrics) {
                metricsValues.add(iterator.getMetric());
            }
            sendMetricsMenuLocalBroadcast(metricsValues);

            playerListRankInTeamBroadcast = allPlayers;
            teamId = rankRes.getPayload()[0].getTeams()[0].getTeamId();
            createBothRankInTeamLists(allPlayers,clickedMetrics,teamId,playerListRankInTeamSummary);
        }else{
            // With no players nothing is rebuilt or broadcast; the cached players and teamId stay
            // those of an earlier response, if any.
            txtNoRecords.setVisibility(View.VISIBLE);
            rankingListViewUser.setVisibility(View.GONE);


        }

    }

    /**
     * Builds rank-in-team rows for metricsReceived and the team totals. Pintle points are summed
     * over all players and negative points over all negative metric entries: players with 120 and
     * 80 pintle points and negative entries of 15 and 10 points give totals "200" and "25". The
     * user's row is split from the rest and setBothList merges them.
     */
    private void createBothRankInTeamLists(List<RankInTeamResponse.Players> allPlayers,String metricsReceived,String teamId,List<RankInTeamResponse.MetricDataSummary> metricSummary) {
        ((ContentActivity) getActivity()).setMetricText(metricsReceived);
        Log.d("call","ContentActivity createBothRankInTeamLists");
        rankingsListUser.clear();
        rankingsList.clear();

        // Shown by default; only a non-Pintle metric with summary entries hides it below.
        myTeamBottomLayout.setVisibility(View.VISIBLE);
        int playersSize = allPlayers.size();
        long allPlayersTotalPintlePoints = 0;
        long allPlayersTotalNegativePoints = 0;
        boolean isNegativePointsAvailable = false;
        for (RankInTeamResponse.Players iterator : allPlayers) {
            RankingModel rankingModel = new RankingModel();
            // Parsed with Long.parseLong, so each player's pintle points must be numeric.
            allPlayersTotalPintlePoints = allPlayersTotalPintlePoints + Long.parseLong(iterator.getPintlePoints());
            List<RankInTeamResponse.PlayerRanks> allPlayerRanks = Arrays.asList(iterator.getPlayerRanks());
            for (RankInTeamResponse.PlayerRanks iterator2 : allPlayerRanks) {
                if (metricsReceived.equalsIgnoreCase(iterator2.getMetric())) {
                    rankingModel.setRanking(Integer.parseInt(iterator2.getPosition()));
                }
            }
            List<RankInTeamResponse.MetricData> allMetricData = Arrays.asList(iterator.getMetricData());
            for (RankInTeamResponse.MetricData iterator3 : allMetricData) {
                if (metricsReceived.equalsIgnoreCase(iterator3.getMetricName())) {
                    rankingModel.setRankingScore("" + iterator3.getPctAchievment());
                    rankingModel.setUnits(Integer.parseInt(iterator3.getUnits()));
                    rankingModel.setPoints(Integer.parseInt(iterator3.getPoints()));
                    rankingModel.setTarget(iterator3.getTarget().getTarget());
                }
                if(iterator3.isNegative()){
                    rankingModel.setNegativePoints(Long.parseLong(iterator3.getPoints()));
                    allPlayersTotalNegativePoints = allPlayersTotalNegativePoints + Long.parseLong(iterator3.getPoints());
                    isNegativePointsAvailable = true;
                }
            }
            // Called with the running flag after each player, so the layout appears once any
            // player so far had negative data and the last call reflects the whole team.
            showAndHideNegativePointsLayouts(isNegativePointsAvailable);

            // Any value other than "true", ignoring case, marks a normal player; the value must be
            // non-null.
            if(iterator.getPseudoPlayer().equalsIgnoreCase("true")){
                rankingModel.setPseudoPlayer(true);
            }else{
                rankingModel.setPseudoPlayer(false);
            }

            // Every row carries the team id passed in, not one read from the player.
            rankingModel.setTeamId(teamId);
            rankingModel.setRankingTitle(iterator.getName());
            rankingModel.setRankingProfilePic(iterator.getProfileImage());
            rankingModel.setProfileImageId(iterator.getProfileImageId());
            rankingModel.setUserId(iterator.getUserId());
            if (iterator.getUserId().equals(SharedPreferenceUtil.getEmployeeID(context))) {
                rankingModel.setRankListType("user_rank_list");
                rankingsListUser.add(rankingModel);
            } else {
                rankingModel.setRankListType("other_rank_list");
                rankingsList.add(rankingModel);
            }
        }
        tv_ranking_teams_negative_points.setText(Long.toString(allPlayersTotalNegativePoints));
        tv_ranking_teams_total_points.setText(Long.toString(allPlayersTotalPintlePoints));
        // In this mode the header text shows the plain player count.
        totalTeamsPlayers.setText(Long.toString(playersSize));
        setBothList(isNegativePointsAvailable);
        // Other metrics with summary entries swap the team totals for the summary panel; Pintle
        // Points shows the totals and hides the summary.
        if(!metricsReceived.equalsIgnoreCase("Pintle Points")){

            if(metricSummary.size()>0){
                summaryLayout.setVisibility(View.VISIBLE);
                myTeamBottomLayout.setVisibility(View.GONE);
                for (RankInTeamResponse.MetricDataSummary iterator : metricSummary
                        ) {
                    if (iterator.getMetricName().equalsIgnoreCase(metricsReceived)) {

                        txtUnits.setText(""+iterator.getTotalUnits());
                        txtTarget.setText(""+iterator.getTotalTarget());
                        txtPercentage.setText(""+iterator.getPctAchievment()+"%");

                        break;
                    }
                }

            }
        }else{
            myTeamBottomLayout.setVisibility(View.VISIBLE);
            summaryLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Sorts the names in place in natural String order, which is case-sensitive, so "Zeta" comes
     * before "alpha", then sends them as "metrics_menu_list" on a "metrics_menu_intent" local
     * broadcast.
     */
    private void sendMetricsMenuLocalBroadcast(ArrayList<String> metricsValues) {
        Collections.sort(metricsValues);
        Intent intent = new Intent("metrics_menu_intent");

        intent.putStringArrayListExtra("metrics_menu_list", metricsValues);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    /**
     * Sorts the user's rows and the other rows separately, each with RankingModelComparator and
     * then natural order, and appends the others so the user's rows lead. A new adapter is created
     * over rankingsListUser with clickedMetrics, the competition dates and the negative-points
     * flag.
     */
    private void setBothList(boolean isNegativePointsAvailable) {
        Collections.sort(rankingsListUser, new RankingModelComparator());
        Collections.sort(rankingsListUser);

        Collections.sort(rankingsList, new RankingModelComparator());
        Collections.sort(rankingsList);

        // After this rankingsListUser holds every row; each builder clears it first, so the
        // appended rows are not carried into the next build.
        rankingsListUser.addAll(rankingsList);
        if (competitionId == null) {
            competitionId = "";
        }
        if (competitionName == null) {
            competitionName = "";
        }
        rankingAdapterUser = new RankingsAdapter(context, R.layout.list_item_ranking_list, rankingsListUser, getArguments().getString("ranking_name"), getArguments().getString("role_type"), getArguments().getString("rank_list_type"), getArguments().getString("competition_id"), competitionName, mainFM, clickedMetrics, compStartdate,compEndDate,isNegativePointsAvailable);
        rankingListViewUser.setAdapter(rankingAdapterUser);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The root view must be focusable and focused to receive key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Back is consumed by returning true; all other events pass
                // on. Unlike the bak_pressed receiver, this path does not set the refresh flag.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (hasBackStack) {
                            mainFM.popBackStackImmediate();
                        } else {
                            CommonUtil.doFragmentTransaction(mainFM, R.id.fragment_container, ActivitiesFragment.newInstance(), "activitiesFragmentTag", null);
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Pull-to-refresh: when online it disables the list, empties both lists and repeats the
     * current request, whose filter callbacks stop the spinner and re-enable the list. Offline, it
     * stops the spinner, alerts and leaves the lists as they are.
     */
    private void initSwipe(View rootView) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefreshRanking);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.rapport_blue);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
                    rankingListViewUser.setEnabled(false);
                    clearLists();
                    setInitialRankView();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                    CommonUtil.showAlert(context, "No internet connection");
                    rankingListViewUser.setEnabled(true);
                }
            }
        });
    }


    /**
     * Called only by createBothRankInTeamLists; the other builders pass the flag to
     * RankingsAdapter alone.
     */
    private void showAndHideNegativePointsLayouts(boolean isNegativePointPresent) {
        if (isNegativePointPresent) {
            llNegativePointsLayout.setVisibility(View.VISIBLE);
        } else {
            llNegativePointsLayout.setVisibility(View.GONE);
        }
    }

}
