/*
 * Shows a list of templates fetched from a server. onCreate stores a fixed base address and the
 * "domain" string from the launching intent in ZalvelixSharedPreference, then builds the views and
 * starts the first fetch. createTemplateData reads both values back from that preference to build
 * the Retrofit call. The refresh icon clears templateList and fetches again. On success the
 * returned templates go to populateData, which binds them to the list through TemplateAdapter.
 */
package com.zalvelix.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.OkHttpClient;
import com.galtaza.sibofix.R;
import com.zalvelix.adapters.TemplateAdapter;
import com.zalvelix.helpers.AppConstant;
import com.zalvelix.helpers.CommonUtil;
import com.zalvelix.helpers.ZalvelixSharedPreference;
import com.zalvelix.webservices.RequestInterface;
import com.zalvelix.webservices.response.Template;
import com.zalvelix.webservices.response.TemplateListResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class TemplateActivity extends Activity {

    private ListView template_list_view;
    private ZalvelixSharedPreference preference;
    private List<Template> templateList;
    private ProgressBar progressBar;

    private TextView title;
    private ImageView refreshImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setContentView(R.layout.template_activity);
        // getExtras() is read without a null check, so the launching intent must carry extras; a
        // missing "domain" value is saved as null.
        String domain = getIntent().getExtras().getString("domain");

        preference = new ZalvelixSharedPreference(this);
        // This save must come before createTemplateData, which reads getBaseUrl() and getDomain()
        // back from the preference to build the request.
        preference.savePreferences("http://greetings.example:8080/VideoGreetingServices/", domain);
        initViews();
        createTemplateData();
    }

    private void initViews() {
        template_list_view = (ListView) findViewById(R.id.template_list_view);
        refreshImageView = (ImageView) findViewById(R.id.refreshImageView);
        refreshImageView.setVisibility(View.VISIBLE);

        // The title is looked up by the support library's id, so the layout must contain a view
        // with that id or the next line throws.
        title = (TextView) findViewById(android.support.v4.R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText(getResources().getString(R.string.templates));

        refreshImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the field does not touch the adapter already set, so a failed refresh
                // keeps showing the old rows, because populateData runs only on success.
                templateList = null;
                createTemplateData();
            }
        });
    }

    private void createTemplateData() {
        // A new dialog is made for each fetch, and both the success and the failure callback close
        // it.
        final ProgressDialog pDialog = new ProgressDialog(this);
        CommonUtil.showPDialog(pDialog, false, "Fetching templates from server. Please wait...", this);

        OkHttpClient okHttpClient = new OkHttpClient();

        // A fresh OkHttp client and Retrofit adapter are built on every fetch, using whatever base
        // address is saved in the preference at that moment.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(preference.getBaseUrl())
                .setClient(new OkClient(okHttpClient))
                .build();
        RequestInterface api = restAdapter.create(RequestInterface.class);
        // Page number and page size come from AppConstant; Retrofit delivers this callback on the
        // main thread, so views can be changed inside it.
        api.getTemplateList(AppConstant.PAGE_NO, AppConstant.TEMPLATE_SIZE, preference.getDomain(), new Callback<TemplateListResponse>() {
            @Override
            public void success(TemplateListResponse templateListResponse, Response response) {
                CommonUtil.closePDialog(pDialog);
                // The server's list replaces any earlier one; a null list is turned into an empty
                // one by populateData.
                templateList = templateListResponse.getPayload().getTemplates();
                populateData();
                Log.d("TAG_SUCCESS", response.getStatus() + "");
                Log.d("TAG_BODY", response.getBody() + "");
                Log.d("TAG_LEVEL", templateListResponse.getPayload().getTemplates() + "");
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("TAG_FAILURE", error.getMessage() + "");
                CommonUtil.closePDialog(pDialog);
                CommonUtil.showToast(TemplateActivity.this, error.getMessage(), Toast.LENGTH_SHORT);
            }
        });
    }

    private void populateData() {
        // A null list becomes an empty one, so the adapter gets a list in every case and the view
        // shows no rows.
        if (templateList == null) {
            templateList = new ArrayList<Template>();
        }
        // A new adapter is set on each call instead of updating the old one, so a refresh replaces
        // everything the list shows.
        TemplateAdapter adapter = new TemplateAdapter(this, templateList);
        template_list_view.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // Closes the activity without calling the superclass back handler.
        finish();
    }
}
