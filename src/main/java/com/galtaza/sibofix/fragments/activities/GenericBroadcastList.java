/*
 * Shows a paged list of broadcasts in a swipe-to-refresh ListView, reloaded from page 1 each time
 * the fragment starts. The "generic_broadcast_name" argument picks the action string sent to the
 * server, and "generic_broadcast_stat" picks the endpoint: "engagement_stat" calls
 * getMyBroadcastList and any other value calls getMyAppreciationsList. Three triggers fetch pages:
 * scrolling to the end at rest, swipe refresh, and the update receiver. Each success callback
 * appends rows through updateBroadcastList, and dismisLoaders then clears the spinners, the footer
 * and the load-more flags. onCreateView must run before onStart, because onStart uses the list,
 * adapter and receiver it creates.
 */
package com.galtaza.sibofix.fragments.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velralia.network.rest.response.broadcast.GetBroadcastListResponse;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.adapters.broadcast.BroadcastListAdapter;
import com.galtaza.sibofix.dao.BroadcastListDAO;
import com.galtaza.sibofix.entities.BroadcastEntity;
import com.galtaza.sibofix.fragments.broadcast.BroadcastDetailFragment;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.components.XpSupportFragment;
import com.altanor.xpcommon.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GenericBroadcastList extends XpSupportFragment {
	/**
	 * The same list object is handed to the adapter in initListView, so every clear or addAll here
	 * must be followed by notifyDataSetChanged for the rows to match.
	 */
	private List<BroadcastEntity> broadcastList;
	private ListView broadcastListView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private BroadcastListAdapter broadcastAdapter;
	private CustomProgressDialog progressDialog;
	private ImageView progress;
	/**
	 * isLoadMore marks a request that appends a page, which hides the progress dialog and, for the
	 * engagement endpoint, stops code "1900" from wiping the list; flag_loading marks that the
	 * footer is attached and blocks further load-more until dismisLoaders clears it.
	 */
	private boolean isLoadMore = false, flag_loading = false;
	private BroadcastListDAO broadcastDAO;
	/**
	 * hasBackStack chooses what the back key does: pop the back stack when true, or replace the
	 * container with ActivitiesFragment when false.
	 */
	private boolean hasBackStack = true, noCommentFlag = true;
	private View footer;
	private TextView noRecords;
	/**
	 * Next page to request: set to the server's page number plus one after a non-empty page, and
	 * reset to 1 by swipe refresh.
	 */
	private int pageNumber = 1;
	private UpdateBroadcastReceiver broadcastReceiver;
	/**
	 * action is the list kind sent with every request; stat decides which of the two request
	 * methods is used.
	 */
	private String xpListOption, action, title, stat;

	public static GenericBroadcastList newInstance() {
		return new GenericBroadcastList();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered here and unregistered in onStop, so these receivers only react while the
		// fragment is started.
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
				new IntentFilter("bak_pressed"));
		LocalBroadcastManager.getInstance(context).registerReceiver(delReceiver,
				new IntentFilter("Broadcast Deleted"));

		LocalBroadcastManager.getInstance(context).registerReceiver(
				broadcastReceiver,
				new IntentFilter("local_content_activity_receiver"));

		if (getArguments() != null) {
			setTitleAndListoption();
		}

		// The list is cleared before page 1 is requested so that returning to the fragment does
		// not append a second copy of the rows.
		if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
			isLoadMore = false;
			broadcastList.clear();
			broadcastAdapter.notifyDataSetChanged();
			if(stat.equals("engagement_stat"))
			{
				getBroadcastListReq(1);
			}
			else
			{
				getBroadcastAppreciationListReq(1);
			}
			

		} else {
			CommonUtil.showAlert(context, "No internet connection");
		}
	}

	/**
	 * Maps the title to an action: for example "Pats for me" gives "received", and any title not
	 * matched falls through to "given". It also asks ContentActivity to show the title, which
	 * onStop undoes.
	 */
	private void setTitleAndListoption() {
		title = getArguments().getString("generic_broadcast_name");
		stat = getArguments().getString("generic_broadcast_stat");
		((ContentActivity) getActivity()).genericBroadcastTitle(true, title);
		if (title.equals("My Broadcasts")) {
			xpListOption = "1";
			action = "send";
			noCommentFlag = true;
		} else if (title.equals("Broadcasts I Like")) {
			xpListOption = "2";
			action = "like";
			noCommentFlag = true;

		} else if (title.equals("Broadcasts I commented on")) {
			xpListOption = "3";
			action = "comment";
			noCommentFlag = true;

		} else if (title.equals("Pats for me")) {
			xpListOption = "1";
			action = "received";
			noCommentFlag = false;

		} else {
			xpListOption = "2";
			action = "given";
			noCommentFlag = false;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		((ContentActivity) getActivity()).genericBroadcastTitle(false, "");
		LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
		LocalBroadcastManager.getInstance(context)
				.unregisterReceiver(delReceiver);
		LocalBroadcastManager.getInstance(context).unregisterReceiver(
				broadcastReceiver);
	}

	/**
	 * On "bak_pressed" the fragment pops the back stack immediately rather than scheduling the
	 * pop.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			mainFM.popBackStackImmediate();
		}
	};

	private BroadcastReceiver delReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context receiverContext, Intent intent) {
			// Removes the deleted broadcast, whose id comes under "broadcast_id_key", from local
			// storage and from the rows shown.
			String xpBroadcastId = intent.getStringExtra("broadcast_id_key");
			broadcastDAO.deleteWhere("xpBroadcastID",
					xpBroadcastId);
			// Ids are compared as strings, so an extra of "42" matches entity id 42; removing
			// through the iterator avoids a ConcurrentModificationException during the loop.
			for (java.util.Iterator<BroadcastEntity> it = broadcastList.iterator(); it.hasNext(); ) {
				if (String.valueOf(it.next().getXpBroadcastID()).equals(xpBroadcastId)) {
					it.remove();
				}
			}
			broadcastAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * initContext runs first because the progress dialog, DAO and adapter created below all use
	 * the context field.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_broadcast_list, container,
				false);
		initContext(v.getContext());
		initFragmentManager();
		progressDialog = new CustomProgressDialog(context,
				R.drawable.loader_big);
		initViews(v);
		initSwipe(v);
		CommonUtil.hideKeyboard(getActivity(), v);
		return v;

	}

	private void initViews(View v) {
		broadcastDAO = new BroadcastListDAO(context);
		broadcastReceiver = new UpdateBroadcastReceiver();
		initListView(v);
		noRecords = (TextView) v.findViewById(R.id.txtRecords);
		noRecords.setVisibility(View.GONE);
	}

	private void initListView(View v) {
		broadcastListView = (ListView) v
				.findViewById(R.id.listView_broadcast_list);
		broadcastList = new ArrayList<BroadcastEntity>();
		broadcastAdapter = new BroadcastListAdapter(context,
				R.layout.list_item_broadcast, broadcastList, broadcastListView);
		broadcastListView.setAdapter(broadcastAdapter);
		broadcastListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

			}
		});

		// Load the next page once the list is scrolled to its end and comes to rest
		broadcastListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount() includes the footer view while it is attached.
				if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE && broadcastListView.getLastVisiblePosition()>=broadcastListView.getCount()-1 && !flag_loading)
				{
					// Example: with 20 rows and no footer, getCount() is 20, so a last visible
					// position of 19 triggers the request; flag_loading stops a second one while
					// the footer is showing.
					requestLoadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view,int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The root view must be focusable and focused to get key events. The listener consumes
		// only the back key press by returning true, and every other key or action returns false.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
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

	/**
	 * The progress dialog appears only on a first load: not refreshing, not loading more, and with
	 * an empty list. The request carries action, the page and the employee id, domain, auth key
	 * and version from SharedPreferenceUtil, and only payload[0] of the response is read.
	 */
	private void getBroadcastListReq(final int pageNumber) {
		if (!mSwipeRefreshLayout.isRefreshing() && !isLoadMore
				&& broadcastList.size() == 0) {
			progressDialog.show();
		}
		RapportApplication
				.getRestClient()
				.getActivityService()
				.getMyBroadcastList(
						action,
						pageNumber,
						SharedPreferenceUtil.getEmployeeID(context),
						SharedPreferenceUtil.getDoaminName(context),
						SharedPreferenceUtil.getAuthKey(context),
						SharedPreferenceUtil.getVersion(context),
						new Callback<GetBroadcastListResponse>() {

							@Override
							public void success(
									GetBroadcastListResponse response,
									Response rawResponse) {
								// Any non-empty server message is shown as an alert, whatever the
								// response code.
								if (!TextUtils.isEmpty(response.getPayload()[0]
										.getMessage())) {
									CommonUtil.showAlert(context, response
											.getPayload()[0].getMessage());
								}
								// Code "1900" outside a load-more means there is nothing to show, so
								// the list and the local broadcast table are both emptied.
								if ((response.getPayload()[0].getResponseCode() != null)
										&& ((response.getPayload()[0]
												.getResponseCode())
												.equals("1900")) && !isLoadMore) {
									broadcastList.clear();
									broadcastDAO.deleteAll();
									broadcastAdapter.notifyDataSetChanged();
									noRecords.setVisibility(View.VISIBLE);
								} else {
									// Code "2100" leaves the list untouched; dismisLoaders is
									// called before returning because the call at the end of the
									// method is skipped.
									if ((response.getPayload()[0]
											.getResponseCode() != null)
											&& (response.getPayload()[0]
													.getResponseCode()
													.equals("2100"))) {
										dismisLoaders();
										return;
									} else {
										updateBroadcastList(response);
									}
								}
								dismisLoaders();
							}

							@Override
							public void failure(RetrofitError error) {
								// On failure the loaders are cleared first so the footer and
								// load-more flags are reset before the alert appears.
								dismisLoaders();
								CommonUtil.showAlert(context,
										error.getMessage());
							}
						});
	}

	/**
	 * Same flow as getBroadcastListReq, except that code "1900" clears the list and the local
	 * table even during a load-more.
	 */
	private void getBroadcastAppreciationListReq(final int pageNumber) {
		if (!mSwipeRefreshLayout.isRefreshing() && !isLoadMore
				&& broadcastList.size() == 0) {
			progressDialog.show();
		}
		RapportApplication
				.getRestClient()
				.getActivityService()
				.getMyAppreciationsList(
						action,
						pageNumber,
						SharedPreferenceUtil.getEmployeeID(context),
						SharedPreferenceUtil.getDoaminName(context),
						SharedPreferenceUtil.getAuthKey(context),
						SharedPreferenceUtil.getVersion(context),
						new Callback<GetBroadcastListResponse>() {

							@Override
							public void success(
									GetBroadcastListResponse response,
									Response rawResponse) {
								if (!TextUtils.isEmpty(response.getPayload()[0]
										.getMessage())) {
									CommonUtil.showAlert(context, response
											.getPayload()[0].getMessage());
								}
								if ((response.getPayload()[0].getResponseCode() != null)
										&& ((response.getPayload()[0]
												.getResponseCode())
												.equals("1900"))) {
									broadcastList.clear();
									broadcastDAO.deleteAll();
									broadcastAdapter.notifyDataSetChanged();
									noRecords.setVisibility(View.VISIBLE);
								} else {
									if ((response.getPayload()[0]
											.getResponseCode() != null)
											&& (response.getPayload()[0]
													.getResponseCode()
													.equals("2100"))) {
										dismisLoaders();
										return;
									} else {
										updateBroadcastList(response);
									}
								}
								dismisLoaders();
							}

							@Override
							public void failure(RetrofitError error) {
								dismisLoaders();
								CommonUtil.showAlert(context,
										error.getMessage());
							}
						});
	}

	private String getBroadcastId() {
		return SharedPreferenceUtil.getLastBroadcastId(context) == 0 ? ""
				: String
						.valueOf(SharedPreferenceUtil.getLastBroadcastId(context));
	}

	private void updateBroadcastList(GetBroadcastListResponse response) {

		// Reached with "1900" only from the engagement endpoint during a load-more: the rows
		// already shown are kept, and the alert and empty label appear only if the list is still
		// empty.
		if ("1900".equals(response.getPayload()[0].getResponseCode())) {
			if (broadcastList.size() == 0) {
				noRecords.setVisibility(View.VISIBLE);
				CommonUtil.showAlert(context, response.getPayload()[0]
						.getMessage());
			}
			return;
		}

		if (response.getPayload()[0].getBroadcasts() != null
				&& response.getPayload()[0].getBroadcasts().length != 0) {
			noRecords.setVisibility(View.GONE);
			((ContentActivity) getActivity())
					.notificationCount(response.getPayload()[0]
							.getUnreadNotificationCount());
			// Example: a response reporting page 2 sets pageNumber to 3 for the next load-more or
			// update broadcast.
			this.pageNumber = response.getPayload()[0].getPageNumber() + 1;
			List<BroadcastEntity> entities = new ArrayList<BroadcastEntity>();
			for (GetBroadcastListResponse.Broadcasts broadcast : response.getPayload()[0]
					.getBroadcasts()) {
				// Broadcast and sender ids are parsed with Long.valueOf, so an id string that is
				// not a number throws NumberFormatException.
				BroadcastEntity entity = new BroadcastEntity(
						Long.valueOf(broadcast.getBroadcastId()), Long.valueOf(broadcast.getSenderId()),
						broadcast.getSenderName(), broadcast.getViewers(),
						broadcast.isLiked(), broadcast.getCategoryIcon(),
						broadcast.getTitle(), broadcast.getBodyText(),
						broadcast.getLikeCount(), broadcast.getCommentCount(),
						broadcast.getImageId(), broadcast.getImageThumbId(),
						broadcast.getDisplayTime(), broadcast.getChannelName(),
						broadcast.getContentType(), broadcast.getContentSubType(),broadcast.getTotalResponseCount(),broadcast.isUserReplied(),broadcast.getContentId());
				entities.add(entity);
			}
			Log.d("", "size is" + entities.size());
			refreshList(entities);
		} else {
			// An empty or missing broadcasts array shows the empty label even if earlier pages are
			// still listed.
			noRecords.setVisibility(View.VISIBLE);
		}
		progressDialog.dismiss();
	}

	private void refreshList(List<BroadcastEntity> list) {
		broadcastList.addAll(list);
		broadcastAdapter.notifyDataSetChanged();
	}

	/**
	 * On "local_content_activity_receiver" it requests the current pageNumber without clearing, so
	 * the results are appended to the existing rows; any exception is printed and swallowed.
	 */
	private class UpdateBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context receiverContext, Intent intent) {
			try {
				if (NetworkUtil.getConnectivityStatus(receiverContext) != NetworkUtil.TYPE_NOT_CONNECTED) {
					isLoadMore = false;
					if(stat.equals("engagement_stat"))
					{
						getBroadcastListReq(pageNumber);
					}
					else
					{
						getBroadcastAppreciationListReq(pageNumber);
					}

				} else {
					CommonUtil.showAlert(receiverContext, "No internet connection");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void requestLoadMore() {

		// A full page holds 20 items; a smaller list means there is nothing more to load
		if (broadcastList.size() % 20 == 0) {
			// Both flags are set before the request so the progress dialog stays hidden and
			// dismisLoaders knows to detach this footer.
			isLoadMore = true;
			flag_loading = true;
			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			footer = inflater.inflate(R.layout.footer_row, null, false);
			broadcastListView.addFooterView(footer);
			if(stat.equals("engagement_stat"))
			{
				getBroadcastListReq(pageNumber);
			}
			else
			{
				getBroadcastAppreciationListReq(pageNumber);
			}
			
		}
	}

	/**
	 * Called on every success path and on failure. The dialog and swipe spinner are always
	 * stopped, but the footer is removed and isLoadMore reset only when a load-more set
	 * flag_loading.
	 */
	protected void dismisLoaders() {
		progressDialog.dismiss();
		mSwipeRefreshLayout.setRefreshing(false);
		if (flag_loading) {
			flag_loading = false;
			broadcastListView.removeFooterView(footer);
			isLoadMore = false;
		}
	}

	/**
	 * Refresh resets pageNumber to 1 and empties the list before requesting; with no connection it
	 * stops the spinner at once, since no callback will call dismisLoaders.
	 */
	private void initSwipe(View v) {
		mSwipeRefreshLayout = (SwipeRefreshLayout) v
				.findViewById(R.id.swiperefreshBroadCastList);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.rapport_darkblue);
		mSwipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {

						if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
							isLoadMore = false;
							pageNumber = 1;
							if(stat.equals("engagement_stat"))
							{
							broadcastList.clear();
							broadcastAdapter.notifyDataSetChanged();
							getBroadcastListReq(pageNumber);
							}
							else
							{
								broadcastList.clear();
								broadcastAdapter.notifyDataSetChanged();
								getBroadcastAppreciationListReq(pageNumber);
								
							}
						} else {
							mSwipeRefreshLayout.setRefreshing(false);
							CommonUtil.showAlert(context,
									"No internet connection");
						}

					}
				});

	}

	private void setBroadcastDetail(long broadcastId, boolean likeFlag) {
		Bundle bundle = new Bundle();
		bundle.putLong("broadcast_id", broadcastId);
		bundle.putBoolean("like_flag", likeFlag);
		bundle.putBoolean("has_backstack", true);
		CommonUtil.doFragmentTransaction(mainFM, R.id.fragment_container,
				BroadcastDetailFragment.newInstance(), "broadcastDetailFragment",
				bundle);
	}
}
