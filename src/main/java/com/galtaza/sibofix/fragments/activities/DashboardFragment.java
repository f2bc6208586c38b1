/*
 * Loads metric records for a competition and lists those of one interval at a time (Monthly,
 * Weekly or Overall), chosen by three tab buttons. onCreateView builds the views and, unless a
 * refresh flag in shared preferences is set, sends one of two REST requests depending on the
 * fragment arguments; pull-to-refresh makes the same choice. Both requests end in populateData,
 * which keeps the full list, filters it by the current tab and binds a new adapter. The tab field
 * is shared by the click handlers and populateData, so a reload keeps the selected interval. While
 * started, a local "bak_pressed" broadcast sets the refresh flag and pops the back stack.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velralia.network.rest.response.MetricsResponse;
import com.velralia.network.rest.response.MetricsResponse.MetricData;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.adapters.activities.MetricsAdapter;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.components.XpSupportFragment;
import com.altanor.xpcommon.util.NetworkUtil;
import com.altanor.xpcommon.util.XpCommonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DashboardFragment extends XpSupportFragment {
	/**
	 * metricsList holds every record from the last non-empty response. filteredMetricsList is the
	 * list the adapter is bound to, and it is refilled in place.
	 */
	private List<MetricData> metricsList, filteredMetricsList;
	private MetricsAdapter metricsAdapter;
	private CustomProgressDialog progressDialog;
	private ListView metricsListView;
	private TextView overallButton, weeklyButton, monthlyButton;
	private ImageView overallBottom, weeklyBottom, monthlyBottom;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * When true, the back key pops the back stack. Otherwise it replaces the container with
	 * ActivitiesFragment.
	 */
	private boolean hasBackStack = true;
	/**
	 * 1 selects Monthly and 2 selects Weekly. populateData treats any other value, such as the 3
	 * set by the Overall button, as Overall.
	 */
	private int tab = 1;

	public static DashboardFragment newInstance() {
		return new DashboardFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears the flag so the first onCreateView after creation sends the request.
		SharedPreferenceUtil.setRefresh(getActivity(), false);

	}

	@Override
	public void onStart() {
		super.onStart();
		// The receiver is registered only between onStart and onStop, paired with the unregister
		// in onStop. A broadcast sent while the fragment is stopped is not received.
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
				new IntentFilter("bak_pressed"));


		// The dashboard title is shown only when arguments exist. onStop always resets it with
		// (false, "").
		if (getArguments() != null) {
			((ContentActivity) getActivity()).dashboardTitle(true,
					getArguments().getString("dashboard_name"));
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		((ContentActivity) getActivity()).dashboardTitle(false, "");
		LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Sets the flag that onCreateView checks, so a later view creation skips the network
			// load.
			SharedPreferenceUtil.setRefresh(context, true);
			mainFM.popBackStackImmediate();

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_dashboard,
				container, false);
		// Both init calls must run before anything reads mainFM or context; the progress dialog
		// below already needs context.
		initFragmentManager();
		initContext(rootView.getContext());

		progressDialog = new CustomProgressDialog(context,
				R.drawable.loader_big);

		initViews(rootView);
		initSwipe(rootView);
		CommonUtil.hideKeyboard(((Activity) context), rootView);

		// If the flag is true, no request is sent and the list stays empty until the user swipes
		// to refresh.
		if (!SharedPreferenceUtil.isRefresh(context)) {
			if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
				// Both branches call restServiceCallManager. They together mean rank_list_type is
				// "user_rank_list" and role_type is "COACH" or "FAN". Any other arguments,
				// including missing ones, use restServiceCall.
				if (getArguments() != null
						&& getArguments().getString("rank_list_type") != null
						&& getArguments().getString("role_type") != null
						&& getArguments()
								.getString("rank_list_type")
								.equals("user_rank_list")
						&& getArguments().getString("role_type").equals(
								"COACH")) {
					restServiceCallManager();
				} else if (getArguments() != null
						&& getArguments().getString("rank_list_type") != null
						&& getArguments().getString("role_type") != null
						&& getArguments()
								.getString("rank_list_type")
								.equals("user_rank_list")
						&& getArguments().getString("role_type").equals(
								"FAN")) {
					restServiceCallManager();
				} else {
					restServiceCall();
				}
			} else {
				CommonUtil.showAlert(context, "No internet connection");
			}
		}
		return rootView;
	}

	private void initViews(View rootView) {

		// Each new view starts on the Monthly tab, matching the button states set below.
		tab = 1;
		metricsList = new ArrayList<MetricData>();
		filteredMetricsList = new ArrayList<MetricData>();
		metricsListView = (ListView) rootView
				.findViewById(R.id.listView_dashboard);
		overallButton = (TextView) rootView.findViewById(R.id.btn_overall);
		weeklyButton = (TextView) rootView.findViewById(R.id.btn_weekly);
		monthlyButton = (TextView) rootView.findViewById(R.id.btn_monthly);

		overallBottom = (ImageView) rootView
				.findViewById(R.id.iv_today_bottom);
		weeklyBottom = (ImageView) rootView.findViewById(R.id.iv_weekly_bottom);
		monthlyBottom = (ImageView) rootView
				.findViewById(R.id.iv_monthly_bottom);
		// Selected tab pattern: its indicator is visible and its button disabled, so tapping
		// the current tab does nothing.
		metricsButtonStates(View.INVISIBLE, View.INVISIBLE, View.VISIBLE, true, true, false);
		initClickListeners();

	}

	private void initClickListeners() {

		overallButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Sets Overall as selected. populateData later maps tab 3 to the "Overall"
				// interval.
				metricsButtonStates(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, false, true, true);
				tab = 3;

				// Nothing has been loaded yet, so only the tab changes; populateData applies the
				// filter when data arrives. metricsList becomes non-empty only where
				// metricsAdapter is also created, so the else branch never sees a null adapter.
				if (metricsList == null || metricsList.size() == 0) {

				} else {
					// This is the same list object the adapter holds, so clearing it, refilling it
					// and calling notifyDataSetChanged updates the rows without a new adapter.
					// Intervals match ignoring case, so "overall" counts as "Overall".
					filteredMetricsList.clear();
					for (MetricData data : metricsList) {
						if (data.getTarget().getInterval()
								.equalsIgnoreCase("Overall")) {
							filteredMetricsList.add(data);
						}
					}
					metricsAdapter.notifyDataSetChanged();
				}
			}
		});

		weeklyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Selects Weekly: only its indicator is visible and only its button is disabled.
				metricsButtonStates(View.INVISIBLE, View.VISIBLE, View.INVISIBLE, true, false, true);
				tab = 2;

				if (metricsList == null || metricsList.size() == 0) {

				} else {
					filteredMetricsList.clear();
					for (MetricData data : metricsList) {
						if (data.getTarget().getInterval()
								.equalsIgnoreCase("Weekly")) {
							filteredMetricsList.add(data);
						}
					}
					System.out.println("filteredMetricsList.size()"
							+ filteredMetricsList.size());
					System.out.println("metricsList.size()"
							+ metricsList.size());
					metricsAdapter.notifyDataSetChanged();
				}
			}
		});

		monthlyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Selects Monthly, the same state initViews sets at start.
				metricsButtonStates(View.INVISIBLE, View.INVISIBLE, View.VISIBLE, true, true, false);
				tab = 1;

				if (metricsList == null || metricsList.size() == 0) {

				} else {
					filteredMetricsList.clear();
					for (MetricData data : metricsList) {
						if (data.getTarget().getInterval()
								.equalsIgnoreCase("Monthly")) {
							filteredMetricsList.add(data);
						}
					}
					metricsAdapter.notifyDataSetChanged();
				}
			}
		});

	}

	/**
	 * The first three arguments are indicator visibilities and the last three are enabled flags,
	 * each in the order overall, weekly, monthly.
	 */
	private void metricsButtonStates(int overallBVisibility,
			int weeklyBVisibility, int monthlyBVisibility,
			boolean overallButtonState, boolean weeklyButtonState,
			boolean monthlyButtonState) {

		overallBottom.setVisibility(overallBVisibility);
		weeklyBottom.setVisibility(weeklyBVisibility);
		monthlyBottom.setVisibility(monthlyBVisibility);
		overallButton.setEnabled(overallButtonState);
		weeklyButton.setEnabled(weeklyButtonState);
		monthlyButton.setEnabled(monthlyButtonState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The root view must be focusable and focused, or the key listener below does not receive
		// the back key.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only ACTION_DOWN of the back key is handled and consumed. Returning true keeps
				// the activity from also handling it; every other key returns false.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						if (hasBackStack) {
							mainFM.popBackStackImmediate();
						} else {
							CommonUtil.doFragmentTransaction(mainFM,
									R.id.fragment_container,
									ActivitiesFragment.newInstance(),
									"activitiesFragmentTag", null);
						}

						return true;
					}
				}
				return false;
			}
		});
	}

	private void initSwipe(View rootView) {
		mSwipeRefreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swiperefreshDashboard);
		// Refresh repeats the same request choice as onCreateView but ignores the refresh flag.
		mSwipeRefreshLayout.setColorSchemeResources(R.color.rapport_darkblue);
		mSwipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
							if (getArguments() != null
									&& getArguments().getString(
											"rank_list_type") != null
									&& getArguments().getString("role_type") != null
									&& getArguments()
											.getString("rank_list_type")
											.equals("user_rank_list")
									&& getArguments().getString("role_type")
											.equals("COACH")) {
								restServiceCallManager();
							} else if (getArguments() != null
									&& getArguments().getString(
											"rank_list_type") != null
									&& getArguments().getString("role_type") != null
									&& getArguments()
											.getString("rank_list_type")
											.equals("user_rank_list")
									&& getArguments().getString("role_type")
											.equals("FAN")) {
								restServiceCallManager();
							} else {
								restServiceCall();
							}
						} else {
							// No callback will run when offline, so the spinner is stopped here.
							mSwipeRefreshLayout.setRefreshing(false);
							CommonUtil.showAlert(context,
									"No internet connection");
						}
					}
				});

	}

	private void restServiceCall() {
		// The progress dialog is shown only when the swipe spinner is not already running, so one
		// indicator appears. Both callbacks clear both.
		if (!mSwipeRefreshLayout.isRefreshing()) {
			progressDialog.show();
		}

		// The request is sent only when arguments exist. The competition id comes from the
		// arguments, the other values from shared preferences and the device IMEI.
		if (getArguments() != null) {
			RapportApplication
					.getRestClient()
					.getActivityService()
					.getMetrics(
							getArguments().getString("competition_id"),
							SharedPreferenceUtil.getEmployeeID(context),
							SharedPreferenceUtil.getDomainNameOnly(context),
							SharedPreferenceUtil.getAuthKey(context),
							SharedPreferenceUtil.getVersion(context),
							XpCommonUtil.getDeviceImei(context),
							new Callback<MetricsResponse>() {
								@Override
								public void success(
										MetricsResponse metricsResponse,
										Response response) {
									populateData(metricsResponse);
									mSwipeRefreshLayout.setRefreshing(false);
									progressDialog.dismiss();
								}

								@Override
								public void failure(RetrofitError retrofitError) {
									CommonUtil.showAlert(context,
											retrofitError.getMessage());
									mSwipeRefreshLayout.setRefreshing(false);
									progressDialog.dismiss();
								}
							});
		}
	}

	private void restServiceCallManager() {
		if (!mSwipeRefreshLayout.isRefreshing()) {
			progressDialog.show();
		}

		// Same as restServiceCall, with user_id from the arguments added as the second request
		// parameter.
		if (getArguments() != null) {
			RapportApplication
					.getRestClient()
					.getActivityService()
					.getMetricsManager(
							getArguments().getString("competition_id"),
							getArguments().getString("user_id"),
							SharedPreferenceUtil.getEmployeeID(context),
							SharedPreferenceUtil.getDomainNameOnly(context),
							SharedPreferenceUtil.getAuthKey(context),
							SharedPreferenceUtil.getVersion(context),
							XpCommonUtil.getDeviceImei(context),
							new Callback<MetricsResponse>() {
								@Override
								public void success(
										MetricsResponse metricsResponse,
										Response response) {
									populateData(metricsResponse);
									mSwipeRefreshLayout.setRefreshing(false);
									progressDialog.dismiss();
								}

								@Override
								public void failure(RetrofitError retrofitError) {
									CommonUtil.showAlert(context,
											retrofitError.getMessage());
									mSwipeRefreshLayout.setRefreshing(false);
									progressDialog.dismiss();
								}
							});
		}
	}

	protected void populateData(MetricsResponse metricsResponse) {
		// Reads only the first payload element. A null or empty metric array leaves the previous
		// list, tab state and adapter unchanged.
		MetricData[] metricData = metricsResponse.getPayload()[0]
				.getMetricData();

		if (metricData == null || metricData.length == 0) {

		} else {
			// Arrays.asList gives a fixed-size list backed by the array. It is only read
			// afterwards.
			metricsList = Arrays.asList(metricData);
			filteredMetricsList.clear();
			String interval = null;
			// The stored tab chooses the interval: 1 gives "Monthly" and 2 gives "Weekly", while
			// 3, or any other value, gives "Overall". The button states are reapplied to match.
			if (tab == 1) {
				interval = "Monthly";
				metricsButtonStates(View.INVISIBLE, View.INVISIBLE, View.VISIBLE, true, true, false);
			} else if (tab == 2) {
				interval = "Weekly";
				metricsButtonStates(View.INVISIBLE, View.VISIBLE, View.INVISIBLE, true, false, true);
			} else {
				interval = "Overall";
				metricsButtonStates(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, false, true, true);
			}

			for (MetricData data : metricsList) {
				if (data.getTarget().getInterval()
						.equalsIgnoreCase(interval)) {
					filteredMetricsList.add(data);
				}
			}
			// A new adapter is bound to filteredMetricsList on each load. The tab click handlers
			// then notify this adapter after refiltering the same list.
			metricsAdapter = new MetricsAdapter(context,
					R.layout.list_item_metrics_list, filteredMetricsList,
					mainFM);
			metricsListView.setAdapter(metricsAdapter);
		}
	}
}
