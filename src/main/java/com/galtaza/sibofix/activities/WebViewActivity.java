/*
 * Loads the url into a WebView and tracks two flags through its WebViewClient. hasLoadError is set
 * by onReceivedError. isMediaPlayed is set by onPageFinished only while no error has been seen,
 * and hasLoadError is never reset, so a session that hit an error is not reported as played even
 * after a later page loads. Back walks the WebView history first and returns the result only when
 * no history is left.
 */
package com.galtaza.sibofix.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.galtaza.sibofix.R;

/**
 * Shows the "url" extra in a WebView: links from texts, and pdf media through an online viewer.
 * Media callers start it for a result: on back it returns RESULT_OK with their magazine_id,
 * media_id, isPointTaken and media_pos, and isMediaPlayed once the page has loaded.
 */
public class WebViewActivity extends Activity {

    private WebView webView;
    private ProgressBar progressBar;
    private boolean isMediaPlayed;
    private boolean hasLoadError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.pbWebView);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                if (!hasLoadError) {
                    isMediaPlayed = true;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e(WebViewActivity.class.getName(), "Error: " + description);
                hasLoadError = true;
                progressBar.setVisibility(View.GONE);
            }
        });

        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        } else {
            // Without a url the screen closes at once without setting a result, so the caller
            // receives RESULT_CANCELED and no data.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        Intent dataIntent = new Intent();
        dataIntent.putExtra("isMediaPlayed", isMediaPlayed);
        // These lines echo the caller's extras back unchanged. Missing ids become 0, and a missing
        // isPointTaken becomes true.
        dataIntent.putExtra("magazine_id", getIntent().getLongExtra("magazine_id", 0));
        dataIntent.putExtra("media_id", getIntent().getLongExtra("media_id", 0));
        dataIntent.putExtra("isPointTaken", getIntent().getBooleanExtra("isPointTaken", true));
        dataIntent.putExtra("media_pos", getIntent().getIntExtra("media_pos", 0));
        setResult(RESULT_OK, dataIntent);
        finish();
    }
}
