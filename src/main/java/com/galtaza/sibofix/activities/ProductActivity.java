/*
 * Shows one reward passed in the launching intent under "rewardList" and lets the user redeem it.
 * onCreate builds the progress dialog first, then binds the views and fills them from the reward,
 * then wires the back and redeem clicks. Redeeming sends the reward id over the REST client, along
 * with the stored employee id, domain, auth key and version. A reply without a message sets click
 * to "yes" and closes the screen. Both ways out return result code 2 with a "click" extra holding
 * the current value.
 */
package com.galtaza.sibofix.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralia.network.rest.response.RewardsResponse;
import com.squareup.picasso.Picasso;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.util.XpCommonUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProductActivity extends AbstractRapportActivity implements View.OnClickListener {
    private TextView rewardTitle;
    private ImageView rewardImage;
    private TextView rewardPoints;
    private TextView rewardCategory;
    private TextView rewardDescription;
    private Button reedeemButton;
    private CustomProgressDialog progressDialog;
    RewardsResponse.Payload.RewardList rewardList;
    private ImageView back;
    private RelativeLayout navigationLayout;
    private TextView headerTextview;
    /**
     * Sent back as the "click" extra. It stays "no" unless a redeem reply arrives whose first
     * entry has no message.
     */
    private String click = "no";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_activity);
        // Must run before any redeem tap, because showProgressDialog and hideProgressDialog use
        // progressDialog without a null check.
        initProgressDialog();
        initView();
        setOnClickListner();
    }

    private void setOnClickListner() {
        back.setOnClickListener(this);
        reedeemButton.setOnClickListener(this);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        rewardTitle = (TextView) findViewById(R.id.rewardTitle);
        rewardPoints = (TextView) findViewById(R.id.rewardPoints);
        rewardCategory = (TextView) findViewById(R.id.rewardCategory);
        rewardDescription = (TextView) findViewById(R.id.rewardDescription);
        headerTextview = (TextView) findViewById(R.id.headerTextview);
        rewardImage = (ImageView) findViewById(R.id.rewardImage);
        reedeemButton = (Button) findViewById(R.id.reedeemButton);
        headerTextview.setText("Product Detail");
        navigationLayout = (RelativeLayout) findViewById(R.id.navigation_layout);

        // When branding is forced ("1"), the stored bar colour is a hex string without the leading
        // '#'. For example, "FF8800" becomes "#FF8800" for Color.parseColor.
        if (SharedPreferenceUtil.getBrandingForce(this).equalsIgnoreCase("1")) {
            navigationLayout.setBackgroundColor(Color.parseColor("#" + SharedPreferenceUtil.getBarColor(this)));
        }

        // The reward arrives serialized in the intent, and the lines below read its fields
        // directly, so the screen expects this extra to be present.
        rewardList = (RewardsResponse.Payload.RewardList) getIntent().getSerializableExtra("rewardList");
        rewardTitle.setText(rewardList.title);
        rewardPoints.setText("Points : " + rewardList.points);
        rewardCategory.setText(rewardList.category);
        rewardDescription.setText(rewardList.detail);

        TextUtils.isEmpty(rewardList.image);
        // The pixel count for 250dp on this screen, truncated to int. It is used for both sides of
        // the square thumbnail.
        int iamgeSize = (int) XpCommonUtil.convertDpToPixel(250f, this) ;

        // An imageId of 0 means there is no image to fetch, so a cyan fill is used instead.
        // Otherwise Picasso loads the thumbnail URL, scales it to fill the square, crops the
        // overflow and shows cyan while it loads.
        if(rewardList.imageId != 0) {
        	Picasso.with(this)
		        .load(CommonUtil.thumbURL(rewardList.imageId, ProductActivity.this))
		        .resize(iamgeSize, iamgeSize)
				.centerCrop()
				.placeholder(R.color.rapport_cyan)
		        .into(rewardImage);
        } else {
        	rewardImage.setBackgroundResource(R.color.rapport_cyan);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Hides the keyboard, then returns the same result as the system back key does in
                // onBackPressed.
                CommonUtil.hideKeyboardFragment(this, back);
                Intent intent = new Intent();
                intent.putExtra("click", click);
                this.setResult(2, intent);
                this.finish();
                break;
            case R.id.reedeemButton:
                // Uses the id of the reward read in initView.
                sendRewardId(rewardList.rewardId);
                break;
            default:
                break;
        }
    }

    /**
     * Public entry point that only forwards to reedeming.
     */
    public void sendRewardId(String rewardId) {
        reedeming(rewardId);
    }

    private void reedeming(String rewardId) {
        // The dialog stays up until one of the two callbacks hides it.
        showProgressDialog();
        RapportApplication.getRestClient().getActivityService().reedeming(rewardId, SharedPreferenceUtil.getEmployeeID(this),
                SharedPreferenceUtil.getDoaminName(this), SharedPreferenceUtil.getAuthKey(this), SharedPreferenceUtil.getVersion(this),
                new Callback<RewardsResponse>() {

                    @Override
                    public void success(RewardsResponse responce, Response response) {
                        hideProgressDialog();
                        // Only the first payload entry is checked. A non-null message is shown
                        // as-is and the screen stays open. A null message is treated as a
                        // successful redemption.
                        if (responce.payload.get(0).message != null) {
                            CommonUtil.showAlert(ProductActivity.this, responce.payload.get(0).message);
                        } else {
                            CommonUtil.showAlert(ProductActivity.this, "successfully redeempted");
                            // Set before onBackPressed so that the returned intent carries "yes".
                            click = "yes";
                            onBackPressed();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        hideProgressDialog();
                        // On a network or HTTP failure the error text is shown and click keeps its
                        // current value.
                        CommonUtil.showAlert(ProductActivity.this, error.toString());

                    }
                });
    }

    private void initProgressDialog() {
        // The guard keeps a single dialog instance if this is called again.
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
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("click", click);
        this.setResult(2, intent);
        this.finish();
    }

}
