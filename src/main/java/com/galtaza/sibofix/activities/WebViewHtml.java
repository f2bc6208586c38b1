/*
 * Loads HTML into a WebView from either a URL or a local file, as xpIsHtmlUrl selects. Link
 * navigation stays inside the view, and the progress bar is hidden when a page finishes or fails.
 * Unlike WebViewActivity it returns no result: back walks the WebView history and then closes
 * normally.
 */
package com.galtaza.sibofix.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.galtaza.sibofix.R;

import java.io.File;

/**
 * Shows HTML content from the "xpHtmlMedia" extra. "xpIsHtmlUrl" tells what it holds: "1" a remote
 * URL (quick-action links), "2" the path of a local file (offline content).
 */
public class WebViewHtml extends Activity {

    private WebView webView;
    private ProgressBar progressBar;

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
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e(WebViewHtml.class.getName(), "Error: " + description);
                progressBar.setVisibility(View.GONE);
            }
        });

        String isHtmlUrl = getIntent().getStringExtra("xpIsHtmlUrl");
        String htmlMedia = getIntent().getStringExtra("xpHtmlMedia");
        // Without content the screen closes immediately.
        if (htmlMedia == null) {
            finish();
            return;
        }
        // Any value other than "2", including null or "1", loads htmlMedia exactly as given.
        if ("2".equals(isHtmlUrl)) {
            // File access is turned on only for the local-file branch.
            webView.getSettings().setAllowFileAccess(true);
            String fileUrl = htmlMedia.startsWith("file:") ? htmlMedia : "file://" + new File(htmlMedia).getAbsolutePath();
            webView.loadUrl(fileUrl);
        } else {
            webView.loadUrl(htmlMedia);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
