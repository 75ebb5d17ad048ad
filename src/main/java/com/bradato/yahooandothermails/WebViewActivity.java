/*
 * Web page viewer whose title and URL arrive as the "title" and "link" intent extras. onCreate
 * shows a banner, preloads an interstitial and hands the link to loadPage. loadPage installs a
 * client that keeps navigation inside the WebView, sets caching and JavaScript, and loads the page
 * only when isNetworkAvailable reports a connection. Back walks the web history before leaving,
 * and the refresh item reloads the original link rather than the current page. The home arrow and
 * refresh both request an interstitial first.
 */
package com.bradato.yahooandothermails;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

public class WebViewActivity extends AppCompatActivity {
    WebView browser;
    /**
     * Static reference to the latest instance, passed to AdManager when interstitials are loaded
     * and shown.
     */
    public static Activity activity;
    LinearLayout noConnectionLayout;
    public static LinearLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        activity = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        setTitle(getIntent().getStringExtra("title"));


        browser = findViewById(R.id.browser);
        noConnectionLayout = findViewById(R.id.noConnection);
        adContainer  = findViewById(R.id.unitAd);
        AdManager.showSmartBanner(this,adContainer);
        AdManager.loadInterstitial(activity);

        loadPage(getIntent().getStringExtra("link"));
    }

    @SuppressLint("JavascriptInterface")
    private void loadPage(String url){

        browser.setWebViewClient(new WebViewClient() {
            // One progress dialog per page load: it is created on the first resource of a load and
            // cleared when the page finishes, so the next load creates a fresh one.
            ProgressDialog progressDialog;
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onLoadResource(WebView view, String url) {
                if (progressDialog == null) {

                    progressDialog = new ProgressDialog(WebViewActivity.this);
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();
                }
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Cleared even when it was already dismissed, so the next onLoadResource shows
                    // a new dialog.
                    progressDialog = null;
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });


        // The app cache is capped at 5 * 1024 * 1024 = 5,242,880 bytes and kept in the app's cache
        // directory.
        browser.getSettings().setAppCacheMaxSize( 5 * 1024 * 1024 ); // 5MB
        browser.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath() );
        browser.getSettings().setAllowFileAccess(true);
        browser.getSettings().setAppCacheEnabled(true);
        browser.getSettings().setJavaScriptEnabled(true);

        // When offline the URL is not loaded; only the no-connection view is shown. The online
        // branch sets the default cache mode back.
        if ( !isNetworkAvailable() ) { // loading offline
            browser.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK );
            noConnectionLayout.setVisibility(View.VISIBLE);
        }else {
            browser.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            noConnectionLayout.setVisibility(View.GONE);
            browser.loadUrl(url);
        }
    }
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network or when it is not connected yet.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the pages visited inside the WebView; it closes the activity
        // only when no history is left.
        if(browser.canGoBack())
            browser.goBack();
        else
            super.onBackPressed();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                AdManager.showInterstitial(activity,false);
                super.onBackPressed();
                return true;
            case R.id.action_refresh:
                AdManager.showInterstitial(activity,false);

                // Reloads the intent's link and re-runs the network check, so a refresh returns to
                // the starting page and, once the device is back online, hides the no-connection
                // view.
                loadPage(getIntent().getStringExtra("link"));
                return true;
            default:
                Toast.makeText(WebViewActivity.this,"Sorry some Error block app",Toast.LENGTH_LONG).show();
        }
        return super.onOptionsItemSelected(item);
    }
}
