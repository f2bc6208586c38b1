/*
 * Shows a user's competitions, metrics, engagement counts and pats counts, all taken from one
 * activity-service reply, and lets a swipe reload them. onCreateView builds the views and then
 * either calls the service or redraws from the kept reply. A successful call stores the reply and
 * hands it to populateData, which fills two list views and the count labels. Between onStart and
 * onStop a local receiver listens for "bak_pressed"; it sets the shared refresh flag and pops the
 * back stack, while onCreate clears that flag. Tapping a metric opens its detail screen, and
 * tapping a stats row pushes a GenericBroadcastList fragment.
 */
package com.galtaza.sibofix.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velralia.network.rest.response.ActivityResponse;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.activities.MetricDetailActivity;
import com.galtaza.sibofix.adapters.activities.CompetitionAdapter;
import com.galtaza.sibofix.adapters.activities.NewMetricsAdapter;
import com.galtaza.sibofix.fragments.activities.GenericBroadcastList;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.components.XpSupportFragment;
import com.altanor.xpcommon.util.NetworkUtil;

import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CampaignsAndContestFragment extends XpSupportFragment {

	/**
	 * Backs the competition list; each populateData replaces it with a fixed-size list over the
	 * reply's array.
	 */
	private List<ActivityResponse.CompetitionSynopsises> competititionList;
	private CompetitionAdapter competitionAdapter;
	private ListView competitionListView, listView_metric_list;
	/**
	 * Read by the metric click listener, which maps the tapped row position to an entry, so it
	 * must stay the list the current adapter was built from.
	 */
	private List<ActivityResponse.UserMetricData> metricList;
	private NewMetricsAdapter newMetricAdapter;
	private RelativeLayout patsForMeLayout, myBroadcastLayout, broadcastILikeLayout, myCommentsLayout, patsGivenLayout;
	private TextView myBroadcastCount, broadcastILike, myCommentsCount, patsOnMyBackCount, patsGivenCount;

	/**
	 * Null until the first successful call; every later success, including a swipe reload,
	 * overwrites it.
	 */
	private ActivityResponse actResponseSaved;
	private LinearLayout appreciationLayout;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private boolean hasBackStack = true;
	/**
	 * Shown only for calls not started by a swipe; both callbacks dismiss it.
	 */
	private CustomProgressDialog progressDialog;
	private ScrollView scroller;

	/**
	 * Takes no arguments; all data comes from the service call made when the view is built.
	 */
	public static CampaignsAndContestFragment newInstance() {

		return new CampaignsAndContestFragment();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with the unregister in onStop, so the receiver acts only while the fragment is
		// started.
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("bak_pressed"));
		((ContentActivity) getActivity()).campaignsTitle(true);

	}

	@Override
	public void onResume() {
		super.onResume();
		((ContentActivity) getActivity()).campaignsTitle(true);
		((ContentActivity) getActivity()).SetBackPressed(true,false);
		// Hides the home tab bar while this screen is in front; onStop hides it too.
		HomeFragment.showTabBar(false);
	}

	@Override
	public void onPause() {
		super.onPause();

		((ContentActivity) getActivity()).campaignsTitle(false);
		((ContentActivity) getActivity()).appTitle();

	}

	@Override
	public void onStop() {
		super.onStop();
		Log.d("onStop", "");
		((ContentActivity) getActivity()).appTitle();
		((ContentActivity) getActivity()).campaignsTitle(false);
		HomeFragment.showTabBar(false);
		LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared on each new instance so its first view build fetches fresh data; the receiver
		// below sets it back to true.
		SharedPreferenceUtil.setRefresh(getActivity(), false);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_campaigns_and_contest, container, false);
		initContext(v.getContext());
		// initiliase fragment manager
		initFragmentManager();
			// Must exist before restServiceCall, which may show it.
			progressDialog = new CustomProgressDialog(context, R.drawable.loader_big);
			SharedPreferenceUtil.setFilter(getActivity(), "ZONE");
			initViews(v);
			initSwipe(v);
			CommonUtil.hideKeyboard((Activity) context, v);
			// When the refresh flag is set and a response is saved, the view is rebuilt from
			// actResponseSaved, the response kept by an earlier successful call on this same
			// instance, without calling the service again.
			if (!SharedPreferenceUtil.isRefresh(context) || actResponseSaved == null) {
				// Offline, the lists stay unfilled and only an alert is shown; nothing retries
				// until the user swipes.
				int connStatus = NetworkUtil.getConnectivityStatus(context);
				if (connStatus != NetworkUtil.TYPE_NOT_CONNECTED) {
					restServiceCall();
				} else {
					CommonUtil.showAlert(context, "No internet connection");
				}
			} else {
				populateData(actResponseSaved);
			}
		
		return v;
	}

	/**
	 * Looks up every view that populateData and the click listeners use, so it must run before
	 * either can fire.
	 */
	private void initViews(View v) {
		competitionListView = (ListView) v.findViewById(R.id.listView_competition_list);
		listView_metric_list = (ListView) v.findViewById(R.id.listView_metric_list);
		myBroadcastCount = (TextView) v.findViewById(R.id.my_broadcasts_count);
		broadcastILike = (TextView) v.findViewById(R.id.broadcasts_i_like_count);
		myCommentsCount = (TextView) v.findViewById(R.id.my_comments_count);
		patsOnMyBackCount = (TextView) v.findViewById(R.id.pats_on_my_back_count);
		patsGivenCount = (TextView) v.findViewById(R.id.pats_given_count);
		appreciationLayout = (LinearLayout) v.findViewById(R.id.ll_appreciation_stats);
		myBroadcastLayout = (RelativeLayout) v.findViewById(R.id.my_broadcasts_rl);
		broadcastILikeLayout = (RelativeLayout) v.findViewById(R.id.broadcasts_i_like_rl);
		myCommentsLayout = (RelativeLayout) v.findViewById(R.id.my_comments_rl);
		patsForMeLayout = (RelativeLayout) v.findViewById(R.id.pats_on_my_back_rl);
		patsGivenLayout = (RelativeLayout) v.findViewById(R.id.pats_given_rl);
		scroller = (ScrollView) v.findViewById(R.id.scroller);
		// Needs the five row layouts above to be set, as it attaches listeners to them.
		genericBroadcastClickListneres();

		// Posted to the view's queue so the scroll to the top runs after the pending layout pass
		// instead of before the views have sizes.
		scroller.post(new Runnable() {
			public void run() {
				scroller.fullScroll(ScrollView.FOCUS_UP);
			}
		});

		listView_metric_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes metricList directly, which holds because the adapter was built
				// from this same list.
				ActivityResponse.UserMetricData metricHolder = metricList
						.get(position);

				Intent i = new Intent(getActivity(), MetricDetailActivity.class);
				i.putExtra("metricId", metricHolder.getMetricId());
				i.putExtra("name", metricHolder.getName());
				startActivity(i);
			}
		});
	}

	/**
	 * Must run before restServiceCall, which reads mSwipeRefreshLayout to decide whether to show
	 * the progress dialog.
	 */
	private void initSwipe(View view) {
		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshActivities);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.rapport_blue);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				int connStatus = NetworkUtil.getConnectivityStatus(context);
				if (connStatus != NetworkUtil.TYPE_NOT_CONNECTED) {
					restServiceCall();
				} else {
					// Stops the spinner the swipe started, since no callback will arrive to stop
					// it.
					mSwipeRefreshLayout.setRefreshing(false);
					CommonUtil.showAlert(context, "No internet connection");
				}
			}
		});
	}

	/**
	 * Sends the employee id, domain name, auth key and version read from shared preferences; the
	 * reply comes back on the callback, which updates the saved reply and the views.
	 */
	private void restServiceCall() {

		Log.e("Time Before ud service", String.valueOf(System.currentTimeMillis()));
		// A swipe already shows its own spinner, so the dialog appears only for calls made from
		// onCreateView.
		if (!mSwipeRefreshLayout.isRefreshing()) {
			progressDialog.show();
		}
		RapportApplication
				.getRestClient()
				.getActivityService()
				.getActivity(SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDomainNameOnly(context),
						SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context),
						new Callback<ActivityResponse>() {
							@Override
							public void success(ActivityResponse actResponse, Response response) {

								// Saved before drawing so that a later onCreateView with the
								// refresh flag set can redraw this reply.
								actResponseSaved = actResponse;
								populateData(actResponse);

								Log.e("Time after ud success", String.valueOf(System.currentTimeMillis()));
								// Clears both indicators, since the callback does not track which
								// one started the call.
								mSwipeRefreshLayout.setRefreshing(false);
								progressDialog.dismiss();
							}

							@Override
							public void failure(RetrofitError error) {
								Log.e("Time after ud failure", String.valueOf(System.currentTimeMillis()));
								// The lists keep whatever they last showed; only the Retrofit
								// error text is shown to the user.
								CommonUtil.showAlert(context, error.getMessage());
								mSwipeRefreshLayout.setRefreshing(false);
								progressDialog.dismiss();
							}

						});

	}

	/**
	 * Reads only the first payload element; each section is handled on its own, so a missing
	 * competitions array hides that list while metrics and counts still fill.
	 */
	private void populateData(ActivityResponse actResponse) {

		ActivityResponse.CompetitionSynopsises[] competitionSynopsisArr = actResponse.getPayload()[0]
				.getCompetitions();
		if (competitionSynopsisArr != null && competitionSynopsisArr.length != 0) {
			competitionListView.setVisibility(View.VISIBLE);
			competititionList = Arrays.asList(competitionSynopsisArr);
			competitionAdapter = new CompetitionAdapter(context, R.layout.list_item_competition_list,
					competititionList, mainFM);
			competitionListView.setAdapter(competitionAdapter);
			// Called after setAdapter so the rows it measures already exist.
			CommonUtil.setListViewHeightBasedOnChildren(competitionListView);
		} else {
			// A null or empty array hides the list rather than leaving an empty one on screen.
			competitionListView.setVisibility(View.GONE);
		}

		ActivityResponse.UserMetricData[] userMetricDataArr = actResponse.getPayload()[0].getUserMetricData();
		if (userMetricDataArr != null && userMetricDataArr.length != 0) {
			listView_metric_list.setVisibility(View.VISIBLE);
			metricList = Arrays.asList(userMetricDataArr);
			newMetricAdapter = new NewMetricsAdapter(getActivity(), R.layout.list_item_metric, metricList);
			listView_metric_list.setAdapter(newMetricAdapter);
			CommonUtil.setListViewHeightBasedOnChildren(listView_metric_list);
		} else {
			listView_metric_list.setVisibility(View.GONE);
		}

		ActivityResponse.EngagementStats engagement = actResponse.getPayload()[0].getEngagementStats();
		// With no engagement stats the three counts keep their previous text, and their rows stay
		// visible.
		if (engagement != null) {
			myBroadcastCount.setText(engagement.getSentBroadcastCount());
			broadcastILike.setText(engagement.getLikedBroadcastCount());
			myCommentsCount.setText(engagement.getCommentsCount());
		}
		// The pats rows show only when the reply carries the appreciation counts.
		ActivityResponse.AppreciationStats pats = actResponse.getPayload()[0].getAppreciationStats();
		appreciationLayout.setVisibility(pats == null ? View.GONE : View.VISIBLE);
		if (pats != null) {
			patsOnMyBackCount.setText(pats.getPatReceived());
			patsGivenCount.setText(pats.getPatGiven());
		}
	}

	/**
	 * Marks the data for reuse and leaves this screen at once; a later onCreateView on this
	 * instance then draws from the saved reply if one exists.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			SharedPreferenceUtil.setRefresh(context, true);
			// Immediate, so the pop completes inside onReceive rather than on a later pass.
			mainFM.popBackStackImmediate();
		}

	};

	/**
	 * Wires five rows to the same list fragment; the three engagement rows pass "engagement_stat"
	 * and the two pats rows "appreciation_stat", and the title tells rows of the same type apart.
	 */
	private void genericBroadcastClickListneres() {
		myBroadcastLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadGenericBroadcastFragment("My Broadcasts", "engagement_stat");
			}
		});

		broadcastILikeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadGenericBroadcastFragment("Broadcasts I Like", "engagement_stat");
			}
		});

		myCommentsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadGenericBroadcastFragment("Broadcasts I commented on", "engagement_stat");
			}
		});

		patsForMeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadGenericBroadcastFragment("Pats for me", "appreciation_stat");
			}
		});

		patsGivenLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadGenericBroadcastFragment("Pats given", "appreciation_stat");
			}
		});

	}

	/**
	 * The bundle is set on the fragment and also handed to doFragmentTransaction.
	 */
	private void loadGenericBroadcastFragment(String activityName, String statType) {

		Bundle bundle = new Bundle();
		GenericBroadcastList fragment = GenericBroadcastList.newInstance();
		bundle.putString("generic_broadcast_name", activityName);
		bundle.putString("generic_broadcast_stat", statType);
		fragment.setArguments(bundle);
		CommonUtil.doFragmentTransaction(mainFM, R.id.fragment_container, fragment, "genericBroadcastFragmentTag",
				bundle);

		// Sent after the transaction is requested, for receivers registered for "sethomemenu".
		Intent homeMenuIntent = new Intent("sethomemenu");
		LocalBroadcastManager.getInstance(context).sendBroadcast(homeMenuIntent);
		
		( (ContentActivity)getActivity() ).SetBackPressed(true, false);
	}

}
