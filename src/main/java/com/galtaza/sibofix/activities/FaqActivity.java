/*
 * Opens the FAQ page in a WebView. The page URL carries the stored employee id, domain and auth
 * key from SharedPreferenceUtil. A progress dialog appears at once and closes when a page finishes
 * loading, or straight away if the device is offline. Load errors show both a toast and an alert.
 * Clicked links load in the same view. stripQuery removes the query part of every URL before it is
 * logged.
 */
package com.galtaza.sibofix.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.galtaza.sibofix.R;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.util.NetworkUtil;

public class FaqActivity extends Activity {
    private TextView headerTextview;
    private WebView faqWebview;
    private ProgressDialog progressBar;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq_activity);
        // This layout shares a header that has a next button. The button is hidden because this
        // screen has no next step.
        findViewById(R.id.next).setVisibility(View.INVISIBLE);
        headerTextview = (TextView) findViewById(R.id.headerTextview);
        faqWebview = (WebView) findViewById(R.id.faqWebview);
        headerTextview.setText("FAQ");

        faqWebview.getSettings().setJavaScriptEnabled(true);

        faqWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // One dialog is made here and reused by onReceivedError, so each later error shows the
        // same dialog again with the new title and message.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // Shown immediately; onPageFinished dismisses it, or the offline branch below does.
        progressBar = ProgressDialog.show(this, "", "Loading...");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FaqActivity.this.finish();
            }
        });
        // Offline, nothing is loaded and the dialog is dismissed. The WebView stays empty and no
        // message is shown.
        if (NetworkUtil.getConnectivityStatus(this) != NetworkUtil.TYPE_NOT_CONNECTED) {
            faqWebview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.i("", "Processing webview url click..." + stripQuery(url));
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.i("", "Finished loading URL: " + stripQuery(url));
                    // onPageFinished fires for every page, including pages reached from clicked
                    // links. The check skips dismissing a dialog that is already closed.
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Log.e("", "FailingUrl: " + stripQuery(failingUrl));
                    Log.e("", "Error: " + description);
                    Toast.makeText(FaqActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
                    alertDialog.setTitle("Error");
                    alertDialog.setMessage(description);
                    // The OK handler does nothing itself. The AlertDialog button closes the dialog
                    // by default.
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    alertDialog.show();
                }
            });
            // The credentials go in the query string, which is why the logging callbacks above
            // pass URLs through stripQuery.
            faqWebview.loadUrl("https://faq.example//xome/custom/faq/list_title_list/?userId=" + SharedPreferenceUtil.getEmployeeID(this) + "&domain=" + SharedPreferenceUtil.getDoaminName(this) + "&authKey=" +  SharedPreferenceUtil.getAuthKey(this));
        } else {
            progressBar.dismiss();
        }

    }

    /** Drops the query string so that credentials in the URL do not reach the log. */
    private static String stripQuery(String url) {
        if (url == null) {
            return null;
        }
        // Example: "host/faq?userId=7&authKey=k" has '?' at index 8, so the result is "host/faq".
        // With no '?', indexOf returns -1 and the URL is returned unchanged.
        int queryStart = url.indexOf('?');
        return queryStart < 0 ? url : url.substring(0, queryStart);
    }
}
