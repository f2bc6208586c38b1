/*
 * On creation, fetches evaluation parameters from the REST activity service and lists them through
 * EvaluationParameterAdapter. The caller's previously chosen IDs, passed in "eval_params_id", go
 * to the adapter. The back arrow, Done and the system back button all go through goBack, which
 * returns the adapter's selection as RESULT_OK and finishes.
 */
package com.galtaza.sibofix.magazine.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtaza.sibofix.R;
import com.galtaza.sibofix.magazine.adapters.EvaluationParameterAdapter;
import com.galtaza.sibofix.magazine.envelopes.MagazineEvalParamEnvelope;
import com.galtaza.sibofix.magazine.responses.MagazineEvaluateParamsResponse;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EvaluationParameterActivity extends AppCompatActivity {

    private Context context;
    private ListView listViewParams;
    private ImageView ivBack;
    private TextView tvNoDataFound, tvDone;
    private EvaluationParameterAdapter adapter;
    private CustomProgressDialog progressDialog;
    private String evalParams;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_parameter);
        initViews();
        initOnClickListeners();

        callMediaEvalParamsService();
    }

    private void initViews() {
        // context has to be assigned before the progress dialog is built from it here and before
        // the request in onCreate uses it.
        context = this;
        progressDialog = new CustomProgressDialog(context, R.drawable.loader_small);
        ivBack = findViewById(R.id.ivBack);
        listViewParams = findViewById(R.id.listViewParams);
        tvNoDataFound = findViewById(R.id.tvNoDataFound);
        tvDone = findViewById(R.id.tvDone);

        // The string may be null when the caller leaves the extra out; it is passed to the adapter
        // unchanged.
        evalParams = getIntent().getStringExtra("eval_params_id");
    }

    private void initOnClickListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Routing system back through goBack means leaving this way also reports RESULT_OK with
        // the selection instead of the default cancel.
        goBack();
    }

    private void callMediaEvalParamsService() {
        progressDialog.show();
        // Sends the employee ID, domain name, auth key and app version from shared preferences;
        // the dialog shown just before is dismissed in both callbacks.
        RapportApplication.getRestClient().getActivityService().getAllEvalParam(SharedPreferenceUtil.getEmployeeID(context),
                SharedPreferenceUtil.getDoaminName(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), new Callback<MagazineEvaluateParamsResponse>() {
                    @Override
                    public void success(MagazineEvaluateParamsResponse responseTemp, Response response) {

                        // Only the first payload element is read; a null parameter list shows the
                        // no-data text and hides the list.
                        if (responseTemp.getPayload()[0].getEvalParams() != null) {
                            updateAdapter(responseTemp.getPayload()[0].getEvalParams());
                            tvNoDataFound.setVisibility(View.GONE);
                            listViewParams.setVisibility(View.VISIBLE);
                        } else {
                            tvNoDataFound.setVisibility(View.VISIBLE);
                            listViewParams.setVisibility(View.GONE);
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                        // The list is left as it was, and the error's text is shown as an alert.
                        CommonUtil.showAlert(context, error.toString());
                    }
                });
    }

    private void updateAdapter(ArrayList<MagazineEvalParamEnvelope> envelope) {
        // A new adapter is built for each response, receiving the preselected IDs string along
        // with the data.
        adapter = new EvaluationParameterAdapter(context, envelope, evalParams);
        listViewParams.setAdapter(adapter);
    }

    private void goBack() {
        Intent intent = new Intent();
        // If the fetch failed or has not yet returned, adapter is null, and the result carries no
        // extras but is still RESULT_OK.
        if (adapter != null) {
            Log.d("list_data", adapter.getSelectedList());
            intent.putExtra("users", adapter.getSelectedList());
            intent.putExtra("users_size", adapter.getSelectedListSize());
        }
        setResult(RESULT_OK, intent);
        finish();
    }
}
