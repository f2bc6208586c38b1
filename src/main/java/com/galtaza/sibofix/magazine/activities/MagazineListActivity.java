/*
 * Shows a paged list of magazine or contest entries, fetched from a REST service and cached
 * through a DAO so the list can be rebuilt offline. onResume and pull-to-refresh request page 1.
 * Stopping a scroll at the bottom requests the next page, and isLoadMore and flag_loading mark
 * that a paging request is in flight. Each successful page goes into the DAO, which is cleared
 * first unless paging. refreshList then reloads the shown rows from the DAO, filtered by the
 * upper-cased type from the intent, and dismisLoaders closes whichever loading indicator was used
 * and resets the paging flags.
 */
package com.galtaza.sibofix.magazine.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtaza.sibofix.R;
import com.galtaza.sibofix.magazine.adapters.MagazineListAdapter;
import com.galtaza.sibofix.magazine.db.MagazineDao;
import com.galtaza.sibofix.magazine.envelopes.MagazineEnvelope;
import com.galtaza.sibofix.magazine.responses.MagazineListResponse;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MagazineListActivity extends AppCompatActivity {

	/**
	 * Assigned in initViews, not onCreate; listeners that read it only run after initViews has
	 * finished.
	 */
	private Context context;
	private CustomProgressDialog progressDialog;
	private TextView tvNoMagazineFound;
	private ListView listViewMagazineList;
	private MagazineListAdapter listAdapter;
	/**
	 * Backing list shared with the adapter; refreshList clears and refills this same instance so
	 * notifyDataSetChanged picks up the new rows.
	 */
	private List<MagazineEnvelope> list;
	/**
	 * True while a next-page request is pending; it decides whether the cache is wiped before
	 * saving and whether dismisLoaders removes the footer.
	 */
	private boolean isLoadMore = false;
	/**
	 * Blocks further scroll-triggered requests until dismisLoaders clears it, so one idle scroll
	 * at the bottom sends at most one page request.
	 */
	private boolean flag_loading = false;
	/**
	 * Next page to request, taken from the last response: a reply for page 2 sets it to 3.
	 */
	private int pageNumber = 1;
	/**
	 * Replaced by requestLoadMore on every paging request, so dismisLoaders removes the footer
	 * added most recently.
	 */
	private View footer;
	private SwipeRefreshLayout swipeRefreshMagazineList;
	private ImageView progress;
	private String mType;
	private MagazineDao magazineDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_magazine_list);
		// initSwipe runs before initViews sets context; this works only because the refresh
		// listener reads context when it fires, not when it is registered.
		initSwipe();
		initViews();
		initClickListeners();
		magazineDao = new MagazineDao();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the screen reloads from page 1 with isLoadMore cleared. Offline, the
		// screen falls back to whatever the DAO already holds.
		if (NetworkUtil.getConnectivityStatus(context)!=NetworkUtil.TYPE_NOT_CONNECTED) {
			isLoadMore = false;
			getMagazineList(1);
		} else {
			CommonUtil.showAlert(context, "No internet connection");
			setOfflineData();
		}
	}

	private void initViews() {
		context = this;
		findViewById(R.id.next).setVisibility(View.INVISIBLE);
		ImageView imgView = (ImageView) findViewById(R.id.back);
		imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		tvNoMagazineFound = (TextView) findViewById(R.id.tvNoMagazineFound);
		listViewMagazineList = (ListView) findViewById(R.id.listViewMagazineList);
		list = new ArrayList<>();
		listAdapter = new MagazineListAdapter(this, R.id.listViewMagazineList, list);

		// This footer is added before setAdapter and then hidden. It still counts in getCount,
		// which the bottom-of-list check relies on.
		footer = getLayoutInflater().inflate(R.layout.row_xml, null);
		progress = (ImageView) footer.findViewById(R.id.loadMorePrograss);
		listViewMagazineList.addFooterView(footer);
		listViewMagazineList.setAdapter(listAdapter);
		footer.setVisibility(View.GONE);

		tvNoMagazineFound.setVisibility(View.GONE);
		listViewMagazineList.setVisibility(View.VISIBLE);
		progressDialog = new CustomProgressDialog(context, R.drawable.loader_big);
		// The header title is chosen by a case-insensitive match on the intent's type. Any other
		// value, or none, leaves the layout's default header text.
		mType = getIntent().getStringExtra("magazine_type");
		if ((mType != null) && mType.equalsIgnoreCase(MagazineEnvelope.MagazineType.MAGAZINE.name())) {
			((TextView) findViewById(R.id.headerTextview)).setText("Magazine");
		} else if ((mType != null) && mType.equalsIgnoreCase(MagazineEnvelope.MagazineType.CONTEST.name())) {
			((TextView) findViewById(R.id.headerTextview)).setText("Detailing contest");
		}

	}

	private void initSwipe() {
		swipeRefreshMagazineList = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshMagazineList);
		swipeRefreshMagazineList.setColorSchemeResources(R.color.rapport_darkblue);
		swipeRefreshMagazineList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (NetworkUtil.getConnectivityStatus(context)!=NetworkUtil.TYPE_NOT_CONNECTED) {
					isLoadMore = false;
					getMagazineList(1);
				} else {
					swipeRefreshMagazineList.setRefreshing(false);
					CommonUtil.showAlert(context, "No internet connection");
				}

			}
		});

	}

	private void initClickListeners() {
		listViewMagazineList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes footer rows. With 20 items and one footer the count is 21, so
				// the check needs last visible position 20, the footer itself, meaning the user
				// has reached the very bottom.
				if (scrollState == SCROLL_STATE_IDLE && listViewMagazineList.getLastVisiblePosition()>= listViewMagazineList.getCount() - 1 && !flag_loading) {
					requestLoadMore();
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

	}

	private void getMagazineList(int pageNo) {
		// The full-screen dialog appears only for a first load with nothing shown. Swipe refresh
		// and paging use their own indicators.
		if (!swipeRefreshMagazineList.isRefreshing() && !isLoadMore && list.size()==0)
			progressDialog.show();
		// Captures the mode this request was made in. onResume or a refresh can reset the field
		// while the call is in flight, so both callbacks restore it before updateList and
		// dismisLoaders read it.
		final boolean loadMore = isLoadMore;

		RapportApplication.getRestClient().getActivityService().newGetMagazineList(pageNo, SharedPreferenceUtil.getEmployeeID(context),
				SharedPreferenceUtil.getDoaminName(context), SharedPreferenceUtil.getAuthKey(context),
				SharedPreferenceUtil.getVersion(context), new Callback<MagazineListResponse>() {
					@Override
					public void success(MagazineListResponse responses, Response arg1) {
						isLoadMore = loadMore;
						// A non-empty message wins over responseCode. Code "1900" reveals the
						// empty text only when no rows are shown, and leaves the current rows
						// untouched. Every branch reads
						// payload element 0, so the payload must hold at least one entry.
						if (!TextUtils.isEmpty(responses.payload.get(0).message)) {
							CommonUtil.showAlert(context, responses.payload.get(0).message);
						} else if (responses.payload.get(0).responseCode != null && responses.payload.get(0).responseCode.equals("1900")) {
							if (list.isEmpty())
								tvNoMagazineFound.setVisibility(View.VISIBLE);
						} else {
							updateList(responses);
						}
						dismisLoaders();
					}

					@Override
					public void failure(RetrofitError error) {
						// Restoring the flag before dismisLoaders lets a failed page request still
						// remove its footer and clear flag_loading, so a later scroll can retry.
						isLoadMore = loadMore;
						dismisLoaders();
						CommonUtil.showAlert(context, error.toString());

					}
				});
	}

	private void updateList(MagazineListResponse responses) {
		// A null responseCode marks a normal page. Code 1900 was already routed away in success,
		// so any other non-null code lands in the else branch.
		if (responses.getPayload().get(0).responseCode==null) {
			pageNumber = responses.getPayload().get(0).getPageNo()+1;
			List<MagazineEnvelope> magazineList = responses.getPayload().get(0).getMagazineList();
			// A page-1 load replaces the whole cache, while paging only adds or updates rows, so
			// pages accumulate in the DAO.
			if (!isLoadMore) {
				magazineDao.deleteMagazineRecords();
			}

			magazineDao.addOrUpdateMagazineRecords(magazineList);
			if(magazineList.size()!=0){
				SharedPreferenceUtil.setLastMagazineId(context, (int) magazineList.get(magazineList.size()-1).getMagazineId());
			}
			// The screen shows the whole cached set for this type, not just the rows in this
			// response.
			refreshList();

		} else {
			CommonUtil.showAlert(context, "Connectivity error");
		}

	}

	private void refreshList() {
		list.clear();
		List<MagazineEnvelope> magazines = magazineDao.getAllMagazineRecords(mType.toUpperCase());
		if ((magazines!=null) && (magazines.size()>0)) {
			list.addAll(magazines);
			tvNoMagazineFound.setVisibility(View.GONE);
		} else {
			// The empty-state text is set only for the two known types. For other values the
			// previous text stays.
			if (mType.equalsIgnoreCase(MagazineEnvelope.MagazineType.MAGAZINE.name())) {
				tvNoMagazineFound.setText("No magazine found");
			} else if (mType.equalsIgnoreCase(MagazineEnvelope.MagazineType.CONTEST.name())) {
				tvNoMagazineFound.setText("No detailing contest found");
			}
			tvNoMagazineFound.setVisibility(View.VISIBLE);
		}
		listAdapter.notifyDataSetChanged();
	}

	private void requestLoadMore() {
		if (NetworkUtil.getConnectivityStatus(context)!=NetworkUtil.TYPE_NOT_CONNECTED) {
			// Only request another page when the current one was full
			if (list.size()%20==0) {
				isLoadMore = true;
				flag_loading = true;
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				footer = inflater.inflate(R.layout.footer_row, null, false);
				listViewMagazineList.addFooterView(footer);
				getMagazineList(pageNumber);
			}
		} else {
			CommonUtil.showAlert(context, "No internet connection");
		}

	}

	protected void dismisLoaders() {
		progressDialog.dismiss();
		swipeRefreshMagazineList.setRefreshing(false);
		// Only a paging request added a footer. Clearing isLoadMore here makes the next fetch
		// default to a full reload.
		if (isLoadMore) {
			flag_loading = false;
			listViewMagazineList.removeFooterView(footer);
			footer.setVisibility(View.GONE);
			isLoadMore = false;
		}
	}

	private void setOfflineData() {
		// Rebuilds the list from the cache alone; with an empty cache the type's empty-state text
		// is shown.
		refreshList();
	}

}
