/*
 * Shows the signed-in user's request notifications of one type, chosen in a spinner as New,
 * Approved or Rejected, in a list that loads page by page from the REST service. Picking a type or
 * swiping to refresh resets paging and fetches page 1. Scrolling to the bottom of a list of 20 or
 * more rows fetches the next page and appends it. Each page's INFO rows are then sent back as
 * read, and a row is removed after an action on it succeeds. The list, page number and three flags
 * are shared by the scroll listener, the fetch methods and their callbacks, so the views must be
 * set up before any listener fires.
 */
package com.galtaza.sibofix.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.velralia.network.rest.response.NotificationGetResponse;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.adapters.NotificationAdapter;
import com.galtaza.sibofix.constants.NotificationConstants;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.util.NetworkUtil;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyRequestNotificationActivity extends Activity{

	private ListView listView;

	private CustomProgressDialog progressDialog;

	/**
	 * When true, the fetch methods show neither the progress dialog nor the footer spinner, so the
	 * swipe layout's own spinner is the only indicator. Only onRefresh sets it, and callStart
	 * clears it.
	 */
	private boolean isRefresh = false;
	private boolean loadingMore = false;
	/**
	 * Set true by onScroll once the list holds 20 or more rows. A fetch then shows the footer
	 * spinner instead of the dialog and appends to the attached adapter instead of replacing it. A
	 * page that comes back with rows sets it back to false.
	 */
	private boolean isScrollable = false;

	private SwipeRefreshLayout mSwipeRefreshLayout;

	private NotificationAdapter notificationAdapter;
	private TextView noNotification;

	private ImageView back;
	/**
	 * One-based page number sent to the server. onScroll raises it, callStart and onRefresh reset
	 * it to 1, and a failed New request lowers it again.
	 */
	private int pageno = 1;
	private TextView pending_notification;
	private TextView headerTextview;

	/**
	 * Backing list handed to every NotificationAdapter built here, so clearing or appending to it
	 * changes what the attached adapter shows after a notify.
	 */
	private ArrayList<NotificationGetResponse.Payload.Notifications> notificationList;
	private Spinner spNotiType;
	/**
	 * Ids of the INFO rows in the most recent page that had rows; it is cleared before each such
	 * page is scanned.
	 */
	private ArrayList<String> readIdList = new ArrayList<String>();
	/**
	 * A bare ProgressBar added as the list footer while a later page loads.
	 */
	private View footerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_request_notification);
		
		// initViews runs first because both listener setups use the views and the list it creates.
		initViews();
		initClickListeners();
		initSwipe();
	}
	private void initViews() {
		findViewById(R.id.next).setVisibility(View.INVISIBLE);
		headerTextview = (TextView) findViewById(R.id.headerTextview);
		headerTextview.setText("My Requests");
		back = (ImageView) findViewById(R.id.back);

		notificationList = new ArrayList<NotificationGetResponse.Payload.Notifications>();

		progressDialog = new CustomProgressDialog(MyRequestNotificationActivity.this, R.drawable.loader_big);
		noNotification = (TextView) findViewById(R.id.no_notification);
		pending_notification = (TextView) findViewById(R.id.pending_notification);
		listView = (ListView) findViewById(R.id.listView_notification);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshNotifications);
		footerView = new ProgressBar(this);
		spNotiType = (Spinner) findViewById(R.id.spNotiType);
		// getSelectedItem is called straight away, so the spinner must have a selection when the
		// layout is inflated; the selected text tells the adapter which type it is showing.
		notificationAdapter = new NotificationAdapter(this, notificationList, null, null, spNotiType.getSelectedItem().toString(), true);
		listView.setAdapter(notificationAdapter);

	}
	private void initClickListeners() {

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		spNotiType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {


				Log.d("NotificationFragment",spNotiType.getItemAtPosition(position).toString());
				Log.d("NotificationFragment",spNotiType.getSelectedItem().toString());

				// callStart clears the list and asks for page 1 of the newly chosen type.
				// Notifying right after shows the emptied list while the request is still running.
				callStart();
				if(notificationAdapter!=null){
					notificationAdapter.notifyDataSetChanged();

				}
			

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
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
								final int currentFirstVisibleItem = firstVisibleItem;
								final int currentVisibleItemCount = visibleItemCount;
								final int currentTotalItemCount = totalItemCount;
								// Worked example: with 20 rows and 10 on screen, scrolling to
								// first row 10 gives 10 + 10 = 20, which equals the total, so the
								// next page is requested.
								final int currentLastitem = currentFirstVisibleItem
										+ currentVisibleItemCount;
								// load the next page once the last row becomes visible
								if (notificationList.size() >= 20) {
									// Setting this before the fetch makes the request show the
									// footer and append, instead of opening the modal dialog and
									// rebuilding the adapter.
									isScrollable = true;
									if (currentLastitem == currentTotalItemCount) {
										// loadingMore is set before every request and cleared
										// when a page comes back with rows or a New request
										// fails, so onScroll cannot
										// start a second page while one is in flight. After an
										// empty page or a failed Approved or Rejected call it
										// stays true, and no
										// further page is requested until callStart or a swipe
										// refresh resets it.
										if (loadingMore == false) {
											
												Log.i("", "call onscroll");
												// The page number goes up before the call. Only the
												// New failure path steps it back.
												pageno = pageno + 1;
												callService();
										}

									}
								}

			}
		});

	}

	private void callService() {
		// The spinner text chooses the endpoint, ignoring case. Text that matches none of the
		// three sends no request at all.
		String tag=spNotiType.getSelectedItem().toString();
		
		if(tag!=null && tag.equalsIgnoreCase("New")){
			retrieveNotificationListReq(pageno);
		} else if(tag!=null &&tag.equalsIgnoreCase("Approved")){
			getAcceptedNotifications(pageno);
		}else if(tag!=null &&tag.equalsIgnoreCase("Rejected")){
			getRejectedNotifications(pageno);
		}
		
	}

	@SuppressWarnings("deprecation")
	private void retrieveNotificationListReq(int pageNo) {

		// Chooses the loading indicator. A swipe refresh shows nothing extra, a first page shows
		// the modal dialog, and a later page shows the footer spinner.
		if (!isRefresh) {
			if (!isScrollable) {
				progressDialog.show();
			} else {
				listView.addFooterView(footerView);

			}
		}
		// Set before the asynchronous call so that onScroll events arriving while it runs do not
		// start another page.
		loadingMore = true;

		RapportApplication
		.getRestClient()
		.getActivityService()
		.retrieveNotification(
				pageNo,
				SharedPreferenceUtil.getEmployeeID(ContentActivity.context),
				SharedPreferenceUtil.getDoaminName(ContentActivity.context),
				SharedPreferenceUtil.getAuthKey(ContentActivity.context),
				SharedPreferenceUtil.getVersion(ContentActivity.context),
				new Callback<NotificationGetResponse>() {

					@Override
					public void success(NotificationGetResponse rsp,
							Response arg1) {

						// A null responseCode is treated as a normal data reply. Any non-null code
						// goes to the no-data branch below.
						if(rsp.payload.get(0).responseCode==null){

							noNotification.setVisibility(View.GONE);
							pending_notification.setVisibility(View.VISIBLE);

							// The banner count comes from
							// NotificationConstants.NOTIFICATION_COUNT, not from the size of this
							// page.
							String noti="You have <b>"+ NotificationConstants.NOTIFICATION_COUNT+"</b> unread notifications.";
							pending_notification.setText(Html.fromHtml(noti));


							if (rsp.payload.get(0).notifications.size() > 0) {

								mSwipeRefreshLayout.setRefreshing(false);
								// Clearing the list here means only this page's INFO ids are
								// reported as read.
								readIdList.clear();
								loadingMore = false;

								// A first page attaches a fresh adapter through
								// setNotificationList. A later page removes the footer, appends,
								// and notifies the adapter that is already attached.
								if (!isScrollable) {
									progressDialog.dismiss();
									mSwipeRefreshLayout.setRefreshing(false);
									notificationList.addAll(rsp.payload.get(0).notifications);
									isScrollable = false;

									setNotificationList();

								} else {
									isScrollable = false;
									listView.removeFooterView(footerView);
									notificationList.addAll(rsp.payload.get(0).notifications);

									notificationAdapter.notifyDataSetChanged();
								}
								// Only rows whose type is INFO, ignoring case, are gathered to be
								// marked read.
								for(int i = 0; i<rsp.payload.get(0).notifications.size(); i++){
									if(rsp.payload.get(0).notifications.get(i).notificationType.equalsIgnoreCase("INFO")){

										
										readIdList.add(rsp.payload.get(0).notifications.get(i).notificationId);
									}

								}

								// callReadId sends nothing when no INFO rows were found.
								callReadId(readIdList);

							} else {
								// An empty page clears every indicator and leaves the list as it
								// is.
								progressDialog.dismiss();
								mSwipeRefreshLayout.setRefreshing(false);
								listView.removeFooterView(footerView);
							}
						}
						else{
							// If rows are already on screen, only the footer goes and the list
							// stays. With no rows, the empty-state text is shown instead.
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

						progressDialog.dismiss();
						mSwipeRefreshLayout.setRefreshing(false);
						listView.removeFooterView(footerView);
						// Stepping the page back lets the same page be asked for again on the next
						// scroll. For example, a failed page 3 sets pageno to 2, and the next
						// scroll asks for 3 again. Page 1 is never stepped below 1.
						loadingMore = false;
						if (pageno > 1) {
							pageno = pageno - 1;
						}
						CommonUtil.showAlert(ContentActivity.context,
								error.getMessage());
					}
				});
	}

	@SuppressWarnings("deprecation")
	private void getAcceptedNotifications(int pageNo) {

		if (!isRefresh) {
			if (!isScrollable) {
				progressDialog.show();
			} else {
				listView.addFooterView(footerView);

			}
		}
		loadingMore = true;

		RapportApplication
		.getRestClient()
		.getActivityService()
		.getAcceptedNotifications(
				pageNo,
				SharedPreferenceUtil.getEmployeeID(ContentActivity.context),
				SharedPreferenceUtil.getDoaminName(ContentActivity.context),
				SharedPreferenceUtil.getAuthKey(ContentActivity.context),
				SharedPreferenceUtil.getVersion(ContentActivity.context),
				new Callback<NotificationGetResponse>() {

					@Override
					public void success(NotificationGetResponse rsp,
							Response arg1) {

						if(rsp.payload.get(0).responseCode==null){

							noNotification.setVisibility(View.GONE);
							pending_notification.setVisibility(View.VISIBLE);

							String noti="You have <b>"+ NotificationConstants.NOTIFICATION_COUNT+"</b> unread notifications.";
							pending_notification.setText(Html.fromHtml(noti));
							// Unlike the New path, the adapter is notified here before the page's
							// rows are added.
							if(notificationAdapter!=null){
								notificationAdapter.notifyDataSetChanged();
							}


							if (rsp.payload.get(0).notifications.size() > 0) {

								mSwipeRefreshLayout.setRefreshing(false);
								readIdList.clear();
								loadingMore = false;

								if (!isScrollable) {
									progressDialog.dismiss();
									mSwipeRefreshLayout.setRefreshing(false);
									notificationList.addAll(rsp.payload.get(0).notifications);
									isScrollable = false;

									setNotificationList();

								} else {
									isScrollable = false;
									listView.removeFooterView(footerView);
									notificationList.addAll(rsp.payload.get(0).notifications);
									notificationAdapter.notifyDataSetChanged();
								}
								for(int i = 0; i<rsp.payload.get(0).notifications.size(); i++){
									if(rsp.payload.get(0).notifications.get(i).notificationType.equalsIgnoreCase("INFO")){

										
										readIdList.add(rsp.payload.get(0).notifications.get(i).notificationId);
									}

								}
								callReadId(readIdList);

							}
						}
						else{
							if (notificationList.size() > 0) {
								listView.removeFooterView(footerView);
							} else {

								progressDialog.dismiss();
								mSwipeRefreshLayout.setRefreshing(false);
								noNotification.setVisibility(View.VISIBLE);
								// This path also hides the unread banner when there is nothing to
								// show.
								pending_notification.setVisibility(View.GONE);

							}
						}


					}

					@Override
					public void failure(RetrofitError error) {

						// Only the dialog and swipe spinner are cleared here. The footer stays
						// attached and pageno keeps its raised value.
						progressDialog.dismiss();
						mSwipeRefreshLayout.setRefreshing(false);
						CommonUtil.showAlert(ContentActivity.context,
								error.getMessage());
					}
				});
	}

	@SuppressWarnings("deprecation")
	private void getRejectedNotifications(int pageNo) {

		if (!isRefresh) {
			if (!isScrollable) {
				progressDialog.show();
			} else {
				listView.addFooterView(footerView);

			}
		}
		loadingMore = true;

		RapportApplication
		.getRestClient()
		.getActivityService()
		.getRejectedNotifications(
				pageNo,
				SharedPreferenceUtil.getEmployeeID(ContentActivity.context),
				SharedPreferenceUtil.getDoaminName(ContentActivity.context),
				SharedPreferenceUtil.getAuthKey(ContentActivity.context),
				SharedPreferenceUtil.getVersion(ContentActivity.context),
				new Callback<NotificationGetResponse>() {

					@Override
					public void success(NotificationGetResponse rsp,
							Response arg1) {

						if(rsp.payload.get(0).responseCode==null){

							noNotification.setVisibility(View.GONE);
							pending_notification.setVisibility(View.VISIBLE);

							String noti="You have <b>"+ NotificationConstants.NOTIFICATION_COUNT+"</b> unread notifications.";
							pending_notification.setText(Html.fromHtml(noti));


							if (rsp.payload.get(0).notifications.size() > 0) {

								mSwipeRefreshLayout.setRefreshing(false);
								readIdList.clear();

								loadingMore = false;

								if (!isScrollable) {
									progressDialog.dismiss();
									mSwipeRefreshLayout.setRefreshing(false);
									notificationList.addAll(rsp.payload.get(0).notifications);
									isScrollable = false;

									setNotificationList();

								} else {
									isScrollable = false;
									listView.removeFooterView(footerView);
									notificationList.addAll(rsp.payload.get(0).notifications);
									notificationAdapter.notifyDataSetChanged();
								}
								for(int i = 0; i<rsp.payload.get(0).notifications.size(); i++){
									
									if(rsp.payload.get(0).notifications.get(i).notificationType.equalsIgnoreCase("INFO")){

										readIdList.add(rsp.payload.get(0).notifications.get(i).notificationId);
									}

								}
								callReadId(readIdList);

							}
						}
						else{
							if (notificationList.size() > 0) {
								listView.removeFooterView(footerView);
							} else {

								progressDialog.dismiss();
								mSwipeRefreshLayout.setRefreshing(false);
								noNotification.setVisibility(View.VISIBLE);
								// Detaching the adapter empties the screen. The next page-1 reply
								// attaches a new one through setNotificationList.
								notificationAdapter.notifyDataSetChanged();
								pending_notification.setVisibility(View.GONE);
								listView.setAdapter(null);


							}
						}



					}

					@Override
					public void failure(RetrofitError error) {

						progressDialog.dismiss();
						mSwipeRefreshLayout.setRefreshing(false);
						CommonUtil.showAlert(ContentActivity.context,
								error.getMessage());
					}
				});
	}

	private void callStart() {
		// Paging state is reset only when a connection exists. Offline, the current list and flags
		// are left as they are.
		if (NetworkUtil.getConnectivityStatus(ContentActivity.context) != NetworkUtil.TYPE_NOT_CONNECTED) {
			loadingMore = false;
			pageno = 1;
			// Both flags are cleared so that page 1 shows the modal dialog and its rows replace
			// the adapter.
			isRefresh = false;
			isScrollable = false;
			notificationList.clear();
			callService();
		} else {
			mSwipeRefreshLayout.setRefreshing(false);
			CommonUtil.showAlert(ContentActivity.context,
					"No internet connection");
		}
	}

	private void initSwipe() {

		mSwipeRefreshLayout.setColorSchemeResources(R.color.rapport_darkblue);
		mSwipeRefreshLayout
		.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (NetworkUtil
						.getConnectivityStatus(ContentActivity.context) != NetworkUtil.TYPE_NOT_CONNECTED) {
					loadingMore = false;
					pageno = 1;
					// isRefresh suppresses the dialog and footer. The swipe spinner keeps turning
					// until a callback calls setRefreshing(false). isScrollable is left as it was.
					isRefresh = true;
					notificationList.clear();

					callService();

				} else {
					mSwipeRefreshLayout.setRefreshing(false);
					// Clearing isRefresh here means the next non-swipe fetch shows its normal
					// indicator again.
					isRefresh = false;
					CommonUtil.showAlert(ContentActivity.context,
							"No internet connection");
				}
			}

		});

	}

	// joins the ids with commas and marks them as read
	protected void callReadId(ArrayList<String> notificationIds) {

		// An empty list sends no read request.
		if(notificationIds.size()>0){
			String ids;
			ids=notificationIds.get(0);

			// Worked example: ids a, b and c are joined into "a,b,c", a single string passed to
			// readNotification.
			for(int i=1;i<notificationIds.size();i++){

				ids = ids+","+notificationIds.get(i);

			}
			if(ids.startsWith(",")){

				ids = ids.substring(1, ids.length());
			}
			Log.i("readddd","idssssssss"+ ids);
			readNotification(ids);

			
		}

	}

	@Override
	public void onBackPressed() {

		// Closes the screen directly with finish.
		finish();
	}
	/**
	 * This attaches a new adapter with the selected type for a first page, because a later page
	 * only notifies the adapter that is already attached.
	 */
	private void setNotificationList() {

		// The adapter is rebuilt with the spinner's current type text and the same shared list.
		notificationAdapter = new NotificationAdapter(this, notificationList, null, null, spNotiType.getSelectedItem().toString(), true);
		listView.setAdapter(notificationAdapter);

	}

	/**
	 * Entry point for callers outside this class. The note argument is not passed on.
	 */
	public void action(String notificationId, String action,
			int pos, String actionType,String note) {

		actionNotification(notificationId,action,pos,actionType);
	}


	private void actionNotification(String notificationId,String action,
			final int pos,String actionType) {
		// The modal dialog covers the screen while the action request runs.
		progressDialog.show();
		RapportApplication
		.getRestClient()
		.getActivityService()
		.actionNotification(
				notificationId,action,actionType,
				SharedPreferenceUtil.getEmployeeID(ContentActivity.context),
				SharedPreferenceUtil.getDoaminName(ContentActivity.context),
				SharedPreferenceUtil.getAuthKey(ContentActivity.context),
				SharedPreferenceUtil.getVersion(ContentActivity.context),
				new Callback<NotificationGetResponse>() {

					@Override
					public void success(NotificationGetResponse rsp,
							Response arg1) {

						progressDialog.dismiss();

						// Only response code "1200", ignoring case, counts as success. pos is the
						// row index the caller passed, so the row at that index is removed.
						if(rsp.payload.get(0).responseCode.equalsIgnoreCase("1200")){

							// The list is changed here and the adapter is notified.
							notificationList.remove(pos);
							if(notificationAdapter!=null){
								notificationAdapter.notifyDataSetChanged();
							}

						}
					}

					@Override
					public void failure(RetrofitError error) {

						progressDialog.dismiss();

						CommonUtil.showAlert(ContentActivity.context,
								error.getMessage());
					}
				});
	}



	/**
	 * A reply is only logged. A failure raises an alert that shows the error message.
	 */
	private void readNotification(String ids ){
		Log.i("notificationsList id is", "isss"+ids);


		RapportApplication
		.getRestClient()
		.getActivityService()
		.readListNotification(
				ids,
				SharedPreferenceUtil.getEmployeeID(ContentActivity.context),
				SharedPreferenceUtil.getDoaminName(ContentActivity.context),
				SharedPreferenceUtil.getAuthKey(ContentActivity.context),
				SharedPreferenceUtil.getVersion(ContentActivity.context),
				new Callback<NotificationGetResponse>() {

					@Override
					public void success(NotificationGetResponse rsp,
							Response arg1) {

						Log.i("responce of readid is", "isss"+rsp);


					}

					@Override
					public void failure(RetrofitError error) {

						CommonUtil.showAlert(ContentActivity.context,
								error.getMessage());
					}
				});
	}

	/**
	 * Replaces the banner with plain text holding the given count. The next page load writes the
	 * bold constant-based text over it.
	 */
	public void setCount(String size) {

		pending_notification.setVisibility(View.VISIBLE);
		pending_notification.setText("You have " + size + " unread notifications.");		
	}

}
