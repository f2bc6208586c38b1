/*
 * Fetches and displays the results of one poll broadcast. The broadcast entity arrives as an
 * Intent extra, and its content id is sent to the poll-response service. The reply fills in the
 * question, the total count, up to four option tallies and a list of individual user responses.
 * onCreate must call initProgressDialog before initView, because initView may start the network
 * call, which shows that dialog. A reply whose first payload entry carries a message is treated as
 * a no-results notice or an error, not as results.
 */
package com.galtaza.sibofix.activities.poll;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralia.network.rest.response.ReceivePollResponce;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.AbstractRapportActivity;
import com.galtaza.sibofix.adapters.poll.ReceiverPolltypeListAdapter;
import com.galtaza.sibofix.entities.BroadcastEntity;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReceiverPollTypeActivity extends AbstractRapportActivity implements View.OnClickListener{
    private TextView next;
    private ImageView back;
    private ListView receivepollTypeListview;
    private TextView questionTextView, totalResonceTextview, option1Textview, option2Textview, option3Textview,
    option4Textview, option1Responce, option2Responce, option3Responce, option4Responce, answerTextview, totalResonceTextview1, noresponceTextView;
    private LinearLayout optionLin, option1Lin, option2Lin, option3Lin, option4Lin, answerLin, noresponceLayout, responceLayout;
    /**
     * Read from the "broadcastModel" extra in initView and consulted again in setResponce to
     * decide whether option tallies are shown.
     */
    private BroadcastEntity entity;
    /**
     * Copy of the entity's content subtype; only subtypes 1 and 2 get option rows in setResponce.
     */
    private long typeid;
    private String title;
    /**
     * Backs the user-response list adapter; it is filled by appending the payload's userResponse
     * entries when a reply with results arrives.
     */
    private ArrayList<ReceivePollResponce.Payload.UserResponce>list = new ArrayList<ReceivePollResponce.Payload.UserResponce>();
    private CustomProgressDialog progressDialog;
    private ProgressBar progressBar;
    private RelativeLayout navigationLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receiver_polltype_activity);
        initProgressDialog();
        initView();
        setOnClickListner();
    }

    private void setOnClickListner() {
        back.setOnClickListener(this);
    }

    private void initView() {
        next = (TextView) findViewById(R.id.next);
        back = (ImageView) findViewById(R.id.back);
        receivepollTypeListview = (ListView) findViewById(R.id.receivepollTypeListview);
        questionTextView = (TextView) findViewById(R.id.questionTextView);
        totalResonceTextview = (TextView) findViewById(R.id.totalResonceTextview);
        totalResonceTextview1 = (TextView) findViewById(R.id.totalResonceTextview1);
        option1Textview = (TextView) findViewById(R.id.option1Textview);
        option2Textview = (TextView) findViewById(R.id.option2Textview);
        option3Textview = (TextView) findViewById(R.id.option3Textview);
        option4Textview = (TextView) findViewById(R.id.option4Textview);
        option1Responce = (TextView) findViewById(R.id.option1Responce);
        option2Responce = (TextView) findViewById(R.id.option2Responce);
        option3Responce = (TextView) findViewById(R.id.option3Responce);
        option4Responce = (TextView) findViewById(R.id.option4Responce);
        optionLin = (LinearLayout) findViewById(R.id.optionLin);
        option1Lin = (LinearLayout) findViewById(R.id.option1Lin);
        option2Lin = (LinearLayout) findViewById(R.id.option2Lin);
        option3Lin = (LinearLayout) findViewById(R.id.option3Lin);
        option4Lin = (LinearLayout) findViewById(R.id.option4Lin);
        answerLin = (LinearLayout) findViewById(R.id.answerLin);
        answerTextview = (TextView) findViewById(R.id.answerTextview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        noresponceLayout = (LinearLayout) findViewById(R.id.noresponceLayout);
        responceLayout = (LinearLayout) findViewById(R.id.responceLayout);
        noresponceTextView = (TextView) findViewById(R.id.noresponceTextView);
        navigationLayout =(RelativeLayout)findViewById(R.id.navigation_layout);
        // Branding is applied only when the stored flag equals "1". The stored bar color is
        // prefixed with "#", so it must hold only hex digits, or Color.parseColor throws
        // IllegalArgumentException.
        if (SharedPreferenceUtil.getBrandingForce(this).equalsIgnoreCase("1")) {
        /*Dynamic Implementation*/
            navigationLayout.setBackgroundColor(Color.parseColor("#"+SharedPreferenceUtil.getBarColor(this)));
        }
        next.setVisibility(View.INVISIBLE);
        // The launching Intent must carry a BroadcastEntity under "broadcastModel"; without it,
        // entity is null and the next line throws.
        entity = (BroadcastEntity) getIntent().getSerializableExtra("broadcastModel");
        typeid=entity.getContentSubType();

        // Subtypes above 2 have their option and answer sections hidden before any reply arrives,
        // so they never flash on screen while loading.
        if(typeid> 2){
            optionLin.setVisibility(View.GONE);
            answerLin.setVisibility(View.GONE);
        }
        // With no connection, only an alert is shown and no request is made. The layouts keep
        // their initial state and the progress bar is never hidden.
        if(NetworkUtil.getConnectivityStatus(this)!=NetworkUtil.TYPE_NOT_CONNECTED) {
            getPollResponceCall(entity.getContentId());
        }else{
            CommonUtil.showAlert(this, "No internet connection");
        }


    }

    @Override
    public void onClick(View view) {
        // Only the back view is registered with this listener; next is made invisible and has no
        // click handling.
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
    private void getPollResponceCall(int contentId) {
        Log.d("", "at getPollResponceCall");
        showProgressDialog();
        // The content id is sent along with the employee id, domain name, auth key and version
        // stored in shared preferences. Both callbacks dismiss the dialog shown just before this
        // call.
        RapportApplication.getRestClient().getActivityService().getPollResponce(contentId, SharedPreferenceUtil.getEmployeeID(this), SharedPreferenceUtil.getDoaminName(this)
                ,SharedPreferenceUtil.getAuthKey(this),SharedPreferenceUtil.getVersion(this),
                new Callback<ReceivePollResponce>() {
                    @Override
                    public void success(ReceivePollResponce responce, Response response) {
                        hideProgressDialog();
                        setResponce(responce);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        hideProgressDialog();
                        CommonUtil.showAlert(ReceiverPollTypeActivity.this, error.toString());
                    }
                });
    }
    private void setResponce(ReceivePollResponce responce) {

        // Only the first payload entry is read. A null message means the reply carries results;
        // otherwise it is a notice or an error.
        if (responce.payload.get(0).message == null) {
            responceLayout.setVisibility(View.VISIBLE);
            noresponceLayout.setVisibility(View.GONE);
            questionTextView.setText(responce.payload.get(0).question);
            totalResonceTextview.setText(responce.payload.get(0).totalResponse);
            totalResonceTextview1.setText(responce.payload.get(0).totalResponse);
            // Option tallies are built only for subtypes 1 and 2; every other subtype hides both
            // option and answer sections.
            if (entity.getContentSubType() == 1 || entity.getContentSubType() == 2) {

                // Answers come as one comma-separated string, e.g. "Yes,No,Maybe" gives three
                // options, so option 3 is shown. The first two entries are always read.
                List<String> answers = Arrays.asList(responce.payload.get(0).answers.split(","));
                List<ReceivePollResponce.Payload.OptionWiseCount> optionWiseCount = responce.payload.get(0).optionWiseCount;
                optionLin.setVisibility(View.VISIBLE);
                answerLin.setVisibility(View.GONE);

                option1Textview.setText(answers.get(0));
                option2Textview.setText(answers.get(1));
                // Each option's count is found by a case-insensitive match of the response text
                // against the answer. For example, response "YES" with count 5 matches answer
                // "Yes", so option1Responce shows "5". The count is concatenated to a String
                // because setText with an int would be treated as a resource id. An option with no
                // match keeps its layout text.
                for (int i = 0; i < optionWiseCount.size(); i++) {
                    if (optionWiseCount.get(i).response.equalsIgnoreCase(answers.get(0)))
                        option1Responce.setText("" + optionWiseCount.get(i).count);
                    if (optionWiseCount.get(i).response.equalsIgnoreCase(answers.get(1)))
                        option2Responce.setText("" + optionWiseCount.get(i).count);
                }

                // Exactly three answers reveal only row 3, and four or more reveal rows 3 and 4.
                // Entries beyond the fourth are ignored; "A,B,C,D,E" shows A to D, and E gets no
                // row.
                if (answers.size() == 3) {
                    option3Lin.setVisibility(View.VISIBLE);
                    option3Textview.setText(answers.get(2));
                    for (int i = 0; i < optionWiseCount.size(); i++) {
                        if (optionWiseCount.get(i).response.equalsIgnoreCase(answers.get(2)))
                            option3Responce.setText("" + optionWiseCount.get(i).count);
                    }
                }
                if (answers.size() >= 4) {
                    option3Lin.setVisibility(View.VISIBLE);
                    option4Lin.setVisibility(View.VISIBLE);
                    option3Textview.setText(answers.get(2));
                    option4Textview.setText(answers.get(3));
                    for (int i = 0; i < optionWiseCount.size(); i++) {
                        if (optionWiseCount.get(i).response.equalsIgnoreCase(answers.get(2)))
                            option3Responce.setText("" + optionWiseCount.get(i).count);
                        if (optionWiseCount.get(i).response.equalsIgnoreCase(answers.get(3)))
                            option4Responce.setText("" + optionWiseCount.get(i).count);
                    }
                }
            } else {
                optionLin.setVisibility(View.GONE);
                answerLin.setVisibility(View.GONE);
            }

            // The progress bar is hidden in both branches. An empty response list leaves the
            // ListView without an adapter.
            list.addAll(responce.payload.get(0).userResponse);
            if(list.size()>0) {
                ReceiverPolltypeListAdapter adapter = new ReceiverPolltypeListAdapter(this, list);
                receivepollTypeListview.setAdapter(adapter);
                progressBar.setVisibility(View.INVISIBLE);
            }else{
                progressBar.setVisibility(View.INVISIBLE);
            }
        }else{
           // Response code "1800" swaps the results layout for the no-response layout showing the
           // message. Any other code only pops up an alert and leaves the layouts unchanged.
           if(responce.payload.get(0).responseCode.equals("1800")){
               responceLayout.setVisibility(View.GONE);
               noresponceLayout.setVisibility(View.VISIBLE);
               noresponceTextView.setText(responce.payload.get(0).message);
           }else{
               CommonUtil.showAlert(this,responce.payload.get(0).message);
           }
        }

    }
    /**
     * Lazy creation with a null check. This must run before showProgressDialog or
     * hideProgressDialog, which dereference progressDialog without a check.
     */
    private void initProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this, R.drawable.loader_big);
        }
    }

    /**
     * This function used to show the Progress Dialog.
     */
    private void showProgressDialog() {
        // Checking isShowing keeps a repeated call from showing the dialog twice.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * This function used to hide the Progress Dialog.
     */
    private void hideProgressDialog() {
        // Dismisses only a visible dialog, so calling this on both callback paths is harmless when
        // it is already hidden.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
