/*
 * Lists the user's reward redemptions and lets a row be cancelled. initView starts the history
 * request at once when a connection exists, so the progress dialog has to be created before it.
 * The reply fills historyList, which backs a PurchaseAdapter, or the screen shows the no-history
 * text. cancelRedemption sends a cancel request, and on code "1200" it marks that row CANCELLED in
 * place. Leaving through either back path returns result code 2 with click, which becomes "yes"
 * after a successful cancel.
 */
package com.galtaza.sibofix.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralia.network.rest.response.RewardHistoryResponce;
import com.velralia.network.rest.response.RewardsResponse;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.adapters.PurchaseAdapter;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.util.NetworkUtil;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PurchaseHistroyActivity extends AbstractRapportActivity implements View.OnClickListener {
    private ImageView back;
    private TextView next;
    private ListView purchaseList;
    private TextView noHistory;
    private CustomProgressDialog progressDialog;
    /**
     * Shared by the history reply, the adapter and cancelReward. Positions in it match adapter
     * rows because the adapter is built on this same list.
     */
    private ArrayList<RewardHistoryResponce.Payload> historyList = new ArrayList<RewardHistoryResponce.Payload>();
    /**
     * Created only when the history holds at least one entry.
     */
    private PurchaseAdapter adapter;
    private RelativeLayout navigationLayout;
    private TextView headerTextview;
    /**
     * Sent back as the "click" extra. It becomes "yes" once any cancellation succeeds.
     */
    private String click = "no";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_history);
        // Must come before initView, which may call rewardsHistory and therefore
        // showProgressDialog straight away.
        initProgressDialog();
        initView();
        setOnClickListner();
    }

    private void setOnClickListner() {
        back.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        next = (TextView) findViewById(R.id.next);
        purchaseList = (ListView) findViewById(R.id.purchaseList);
        noHistory = (TextView) findViewById(R.id.txtHistory);
        headerTextview = (TextView) findViewById(R.id.headerTextview);
        navigationLayout = (RelativeLayout) findViewById(R.id.navigation_layout);

        if (SharedPreferenceUtil.getBrandingForce(this).equalsIgnoreCase("1")) {
            navigationLayout.setBackgroundColor(Color.parseColor("#" + SharedPreferenceUtil.getBarColor(this)));
        }
        next.setVisibility(View.INVISIBLE);
        headerTextview.setText("Purchase History");
        // 0 means no connection
        if (NetworkUtil.getConnectivityStatus(this) != NetworkUtil.TYPE_NOT_CONNECTED) {
            // Fetched once per creation. With no connection, only an alert is shown and no request
            // is made.
            rewardsHistory();
        } else {
            CommonUtil.showAlert(this, "No internet connection");
        }
    }

    private void initProgressDialog() {
        if (progressDialog == null)
            progressDialog = new CustomProgressDialog(this, R.drawable.loader_big);
    }

    private void showProgressDialog() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                CommonUtil.hideKeyboardFragment(this, back);
                Intent intent = new Intent();
                intent.putExtra("click", click);
                this.setResult(2, intent);
                this.finish();
                break;
            default:
                break;
        }
    }

    private void rewardsHistory() {
        showProgressDialog();
        RapportApplication.getRestClient().getActivityService().rewardsHistory(SharedPreferenceUtil.getEmployeeID(this),
                SharedPreferenceUtil.getDoaminName(this), SharedPreferenceUtil.getAuthKey(this), SharedPreferenceUtil.getVersion(this),
                new Callback<RewardHistoryResponce>() {
                    @Override
                    public void success(RewardHistoryResponce responce, Response response) {
                        hideProgressDialog();
                        // An empty payload means no history. A null responseCode in the first entry
                        // marks real history rows. A non-null code means that entry carries a
                        // server message instead, and the list stays hidden.
                        if (responce.payload.isEmpty() || responce.payload.get(0).responseCode == null) {
                            // An empty payload adds nothing here, and updateList then shows the
                            // no-history text.
                            historyList.addAll(responce.payload);
                            updateList(responce);
                        } else {
                            // For example, a first entry that has a responseCode and a message
                            // hides the list and shows that message.
                            noHistory.setVisibility(View.VISIBLE);
                            purchaseList.setVisibility(View.GONE);
                            CommonUtil.showAlert(PurchaseHistroyActivity.this, responce.payload.get(0).message);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        hideProgressDialog();
                        CommonUtil.showAlert(PurchaseHistroyActivity.this, error.toString());
                    }
                });
    }

    private void updateList(RewardHistoryResponce responce) {
        // Visibility depends only on the list size. Three entries show the list with a fresh
        // adapter; zero entries show the no-history text.
        if (historyList.size() > 0) {
            noHistory.setVisibility(View.GONE);
            purchaseList.setVisibility(View.VISIBLE);
            adapter = new PurchaseAdapter(this, historyList);
            purchaseList.setAdapter(adapter);
        } else {
            noHistory.setVisibility(View.VISIBLE);
            purchaseList.setVisibility(View.GONE);
        }
    }

    /**
     * Public entry point that only forwards to cancelReward, passing the redemption id and the row
     * position to update.
     */
    public void cancelRedemption(String redemptionId, int pos) {
        cancelReward(redemptionId, pos);

    }

    /**
     * pos is final so the callback can index historyList once the reply arrives.
     */
    private void cancelReward(String redemptionId, final int pos) {
        showProgressDialog();
        RapportApplication.getRestClient().getActivityService().cancelReward(redemptionId, SharedPreferenceUtil.getEmployeeID(this),
                SharedPreferenceUtil.getDoaminName(this), SharedPreferenceUtil.getAuthKey(this), SharedPreferenceUtil.getVersion(this),
                new Callback<RewardsResponse>() {

                    @Override
                    public void success(RewardsResponse responce, Response response) {
                        hideProgressDialog();
                        // Code "1200" counts as success. Any other code only shows the server
                        // message and leaves the row unchanged.
                        if (responce.payload.get(0).responseCode.equalsIgnoreCase("1200")) {
                            CommonUtil.showAlert(PurchaseHistroyActivity.this, responce.payload.get(0).message);
                            // The row is updated locally instead of reloading the history, and
                            // notifyDataSetChanged redraws it. For example, the entry at position
                            // 2 gets status CANCELLED. The adapter exists here because it is built
                            // whenever the list has entries.
                            historyList.get(pos).status = "CANCELLED";
                            adapter.notifyDataSetChanged();
                            click = "yes";

                        } else {
                            CommonUtil.showAlert(PurchaseHistroyActivity.this, responce.payload.get(0).message);
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        hideProgressDialog();
                        // A failure leaves the list and click untouched.
                        CommonUtil.showAlert(PurchaseHistroyActivity.this, error.toString());

                    }
                });

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("click", click);
        this.setResult(2, intent);
        this.finish();

    }

}
