/*
 * Shows the user's "APPRECIATION" broadcasts, kept in a local DAO cache and refreshed page by page
 * from the REST service. onCreate fills the list from the cache. onStart registers three local
 * receivers and asks for page 1. The request callback dispatches on the response code, and
 * updateBroadcastList writes the filtered rows to the DAO. refreshList then rebuilds the in-memory
 * list from the whole cache. isLoadMore, flag_loading and pageNumber link the scroll listener, the
 * request and dismisLoaders, so one next-page fetch runs at a time. Tapping a row opens a detail
 * fragment in a container that the back arrow hides first.
 */
package com.galtaza.sibofix.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.galtaza.sibofix.adapters.broadcast.BroadcastListAdapter;
import com.galtaza.sibofix.constants.NotificationConstants;
import com.galtaza.sibofix.dao.BroadcastListDAO;
import com.galtaza.sibofix.entities.BroadcastEntity;
import com.galtaza.sibofix.fragments.broadcast.BroadcastDetailFragment;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.galtaza.sibofix.util.ShowOverlayNotification;
import com.altanor.xpcommon.util.NetworkUtil;
import com.altanor.xpcommon.util.XpCommonUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyAppreciatedActivity extends AppCompatActivity {
	/**
	 * Backs the adapter. When filled from the DAO it holds only APPRECIATION rows; search results
	 * from showBroadcastSearchList are added without that filter.
	 */
	private List<BroadcastEntity> broadcastList;
	private BroadcastListAdapter broadcastAdapter;
	private ListView broadcastListView;
	private BroadcastListDAO broadcastDAO;
	private CustomProgressDialog progressDialog;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * isLoadMore marks the current request as a next-page fetch. isDetailsOpen makes the back
	 * arrow hide the detail container instead of finishing. flag_loading stops a second load-more
	 * from starting while one is pending.
	 */
	private boolean isLoadMore = false, isDetailsOpen, flag_loading = false;
	/**
	 * Next page to request. updateBroadcastList sets it to the server's page plus one;
	 * pull-to-refresh and a search success reset it to 1.
	 */
	private int pageNumber = 1;
	private UpdateBroadcastReceiver broadcastReceiver;
	/**
	 * A new footer is inflated for each load-more and removed again in dismisLoaders.
	 */
	private View footer;
	private LinearLayout sendBroadCast;
	private Context context;
	private TextView noRecords;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_appreciated);
		context = this;
		progressDialog = new CustomProgressDialog(context,R.drawable.loader_big);
		initViews();
		initSwipe();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered here and unregistered in onStop; page 1 replaces the cached rows once it arrives.
		LocalBroadcastManager.getInstance(this).registerReceiver(delReceiver, new android.content.IntentFilter("Broadcast Deleted"));
		LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new android.content.IntentFilter("local_content_activity_receiver"));
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new android.content.IntentFilter("search_broadcast_in_broadcast_list"));
		// When offline no request is sent, so the rows cached in initListView stay on screen.
		if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
			isLoadMore = false;
			getBroadcastListReq(1);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(delReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume clears the flag, so the next back tap finishes the activity rather than
		// hiding the detail container.
		isDetailsOpen = false;
	}
	private void initViews() {
		((TextView) findViewById(R.id.next)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.headerTextview)).setText("Appreciations");
		((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a detail open, the first back tap only hides its container; a second tap
				// finishes.
				if (!isDetailsOpen) {
					finish();
				} else {
					isDetailsOpen = false;
					LinearLayout containerView = (LinearLayout) findViewById(R.id.fragment_container_1);
					containerView.setVisibility(View.GONE);
				}
			}
		});

		// Created in onCreate, which runs before onStart, so the receiver is non-null when onStart
		// registers it.
		broadcastReceiver = new UpdateBroadcastReceiver();
		initListView();
		noRecords = (TextView) findViewById(R.id.txtRecords);
		noRecords.setVisibility(View.GONE);
	}

	private void initListView() {
		broadcastListView = (ListView) findViewById(R.id.listView_broadcast_list);
		broadcastList = new ArrayList<BroadcastEntity>();
		broadcastDAO = new BroadcastListDAO(context);

		// Seeds the list from the local cache so rows show before any network reply; rows of other
		// content types in the same DAO are skipped.
		for(BroadcastEntity entity : broadcastDAO.readAllAsc()){

			if(entity.getContentType().equalsIgnoreCase("APPRECIATION")){
				broadcastList.add(entity);
			}

		}

		broadcastAdapter = new BroadcastListAdapter(context, R.layout.list_item_broadcast, broadcastList,broadcastListView);
		broadcastListView.setAdapter(broadcastAdapter);

		broadcastListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos, long id) {
				// A position at or past the list size is the load-more footer row, which has no
				// entity behind it.
				if (pos >= broadcastList.size()) {
					return;
				}
				setBroadcastDetail(broadcastList.get(pos).getXpBroadcastID(), broadcastList.get(pos).isXpLikeFlag());
				// Sent after the detail opens, so other local receivers can react to
				// "sethomemenu".
				Intent setHomeMenu = new Intent("sethomemenu");
				LocalBroadcastManager.getInstance(context).sendBroadcast(setHomeMenu);
			}
		});
		broadcastListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Load-more fires when scrolling stops with the last row visible and no load in
				// flight. flag_loading blocks repeat requests until dismisLoaders clears it.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && broadcastListView.getLastVisiblePosition() >= broadcastListView.getCount() - 1 && !flag_loading) {
					requestLoadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * Replaces the visible rows with search results without storing them in the DAO; a later
	 * refreshList or page-1 reload puts the cached rows back.
	 */
	protected void showBroadcastSearchList(GetBroadcastListResponse.Broadcasts[] broadcasts) {
		broadcastList.clear();
		for (GetBroadcastListResponse.Broadcasts broadcast : broadcasts) {
			BroadcastEntity entity = new BroadcastEntity(Long.valueOf(broadcast.getBroadcastId()),
					Long.valueOf(broadcast.getSenderId()), broadcast.getSenderName(), broadcast.getViewers(),
					broadcast.isLiked(), broadcast.getCategoryIcon(), broadcast.getTitle(), broadcast.getBodyText(),
					broadcast.getLikeCount(), broadcast.getCommentCount(), broadcast.getImageId(),
					broadcast.getImageThumbId(), broadcast.getDisplayTime(), broadcast.getChannelName(),
					broadcast.getContentType(), broadcast.getContentSubType(), broadcast.getTotalResponseCount(),
					broadcast.isUserReplied(), broadcast.getContentId());
			broadcastList.add(entity);
		}
		broadcastAdapter.notifyDataSetChanged();
	}

	private void getBroadcastListReq(int pageNo) {
		// The blocking dialog is shown only for a first load into an empty list with no swipe
		// spinner running; load-more uses the footer and refresh uses the swipe spinner.
		if (!mSwipeRefreshLayout.isRefreshing()) {
			if (!isLoadMore && broadcastList.size() == 0) {
				progressDialog.show();
			}
		}
		// The response is handled in the mode this request was sent in.
		final boolean loadMore = isLoadMore;
		RapportApplication.getRestClient().getActivityService().getBroadcastList(pageNo,
				SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context),
				SharedPreferenceUtil.getAuthKey(context),
				SharedPreferenceUtil.getVersion(context),
				new Callback<GetBroadcastListResponse>() {
					@Override
					public void success(GetBroadcastListResponse model, Response arg1) {
						isLoadMore = loadMore;
						// Codes 1000 and 1001 show the common overlay. Any other reply with a
						// non-empty message only shows an alert, and this check comes before 1900
						// and 2100. For example, code "1900" with message "No data" takes the
						// alert branch and leaves the list as it was.
						if (model.getPayload()[0].getResponseCode() != null && model.getPayload()[0].getResponseCode().equals("1000")) {
							ShowOverlayNotification.showCommonOverlayDialog(MyAppreciatedActivity.this, model);

						} else if (model.getPayload()[0].getResponseCode() != null && model.getPayload()[0].getResponseCode().equals("1001")) {
							ShowOverlayNotification.showCommonOverlayDialog(MyAppreciatedActivity.this, model);
						} else if(!TextUtils.isEmpty(model.getPayload()[0].getMessage())) {
							CommonUtil.showAlert(context,model.getPayload()[0].getMessage());
						}
						else if (model.getPayload()[0].getResponseCode() != null && model.getPayload()[0].getResponseCode().equals("1900")) {
							// With code 1900 and no message, both the shown rows and the cache are
							// emptied.
							broadcastList.clear();
							broadcastDAO.deleteAll();
							broadcastAdapter.notifyDataSetChanged();
							noRecords.setVisibility(View.VISIBLE);
						}else if (model.getPayload()[0].getResponseCode() != null && model.getPayload()[0].getResponseCode().equals("2100")) {
							// dismisses the loaders before returning
							dismisLoaders();
							return;
						}
						else {
							updateBroadcastList(model);
						}
						// Every branch except 2100 ends here. dismisLoaders reads the isLoadMore
						// value restored above to decide whether to remove the footer.
						dismisLoaders();
					}

					@Override
					public void failure(RetrofitError error) {
						// Restoring the mode first means a failed load-more still removes its
						// footer and clears flag_loading, so another scroll can retry.
						isLoadMore = loadMore;
						dismisLoaders();
						CommonUtil.showAlert(context,error.getMessage());
					}
				});
	}

	private void updateBroadcastList(GetBroadcastListResponse model) {
		GetBroadcastListResponse.Payload[] payload = model.getPayload();
		// For code 1900 the empty label and message appear only when nothing is listed, and the
		// cache is not touched.
		if ("1900".equals(payload[0].getResponseCode())) {
			if (broadcastList.size() == 0) {
				noRecords.setVisibility(View.VISIBLE);
				CommonUtil.showAlert(context,model.getPayload()[0].getMessage());
			}
			return;
		}

		else if (model.getPayload()[0].getBroadcasts() == null || model.getPayload()[0].getBroadcasts().length == 0) {
			if (broadcastList.size() == 0) {
				noRecords.setVisibility(View.VISIBLE);
			}
		}  else {
			noRecords.setVisibility(View.GONE);

			// Any exception in the unread-count handling, such as a null count, is printed and the
			// list update still goes on.
			try{
				// "0" means nothing unread. Otherwise the count is stored globally, and the
				// pending dialog appears only while the "pendingnoti" preference is "yes";
				// showPendingDialog sets it to "no".
				if(!model.getPayload()[0].getUnreadNotificationCount().equalsIgnoreCase("0")){
					NotificationConstants.NOTIFICATION_COUNT = model.getPayload()[0].getUnreadNotificationCount();

					SharedPreferences pref =getSharedPreferences("pendingnoti", Context.MODE_PRIVATE);
					String result  = pref.getString("pendingnoti","");
					if(result.equalsIgnoreCase("yes")){
						showPendingDialog(context,model.getPayload()[0].getUnreadNotificationCount());
					}

				}

			}catch (Exception ex){
				ex.printStackTrace();
			}


			// The server reports the page it served. If it returns page 2, the next load-more asks
			// for page 3.
			pageNumber = model.getPayload()[0].getPageNumber() + 1;
			List<BroadcastEntity> list = new ArrayList<BroadcastEntity>();
			// Only APPRECIATION broadcasts from this page are kept for the cache.
			for (GetBroadcastListResponse.Broadcasts broadcast : model.getPayload()[0].getBroadcasts()) {
				if(broadcast.getContentType().equalsIgnoreCase("APPRECIATION")){
					BroadcastEntity entity = new BroadcastEntity(Long.valueOf(broadcast.getBroadcastId()),
							Long.valueOf(broadcast.getSenderId()), broadcast.getSenderName(), broadcast.getViewers(),
							broadcast.isLiked(), broadcast.getCategoryIcon(), broadcast.getTitle(),
							broadcast.getBodyText(), broadcast.getLikeCount(), broadcast.getCommentCount(),
							broadcast.getImageId(), broadcast.getImageThumbId(), broadcast.getDisplayTime(),
							broadcast.getChannelName(), broadcast.getContentType(), broadcast.getContentSubType(),
							broadcast.getTotalResponseCount(), broadcast.isUserReplied(), broadcast.getContentId());
					list.add(entity);
				}

			}
			// A fresh load (start, refresh or receiver) empties the cache first, so broadcasts
			// gone from page 1 disappear; a load-more adds to the cache instead.
			if (!isLoadMore) {
				broadcastDAO.deleteAll();
			}
			if (pageNumber != 1) {
				broadcastList.addAll(list);
			}
			// After the insert, refreshList rebuilds the shown rows from the whole cache, so the
			// screen matches the DAO in readAllAsc order.
			broadcastDAO.quickCreate(list);
			refreshList();
		}
		progressDialog.dismiss();
	}

	/**
	 * Rebuilds from the DAO after page loads and deletions, which also drops any search results on
	 * screen.
	 */
	private void refreshList() {
		broadcastList.clear();
		for(BroadcastEntity entity : broadcastDAO.readAllAsc()){
			if(entity.getContentType().equalsIgnoreCase("APPRECIATION")){
				broadcastList.add(entity);
			}
		}
		broadcastAdapter.notifyDataSetChanged();
	}

	private void initSwipe() {
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshBroadCastList);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.rapport_darkblue);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			public void onRefresh() {
				// Offline, no callback will stop the spinner, so it is stopped here.
				if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
					isLoadMore = false;
					// A refresh restarts paging from the first page.
					pageNumber = 1;
					getBroadcastListReq(pageNumber);
				} else {
					mSwipeRefreshLayout.setRefreshing(false);
					CommonUtil.showAlert(context,"No internet connection");
				}
			}
		});
	}

	public void requestLoadMore() {
		if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
			if (broadcastList.size() % 20 >= 0) {
				isLoadMore = true;
				// Set before the request so scroll events during the fetch can't start another;
				// dismisLoaders clears it.
				flag_loading = true;
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated without a parent and shown at the end of the list until dismisLoaders
				// removes it.
				footer = inflater.inflate(R.layout.footer_row, null, false);
				broadcastListView.addFooterView(footer);
				getBroadcastListReq(pageNumber);
			}
		} else {
			CommonUtil.showAlert(context,"No internet connection");
		}
	}

	/**
	 * Shared cleanup for the dialog, the swipe spinner and, only during a load-more, the footer.
	 * isLoadMore is cleared last, so a later call leaves the footer alone.
	 */
	protected void dismisLoaders() {
		progressDialog.dismiss();
		mSwipeRefreshLayout.setRefreshing(false);
		if (isLoadMore) {
			flag_loading = false;
			broadcastListView.removeFooterView(footer);
			footer.setVisibility(View.GONE);
			isLoadMore = false;
		}
	}

	/**
	 * Shows the container and loads BroadcastDetailFragment with the id, like flag and
	 * has_backstack true; isDetailsOpen lets the back arrow hide it.
	 */
	private void setBroadcastDetail(long broadcast_id, boolean likeFlag) {
		isDetailsOpen = true;
		findViewById(R.id.fragment_container_1).setVisibility(View.VISIBLE);
		Bundle bundle = new Bundle();
		bundle.putLong("broadcast_id", broadcast_id);
		bundle.putBoolean("like_flag", likeFlag);
		bundle.putBoolean("has_backstack", true);
		CommonUtil.doFragmentTransaction(getSupportFragmentManager(), R.id.fragment_container_1,BroadcastDetailFragment.newInstance(), "broadcastDetailFragment", bundle);
	}

	/**
	 * On success the login screen opens and this activity closes; on failure the error text is
	 * shown.
	 */
	private void logOut() {
		RapportApplication
				.getRestClient()
				.getActivityService()
				.logout(XpCommonUtil.getDeviceImei(this), "android",
						SharedPreferenceUtil.getDoaminName(this), SharedPreferenceUtil.getEmployeeID(this),
						SharedPreferenceUtil.getAuthKey(this),
						SharedPreferenceUtil.getVersion(context),
						new Callback<Response>() {
							public void failure(RetrofitError error) {
								CommonUtil.showAlert(MyAppreciatedActivity.this, error.toString());
							}

							public void success(Response model, Response response) {
								logOutAndClear();
							}
						});
	}

	public void logOutAndClear() {
		Intent i = new Intent(this, NewLoginActivity.class);
		// CLEAR_TOP removes activities above the login screen if it is already in the task, and
		// finish removes this one.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

	/**
	 * On "local_content_activity_receiver" it reloads page 1 in fresh-load mode. Offline it alerts
	 * instead, and any exception is printed.
	 */
	private class UpdateBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
					isLoadMore = false;
					getBroadcastListReq(1);
				} else {
					CommonUtil.showAlert(context,"No internet connection");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * On "Broadcast Deleted" it drops the row whose xpBroadcastID matches the extra from the cache
	 * and rebuilds the list, with no network call.
	 */
	private BroadcastReceiver delReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String delBroadcastId = intent.getStringExtra("broadcast_id_key");
			broadcastDAO.deleteWhere("xpBroadcastID", delBroadcastId);
			refreshList();
		}
	};


	/**
	 * On "search_broadcast_in_broadcast_list" it searches page 1 by title and shows the results in
	 * place of the list.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String title = intent.getStringExtra("broadcast_title");
			RapportApplication.getRestClient().getActivityService().getSearchBroadcastList(title, 1,
					SharedPreferenceUtil.getEmployeeID(MyAppreciatedActivity.this),
					SharedPreferenceUtil.getDoaminName(MyAppreciatedActivity.this),
					SharedPreferenceUtil.getAuthKey(MyAppreciatedActivity.this),
					SharedPreferenceUtil.getVersion(MyAppreciatedActivity.this),
					new Callback<GetBroadcastListResponse>() {
						@Override
						public void success(GetBroadcastListResponse model, Response response) {
							// Resetting to 1 means a load-more after a search requests page 1.
							pageNumber = 1;
							// Code 1900 empties only the shown rows and leaves the cache. A
							// non-empty message is shown after either branch.
							if (model.getPayload()[0].getResponseCode() != null && model.getPayload()[0].getResponseCode().equals("1900")) {
								broadcastList.clear();
								broadcastAdapter.notifyDataSetChanged();
								noRecords.setVisibility(View.VISIBLE);
							}else{
								showBroadcastSearchList(model.getPayload()[0].getBroadcasts());
							}
							if(!TextUtils.isEmpty(model.getPayload()[0].getMessage())) {
								CommonUtil.showAlert(MyAppreciatedActivity.this,model.getPayload()[0].getMessage());
							}
						}

						@Override
						public void failure(RetrofitError error) {
							CommonUtil.showAlert(MyAppreciatedActivity.this,"Connectivity error");
						}
					});
		}
	};

	/**
	 * Reads "code" and "categoryCode" from the "Popup" preferences. Category 1002 shows the yes
	 * button with a count message; any other category shows the code text alone. Each button
	 * writes show=no.
	 */
	private void showBirthdayOverlayDialog(final Context _context) {
		final Dialog dialog = new Dialog(_context, R.style.DialogAnim);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.overlay_notification);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		Button yesBtn = (Button) dialog.findViewById(R.id.btn_send_msg);
		Button noBtn = (Button) dialog.findViewById(R.id.btn_cancel);
		TextView text = (TextView) dialog.findViewById(R.id.noticount);
		ImageView cancelImg = (ImageView) dialog.findViewById(R.id.iv_cancel_overlay);
		
		final SharedPreferences pref =_context.getSharedPreferences("Popup", Context.MODE_PRIVATE);
		final String code = pref.getString("code","");
		int categoryCode = pref.getInt("categoryCode",0);
		
		// The category value defaults to 0 when it was never saved, which gives the else branch.
		if(categoryCode == 1002)
		{
			yesBtn.setVisibility(View.VISIBLE);
			text.setText("You have " + code +" new notification");
		}
		
		
		else
		{
			yesBtn.setVisibility(View.INVISIBLE);
			text.setText(code);
		}


		cancelImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				SharedPreferences.Editor editor =pref.edit();
				editor.putString("show", "no");
				editor.commit();
				dialog.dismiss();
			}
		});

		// Besides closing, yes asks other local receivers through "internal_link" to open the
		// notification screen.
		yesBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();

				SharedPreferences.Editor editor =pref.edit();
				editor.putString("show", "no");
				editor.commit();

				Intent internalLink = new Intent("internal_link");
				internalLink.putExtra("type", "notification_fragment");
				LocalBroadcastManager.getInstance(_context).sendBroadcast(internalLink);
			}
		});

		noBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				SharedPreferences.Editor editor =pref.edit();
				editor.putString("show", "no");
				editor.commit();
				dialog.dismiss();
			}
		});
		// This overrides the earlier setCancelable(true), so neither the back key nor an outside
		// tap closes the dialog, only its buttons.
		dialog.setCancelable(false);
		dialog.show();
	}
	
	
	/**
	 * The "pendingnoti" preference is set to "no" before the dialog shows, so it appears once
	 * until something sets it back to "yes".
	 */
	private void showPendingDialog(final Context _context, String count) {
		final Dialog dialog = new Dialog(_context, R.style.DialogAnim);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.overlay_notification);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		Button yesBtn = (Button) dialog.findViewById(R.id.btn_send_msg);
		Button noBtn = (Button) dialog.findViewById(R.id.btn_cancel);
		TextView text = (TextView) dialog.findViewById(R.id.noticount);
		ImageView cancelImg = (ImageView) dialog.findViewById(R.id.iv_cancel_overlay);
		ImageView pic = (ImageView) dialog.findViewById(R.id.iv_comment_profilePic);
		
		text.setText("You have " + count +" unread notifications.");
		yesBtn.setText("Show");
		// Loads the bell drawable at 130 by 130 pixels into the dialog's picture slot.
		Picasso
        .with(_context)
					.load(R.drawable.bell)
					.resize(130, 130)
					.into(pic);
		
		SharedPreferences pref =_context.getSharedPreferences("pendingnoti", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor =pref.edit();
		editor.putString("pendingnoti", "no");
		editor.commit();
		
		cancelImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		yesBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				Intent internalLink = new Intent("internal_link");
				internalLink.putExtra("type", "notification_fragment");
				LocalBroadcastManager.getInstance(_context).sendBroadcast(internalLink);
			}
		});

		noBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		
		// As in the other overlay, this turns off back-key and outside-tap closing set above.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Records showappupdate=no in the "Popup" preferences and then shows the given text, with only
	 * the cancel image and no button to close it.
	 */
	public void showAppUpdateWindow(String code){

		SharedPreferences pref =context.getSharedPreferences("Popup", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor =pref.edit();
		editor.putString("showappupdate", "no");
		editor.commit();


		final Dialog dialog = new Dialog(MyAppreciatedActivity.this, R.style.DialogAnim);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.overlay_notification);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		dialog.setCanceledOnTouchOutside(true);
		Button yesBtn = (Button) dialog.findViewById(R.id.btn_send_msg);
		Button noBtn = (Button) dialog.findViewById(R.id.btn_cancel);
		TextView text = (TextView) dialog.findViewById(R.id.noticount);
		ImageView cancelImg = (ImageView) dialog.findViewById(R.id.iv_cancel_overlay);
		// This dialog has no action, so the yes button is hidden entirely.
		yesBtn.setVisibility(View.GONE);
		text.setText(code);

		cancelImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});


		noBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.show();
	}


}
