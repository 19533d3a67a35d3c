/*
 * LinearLayout wrapper around an Android WebView and a progress bar. init inflates widget_web_view
 * into this view. setupWebView then finds the children, configures JavaScript, zoom and caching,
 * and loads the URL. It also installs a client that can stop a page when offline and reveals the
 * page 100 ms after it finishes. loadUrl forwards to the inner view, so it works only after
 * setupWebView has run.
 */
package com.galranix.cardiac.core.tools.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import org.aedmap.swissheart.R;

import unnamed.ActivityHost;
import unnamed.AlertDialogBuilder;

public class WebView extends LinearLayout {

    public LinearLayout container;
    public android.webkit.WebView webView;
    public ProgressBar progressBar;
    public Context context;
    public ActivityHost app;

    public WebView(Context context) {
        super(context);
        init(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        // The application context must be an ActivityHost; otherwise this cast throws while the
        // view is being constructed.
        app = (ActivityHost) context.getApplicationContext();
        // inflate with this as the root returns this, so container is the widget itself.
        container = (LinearLayout) LinearLayout.inflate(getContext(), R.layout.widget_web_view, this);

    }

    public void setupWebView(String url, boolean needCheckConnection) {
        webView = container.findViewById(R.id.webView);
        progressBar = container.findViewById(R.id.progress);

        // JavaScript is enabled so that javascript: URLs passed to loadUrl, such as Web's
        // statistics updates, can run. LOAD_NO_CACHE together with clearCache(true), which also
        // deletes disk files, makes every load fetch fresh content.
        android.webkit.WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        Log.d("MEDICAL_EQUIPMENT"," setupWebView  with  " + url);

        webView.clearCache(true);
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            // Recomputed at every page start, so it describes only the most recent load.
            private boolean stoppedOffline;

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                // Checked only when needCheckConnection is true. A page started while offline
                // shows the connection alert inside this view, hides the web view and stops
                // loading.
                stoppedOffline = needCheckConnection && !app.getAppSettings().isNetworkConnected();
                if (stoppedOffline) {
                    AlertDialogBuilder.show(
                            context.getResources().getString(R.string.connection_issue),
                            "ERR",
                            0xffff0000,
                            container
                    );
                    webView.setVisibility(GONE);
                    view.stopLoading();
                }
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                super.onPageFinished(view, url);
                // Copied before the delay so the decision uses the state of the load that just
                // finished, even if another page starts within the 100 ms. The progress bar is
                // hidden either way.
                final boolean keepHidden = stoppedOffline;
                Handler mHandler = new Handler();
                mHandler.postDelayed(() -> {
                    progressBar.setVisibility(GONE);
                    if (!keepHidden) {
                        webView.setVisibility(VISIBLE);
                    }
                }, 100);
            }
        });
    }

    public void loadUrl(String data) {
        webView.loadUrl(data);
    }
}
