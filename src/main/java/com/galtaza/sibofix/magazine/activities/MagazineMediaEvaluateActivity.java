/*
 * Lets the user rate one magazine media item and attach a text description. onCreate fetches the
 * evaluation parameters for the magazine id from the intent and hands them to an adapter shown in
 * a full-height list. Submit reads the adapter's collected values through validateData and posts
 * them with the ids and the typed description. A reply with response code 1900 shows its message
 * and closes the screen; any other non-empty message is shown while the screen stays open.
 */
package com.galtaza.sibofix.magazine.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.magazine.adapters.MagazineMediaEvaluateAdapter;
import com.galtaza.sibofix.magazine.envelopes.MagazineEval;
import com.galtaza.sibofix.magazine.envelopes.MagazineEvalParamEnvelope;
import com.galtaza.sibofix.magazine.responses.MagazineCommonResponses;
import com.galtaza.sibofix.magazine.responses.MagazineEvaluateParamsResponse;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MagazineMediaEvaluateActivity extends AppCompatActivity {
	private Context context;
	/**
	 * Both come from intent extras and default to 0 when the caller omits them.
	 */
	private long magazineId, mediaId;
	private ExpandableHeightListView listViewParams;
	private ArrayList<MagazineEvalParamEnvelope> list;
	private MagazineMediaEvaluateAdapter adapter;
	private EditText etMessage;
	private Button btnSubmit;
	private CustomProgressDialog progressDialog;
	/**
	 * Starts as an empty map and is replaced at submit time by the adapter's getEvalData result,
	 * if an adapter exists.
	 */
	private Map<Long, Integer> evalParamMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_magazine_media_evaluate);
		initViews();
		initClickListeners();
		// Offline, the parameters are never fetched, the adapter stays null, and a later submit
		// sends the empty map.
		if (NetworkUtil.getConnectivityStatus(context)!=NetworkUtil.TYPE_NOT_CONNECTED) {
			callEvalParamsService();
		} else {
			CommonUtil.showAlert(context, "No internet connection");
		}
	}

	private void initViews() {
		context = this;
		progressDialog = new CustomProgressDialog(context, R.drawable.loader_big);
		findViewById(R.id.next).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.headerTextview)).setText("");
		ImageView imgView = (ImageView) findViewById(R.id.back);
		imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		magazineId = getIntent().getLongExtra("magazine_id", 0);
		mediaId = getIntent().getLongExtra("media_id", 0);
		listViewParams = (ExpandableHeightListView) findViewById(R.id.listViewParams);
		etMessage = (EditText) findViewById(R.id.etMessage);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		evalParamMap = new HashMap<>();
	}

	private void initClickListeners() {
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				validateData();
			}
		});
	}

	private void validateData() {
		// The adapter is null when parameters never loaded or came back null; the submission then
		// carries the empty map created in initViews. Connectivity is the only check made before
		// sending.
		if (adapter!=null) {
			evalParamMap = adapter.getEvalData();
		}
		if (NetworkUtil.getConnectivityStatus(context)!=NetworkUtil.TYPE_NOT_CONNECTED) {
			callSubmitEvalService();
		} else {
			CommonUtil.showAlert(context, "No internet connection");
		}
	}

	private void callEvalParamsService() {
		progressDialog.show();
		RapportApplication.getRestClient().getActivityService().getMagazineEvalParam(magazineId, SharedPreferenceUtil.getEmployeeID(context),
				SharedPreferenceUtil.getDoaminName(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context),
				new Callback<MagazineEvaluateParamsResponse>() {
					@Override
					public void success(MagazineEvaluateParamsResponse responses, Response arg1) {
						// Payload element 0 must exist. When its parameter list is null, no
						// adapter is built and only an alert is shown.
						if (responses.getPayload()[0].getEvalParams()!=null) {
							updateAdapter(responses.getPayload()[0].getEvalParams());
						} else {
							CommonUtil.showAlert(context, "No magazine evaluation parameters found.");
						}
						progressDialog.dismiss();
					}

					@Override
					public void failure(RetrofitError retrofitError) {
						progressDialog.dismiss();
						CommonUtil.showAlert(context, retrofitError.toString());
					}
				});
	}

	/**
	 * Each call builds a new adapter. setExpanded(true) makes the list lay out every row at full
	 * height instead of scrolling them inside itself.
	 */
	private void updateAdapter(ArrayList<MagazineEvalParamEnvelope> evaluateParamList) {
		list = evaluateParamList;
		adapter = new MagazineMediaEvaluateAdapter(context, evaluateParamList);
		listViewParams.setAdapter(adapter);
		listViewParams.setExpanded(true);
		listViewParams.setDivider(null);
	}

	private void callSubmitEvalService() {
		MagazineEval magazineEval = new MagazineEval();
		magazineEval.setMagazineId(magazineId);
		magazineEval.setMediaId(mediaId);
		// The description is sent as typed, and may be empty.
		magazineEval.setDescription(etMessage.getText().toString());
		magazineEval.setEvalParamMap(evalParamMap);
		progressDialog.show();
		RapportApplication.getRestClient().getActivityService().evaluateMedia(magazineEval, SharedPreferenceUtil.getEmployeeID(context),
				SharedPreferenceUtil.getDoaminName(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context),
				new Callback<MagazineCommonResponses>() {
					@Override
					public void success(MagazineCommonResponses responses, Response arg1) {
						// The response code is compared as a number here. 1900 is treated as
						// success and closes the screen; otherwise the screen stays open so the
						// user can submit again.
						if ((responses.getPayload()[0].getResponseCode()!=null) && (responses.getPayload()[0].getResponseCode().intValue()==1900)) {
							CommonUtil.showAlert(context, responses.getPayload()[0].getMessage());
							goBack();
						} else if (!TextUtils.isEmpty(responses.getPayload()[0].getMessage())) {
							CommonUtil.showAlert(context, responses.getPayload()[0].getMessage());
						}
						progressDialog.dismiss();

					}

					@Override
					public void failure(RetrofitError retrofitError) {
						progressDialog.dismiss();
						CommonUtil.showAlert(context, retrofitError.toString());
					}
				});
	}

	/**
	 * Closes without setting a result for the caller.
	 */
	private void goBack() {
		finish();
	}

}
