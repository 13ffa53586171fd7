/*
 * Shows a line's map in a full-screen WebView, loading the URL that getUrlMapa returns for the
 * line in the "LINHA" extra. onCreate hides the action bar, enables geolocation and JavaScript,
 * and hands the URL to loadMap. loadMap installs a WebViewClient that keeps navigation inside the
 * WebView and shows a progress dialog from the first resource load until the page finishes. The
 * WebView is destroyed together with the activity.
 */
package com.solmeren.transportepublico.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.solmeren.piracicaba.transporte.publico.R;
import com.solmeren.transportepublico.model.LineVO;

public class MapViewActivity extends AppCompatActivity {

    private WebView webView;
    private LineVO linha;

    private void loadMap(String url) {
        webView.setWebViewClient(new WebViewClient() {
            // Shared by onLoadResource and onPageFinished; null means no dialog is up, which lets
            // onLoadResource create at most one dialog per page.
            ProgressDialog progressDialog;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every followed link in this same WebView and returns true, so the link is
                // not passed to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // onLoadResource fires for each resource, so this null check stops a new dialog
                // from being created for each one.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(MapViewActivity.this);
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Exceptions raised while dismissing are caught and printed, so they do not escape
                // the callback.
                try {
                    progressDialog.dismiss();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    // Cleared so the next page's first resource load shows a new dialog.
                    progressDialog = null;
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Overview mode together with a wide viewport fits the page to the screen width when it
        // first loads.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        // Enables pinch zoom through the built-in zoom controls.
        webSettings.setBuiltInZoomControls(true);
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_view);
        getSupportActionBar().hide();
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        linha = (LineVO) getIntent().getSerializableExtra("LINHA");
        String url = linha.getUrlMapa();
        System.out.println("URL MAPA "+ url);
        loadMap(url);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, so its resources are released together
        // with the activity.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
