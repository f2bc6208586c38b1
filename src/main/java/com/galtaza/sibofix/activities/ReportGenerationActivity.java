/*
 * Loads report configurations for the signed-in employee and lists them. onCreate builds the views
 * and the progress dialog, then starts one asynchronous request with identifiers read from shared
 * preferences. On success, the first payload's configs and the payload itself go to
 * ReportGenerationAdapter. showAction opens ReportActionActivity for a chosen entry.
 */
package com.galtaza.sibofix.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtaza.sibofix.R;
import com.galtaza.sibofix.adapters.activities.ReportGenerationAdapter;
import com.galtaza.sibofix.model.activities.ReportConfigResponse;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReportGenerationActivity extends Activity {
	private ListView listView;
	private Context context;
	private ReportGenerationAdapter adapter;
	private CustomProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_generation);
		initViews();
		// initViews must run first, because initService shows progressDialog and reads preferences
		// through context, and both are set there.
		initService();

	}

	private void initViews() {
		context = this;
		listView = (ListView) findViewById(R.id.listView);
		progressDialog = new CustomProgressDialog(this,
				R.drawable.loader_big);

		// The header's next control is hidden, so back is the only header action and it simply
		// closes the screen.
		findViewById(R.id.next).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.headerTextview)).setText("Reports");
		((ImageView) findViewById(R.id.back))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();

					}
				});
	}

	private void initService() {
		progressDialog.show();
		RapportApplication.getRestClient().getActivityService()
				.getReportConfig(SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context),
						SharedPreferenceUtil.getAuthKey(context),SharedPreferenceUtil.getVersion(context),new Callback<ReportConfigResponse>() {

							@Override
							public void success(
									ReportConfigResponse responseData,
									Response arg1) {
								// Only the first payload element is used; when it is null the list
								// stays empty, but the dialog is still dismissed below.
								if (responseData.getPayload()[0] != null) {
									setAdapter(responseData.getPayload()[0].getConfigs(), responseData.getPayload()[0]);
								}
								progressDialog.dismiss();

							}

							@Override
							public void failure(RetrofitError error) {
								// On failure the loader is closed and nothing else is shown to the
								// user.
								progressDialog.dismiss();

							}
						});
	}

	private void setAdapter(List<ReportConfigResponse.ReportConfig> reportConfigList,
			ReportConfigResponse.Payload payload) {
		adapter = new ReportGenerationAdapter(reportConfigList, context,payload);
		listView.setAdapter(adapter);

	}

	/**
	 * Passes the chosen id as "uuid" and the payload as "payload", and opens ReportActionActivity
	 * with request code 1.
	 */
	public void showAction(long id, ReportConfigResponse.Payload payload) {
		Intent intent = new Intent(this, ReportActionActivity.class);
		intent.putExtra("uuid", id);
		intent.putExtra("payload", payload);
		startActivityForResult(intent, 1);
	}

}
