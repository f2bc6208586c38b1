/*
 * Shows the list of levels for a user. onCreate takes the base URL, user id, domain and token from
 * the intent extras and saves them in TictacSharedPreference, which the requests here and in
 * PlayActivity read back. It then binds the views and requests the levels. On success it stores
 * the envelope and its level list, and populateData fills the header and the ListView through
 * LevelAdapter; on failure the progress dialog closes and the error appears as a toast.
 */
package com.welvitix.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.OkHttpClient;
import com.galtaza.sibofix.R;
import com.welvitix.adapters.LevelAdapter;
import com.welvitix.api.RequestInterface;
import com.welvitix.api.models.Level;
import com.welvitix.api.models.LevelEnvelope;
import com.welvitix.helpers.CommonUtil;
import com.welvitix.helpers.TictacSharedPreference;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

/**
 * This activity shows the level list to the user
 */
public class TictacActivity extends Activity {

	private TextView tvHeaderMsg;
	private ListView lvLevel;
	private TictacSharedPreference preference;
	/**
	 * Both levelList and levelEnv are assigned in the success callback and read by populateData.
	 */
	private List<Level> levelList;
	private LevelEnvelope levelEnv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tictac);

		// getExtras() must not be null; any missing key yields a null string that is saved as is.
		String baseUrl = getIntent().getExtras().getString("baseUrl");
		String userId = getIntent().getExtras().getString("userId");
		String domain = getIntent().getExtras().getString("domain");
		String token = getIntent().getExtras().getString("token");

		preference = new TictacSharedPreference(this);
		// Saving must come before createLevelData, which reads every request field from the
		// preferences.
		preference.savePreferences(baseUrl, userId, domain, token);

		// initViews must run before the request so that populateData finds the views bound.
		initViews();
		createLevelData();
	}

	/**
	 * initialize view corresponding to views in layout
	 */
	private void initViews() {
		tvHeaderMsg = (TextView) findViewById(R.id.tvHeaderMsg);
		lvLevel = (ListView) findViewById(R.id.lvLevel);
	}

	/**
	 * Get level list from server
	 */
	private void createLevelData() {
		final ProgressDialog pDialog = new ProgressDialog(this);
		CommonUtil.showPDialog(pDialog, false, "Receiving levels from server. Please wait...", this);

		OkHttpClient okHttpClient = new OkHttpClient();

		// setup retrofit adapter with provided base url
		RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(preference.getBaseUrl())
				.setClient(new OkClient(okHttpClient)).build();
		RequestInterface requestInterface = restAdapter.create(RequestInterface.class);

		requestInterface.getLevelList(preference.getUserId(), preference.getDomain(), preference.getToken(),
				new Callback<LevelEnvelope>() {
					@Override
					public void success(LevelEnvelope levelEnvelope, Response response) {
						CommonUtil.closePDialog(pDialog);
						levelEnv = levelEnvelope;
						// Only the first payload element is read, so the payload array must not be
						// empty.
						levelList = levelEnvelope.getPayload()[0].getLevels();
						// Called after both fields are set, since populateData reads levelEnv and
						// levelList.
						populateData();
						Log.d("TAG_SUCCESS", "" + response.getStatus());
						Log.d("TAG_BODY", "" + response.getBody());
						Log.d("TAG_LEVEL", "" + levelEnvelope.getPayload()[0].getLevels());
					}

					@Override
					public void failure(RetrofitError error) {
						Log.d("TAG_FAILURE", "" + error.getMessage());
						CommonUtil.closePDialog(pDialog);
						CommonUtil.showToast(TictacActivity.this, error.getMessage(), Toast.LENGTH_SHORT);
					}
				});
	}

	/**
	 * populate list into listview
	 */
	private void populateData() {
		// The points shown come from the first payload element of the stored envelope.
		tvHeaderMsg.setText("Hi Moderator, you are at  Level 1" + "with total points  "
				+ levelEnv.getPayload()[0].getTotalPoints());
		// A null level list is replaced by an empty one, so the adapter always receives a list and
		// shows no rows.
		if (levelList == null) {
			levelList = new ArrayList<>();
		}
		LevelAdapter adapter = new LevelAdapter(this, levelList);
		lvLevel.setAdapter(adapter);
	}
}
