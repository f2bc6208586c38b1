/*
 * Shows the employee's reward catalogue, point balance and category list fetched from the server,
 * and lets the user narrow the list by category and by a point ceiling. onCreate prepares the
 * progress dialog, then initView binds the views and, when online, calls getRewards. The success
 * callback copies the rewards into rewardResponceList, and updateList builds RewardsAdapter and
 * CategoryAdapter. The seek bar and the category popup both call adapter.filter with the shared
 * threshold maxp and the text of categoryText, so each filter keeps the other's current setting.
 * Returning with result code 3, or with 2 plus a "click" extra of "yes", reloads the data.
 */
package com.galtaza.sibofix.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velralia.network.rest.response.RewardsResponse;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.adapters.CategoryAdapter;
import com.galtaza.sibofix.adapters.RewardsAdapter;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.util.NetworkUtil;
import com.altanor.xpcommon.util.XpCommonUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Rewards Activity
 * 
 * @see AbstractRapportActivity, View.OnClickListener
 * 
 */
public class RewardsActivity extends AbstractRapportActivity implements View.OnClickListener {
	// Variable declaration of local Global variable
	private TextView availablePoint;
	private ImageView back;
	private RewardsAdapter adapter;
	private ListView rewardList;
	private RelativeLayout navigationLayout;
	private SeekBar seek1;
	private TextView categoryText;
	/**
	 * Rewards from the latest successful load; the same list object is reused across reloads, and
	 * list item positions index into it.
	 */
	private ArrayList<RewardsResponse.Payload.RewardList> rewardResponceList = new ArrayList<RewardsResponse.Payload.RewardList>();
	private ArrayList<RewardsResponse.Payload.RewardList> newRewardResponceList = new ArrayList<RewardsResponse.Payload.RewardList>();
	/**
	 * Highest point value reported by the server; the seek bar splits it into tenths.
	 */
	private long max;
	/**
	 * Current point ceiling used for filtering; it is reset to max on each load and recomputed
	 * each time the seek bar is released.
	 */
	long maxp;
	private TextView txtRewards;
	private CustomProgressDialog progressDialog;
	/**
	 * Category names from the server; positions in the popup list index into this list.
	 */
	private List<String> categories; 
	 public Button viewHistory;
	private CategoryAdapter categoryAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rewards_activity);
		// Must come before initView, because initView may call getRewards, which shows this
		// dialog.
		initProgressDialog();
		// Method for initializing View
		initView();
		setOnClickListner();

	}

	/***
	 * Used to set Onclick listener
	 */
	private void setOnClickListner() {
		back.setOnClickListener(this);
		categoryText.setOnClickListener(this);
		viewHistory.setOnClickListener(this);
	}

	/**
	 * Method used to initViews
	 */
	private void initView() {
		// Casting ImageView
		back = (ImageView) findViewById(R.id.back);
		
		availablePoint = (TextView) findViewById(R.id.availablePoint);
		viewHistory = (Button) findViewById(R.id.viewHistory);
		categoryText = (TextView) findViewById(R.id.categoryText);
		// Casting ListView
		rewardList = (ListView) findViewById(R.id.rewardList);
		// Seekbar implemented
		seek1 = (SeekBar) findViewById(R.id.seek1);
		// Casting TextView
		txtRewards = (TextView) findViewById(R.id.txtRewards);
		// Casting RelativeLayout
		navigationLayout = (RelativeLayout) findViewById(R.id.navigation_layout);
		
		// The branding colour applies only when the force flag is "1"; the stored colour has no
		// leading hash, so a value like "FF0000" becomes "#FF0000".
		if (SharedPreferenceUtil.getBrandingForce(this).equalsIgnoreCase("1")) {
			navigationLayout.setBackgroundColor(Color.parseColor("#"
					+ SharedPreferenceUtil.getBarColor(this)));
		}

		// Attaching Listener to SeekBar
		seek1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				try{
					int i = seekBar.getProgress();
					// Progress 0 leaves maxp and the filter unchanged. Otherwise the ceiling is
					// max/10 times the step, with the integer division done first: max 1000 at
					// step 3 gives 100*3 = 300, and max 95 at step 5 gives 9*5 = 45.
					if (i != 0) {
						maxp = max;
						maxp = maxp / 10;
						maxp = maxp * i;
						adapter.filter(maxp,
								categoryText.getText().toString());

					}
				}catch(Exception e){
					e.printStackTrace();
					}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				seekBar.getProgress();

			}
		});

		// Attaching Listener to List Items
		rewardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// The position is looked up in the full loaded list, and the whole reward is sent
				// to ProductActivity under "rewardList".
				RewardsResponse.Payload.RewardList reward = rewardResponceList.get(position);
				Intent intent = new Intent(RewardsActivity.this,
						ProductActivity.class);
				intent.putExtra("rewardList", reward);
				startActivityForResult(intent, 1);

			}
		});
		// Without a connection no request is made and an alert is shown instead; the same check
		// guards each reload in onActivityResult.
		if(NetworkUtil.getConnectivityStatus(this) != NetworkUtil.TYPE_NOT_CONNECTED){
			getRewards();
		}else{
			CommonUtil.showAlert(RewardsActivity.this, "No internet connection");
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 reloads only when the returned "click" extra equals "yes", ignoring case;
		// result code 3 always reloads.
		if (resultCode == 2 && data.getStringExtra("click").equalsIgnoreCase("yes")) {
			if(NetworkUtil.getConnectivityStatus(this) != NetworkUtil.TYPE_NOT_CONNECTED){
				getRewards();
			}else{
				CommonUtil.showAlert(RewardsActivity.this, "No internet connection");
			}
			
		}else if (resultCode == 3){
			if(NetworkUtil.getConnectivityStatus(this) != NetworkUtil.TYPE_NOT_CONNECTED){
				getRewards();
			}else{
				CommonUtil.showAlert(RewardsActivity.this, "No internet connection");
			}
		}
	}

	/***
	 * Used to get rewards from server
	 */
	private void getRewards() {

		showProgressDialog();
		RapportApplication.getRestClient().getActivityService()
				.getRewards(SharedPreferenceUtil.getEmployeeID(this), SharedPreferenceUtil.getDoaminName(this),
						SharedPreferenceUtil.getAuthKey(this),SharedPreferenceUtil.getVersion(this), new Callback<RewardsResponse>() {

							@Override
							public void failure(RetrofitError error) {
								// A load failure shows the error's text in an alert and leaves the
								// previously shown list in place.
								hideProgressDialog();
								CommonUtil.showAlert(RewardsActivity.this,
										error.toString());

							}

							@Override
							public void success(RewardsResponse responseData,
									Response arg1) {
								hideProgressDialog();
								// A null responseCode on the first payload marks a usable answer;
								// otherwise the list is hidden and the server's message is shown.
								if(responseData.payload.get(0).responseCode == null){
								if (responseData.payload.get(0).rewardList != null) {
									// Clearing and refilling keeps the same list instance, and
									// newRewardResponceList is pointed at that same object, not a
									// copy.
									rewardResponceList.clear();
									rewardResponceList
											.addAll(responseData.payload.get(0).rewardList);
									newRewardResponceList = rewardResponceList;
									categories = responseData.payload.get(0).categories;
									updateList(responseData);
								} else {
									// When there is no reward list, only the balance is updated,
									// and the empty-state text replaces the list.
									availablePoint.setText(""
											+ responseData.payload.get(0).availablePoints);
									txtRewards.setVisibility(View.VISIBLE);
									rewardList.setVisibility(View.GONE);
									
								}
								}
								else{
									txtRewards.setVisibility(View.VISIBLE);
									rewardList.setVisibility(View.GONE);
									CommonUtil.showAlert(RewardsActivity.this, responseData.payload.get(0).message);
								}
							}
						});
	}

	/***
	 * This will used to update list data
	 * 
	 * @param responseData
	 */
	private void updateList(RewardsResponse responseData) {
		
		
		// maxp is reset to the server maximum, so filters start from the full range; the seek bar
		// is set to that value and then advanced by a tenth of it.
		max = responseData.payload.get(0).maxPoints;
		maxp = max;
		int mymaxp = (int) max;
		seek1.setProgress(mymaxp);
		seek1.incrementProgressBy(mymaxp / 10);
		XpCommonUtil.convertDpToPixel(80.0F, this);
		availablePoint.setText("" + responseData.payload.get(0).availablePoints);
		// With no categories, categoryAdapter keeps its earlier value, which is null before any
		// load that had categories, so the popup list is then empty.
		if (categories.size() > 0) {
			categoryAdapter = new CategoryAdapter(RewardsActivity.this, categories);
			
		}
		if (rewardResponceList.size() > 0) {
			txtRewards.setVisibility(View.GONE);
			rewardList.setVisibility(View.VISIBLE);
			// A fresh adapter is built on every load, with the server maximum passed as its point
			// limit.
			adapter = new RewardsAdapter(RewardsActivity.this,
					rewardResponceList, responseData.payload.get(0).maxPoints);
			rewardList.setAdapter(adapter);
		} else {
			txtRewards.setVisibility(View.VISIBLE);
			rewardList.setVisibility(View.GONE);
		}
		
			

		

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			// Hides the soft keyboard before closing the screen.
			CommonUtil.hideKeyboardFragment(this, back);
			finish();
			break;
		case R.id.categoryText:
			selectPopupWindow();
			break;
		
		case R.id.viewHistory:
			// History opens with request code 1, so any result it returns goes through
			// onActivityResult in the same way as the product screen's.
			Intent intent = new Intent(this,
					PurchaseHistroyActivity.class);
			startActivityForResult(intent, 1);

			break;

		default:
			break;
		}

	}

	private void selectPopupWindow() {
		// The popup is rebuilt on each tap; choosing "All categories" or an entry sets the label
		// and refilters with the current maxp, which is skipped while no adapter exists.
		final Dialog dialog = new Dialog(RewardsActivity.this, R.style.DialogAnim);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.select_category);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		TextView allText = (TextView) dialog.findViewById(R.id.alltext);
		ListView listView = (ListView) dialog.findViewById(R.id.listView);
		listView.setAdapter(categoryAdapter);
		allText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				categoryText.setText("All categories");
				if (adapter != null) {
					adapter.filter(maxp, categoryText.getText().toString());
				}
				dialog.dismiss();

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				String category = categories.get(position);
				categoryText.setText(category);
				if (adapter != null) {
					adapter.filter(maxp, categoryText.getText().toString());
				}
				dialog.dismiss();

			}
		});

		// Touching outside or pressing back closes the popup without changing the filter.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/***
	 * Used to init progress Dialog
	 */
	private void initProgressDialog() {
		if (progressDialog == null) {

			progressDialog = new CustomProgressDialog(this,
					R.drawable.loader_big);
		}

	}

	/***
	 * Used to show ProgressDialog
	 */
	private void showProgressDialog() {
		// The isShowing checks stop the shared dialog from being shown or dismissed twice when
		// requests overlap.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/***
	 * Used to dismmiss progress Dialog
	 */
	private void hideProgressDialog() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Used to redeem a specific item
	 * 
	 * @param rewardId
	 *            - item to redeem
	 */
	private void reedeming(String rewardId) {
		showProgressDialog();
		// Uses the same preference-based identity values as getRewards, with rewardId sent first.
		RapportApplication.getRestClient().getActivityService()
				.reedeming(rewardId, SharedPreferenceUtil.getEmployeeID(this), SharedPreferenceUtil.getDoaminName(this),
						SharedPreferenceUtil.getAuthKey(this), SharedPreferenceUtil.getVersion(this), new Callback<RewardsResponse>() {

							@Override
							public void failure(RetrofitError error) {
								hideProgressDialog();
								CommonUtil.showAlert(RewardsActivity.this,
										error.toString());

							}

							@Override
							public void success(RewardsResponse responseData,
									Response arg1) {
								hideProgressDialog();
								// A null userId in the first payload means the redeem was refused,
								// so the server message is shown; otherwise a fixed success alert
								// appears and the balance label takes the returned
								// availablePoints.
								if (responseData.payload.get(0).userId == null) {
									CommonUtil
											.showAlert(
													RewardsActivity.this,
													responseData.payload.get(0).message);
								} else {

									CommonUtil.showAlert(RewardsActivity.this,
											"successfully redeempted");
									availablePoint
											.setText(responseData.payload.get(0).availablePoints);
								}
							}
						});
	}

}
