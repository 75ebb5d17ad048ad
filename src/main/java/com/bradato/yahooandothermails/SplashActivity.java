/*
 * Splash screen that starts the ad SDK, copies stored ad settings into AdConfig and, after a
 * delay, offers a Go button that leads to HomeActivity. Two delayed tasks share the adLoaded flag.
 * The 4-second task runs the consent check and loads an interstitial when the interstitial ID is
 * longer than two characters. The 7-second task hides the progress view, repeats that work only if
 * the first task skipped it, and shows the button. Tapping Go starts HomeActivity, requests an
 * interstitial and finishes the splash.
 */
package com.bradato.yahooandothermails;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bradato.yahooandothermails.ads.AdInitializer;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public class SplashActivity extends AppCompatActivity implements AdListener {

    /**
     * Static, so other classes can read and write the same LOGINAPP preferences through one shared
     * editor.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    ConsentForm consentForm;
    /**
     * Set only by the 4-second task, so the 7-second task knows whether the consent check and
     * loading still need doing.
     */
    boolean adLoaded = false;

    LinearLayout progressLayout;
    Button goButton;
    Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        AdInitializer.initialize(this);

        prefs = getApplicationContext().getSharedPreferences(
                "LOGINAPP", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        AdManager.loadRemoteConfig(this);

        // Each read falls back to the current AdConfig value, so a key that was never stored
        // leaves the built-in default in place.
        AdConfig.admobBannerId = prefs.getString("admBanner", AdConfig.admobBannerId);
        AdConfig.admobInterstitialId = prefs.getString("Interstitial", AdConfig.admobInterstitialId);
        AdConfig.publisherId = prefs.getString("publisherID", AdConfig.publisherId);

        AdConfig.fbBannerId = prefs.getString("fbBanner", AdConfig.fbBannerId);
        AdConfig.fbRectangleBannerId = prefs.getString("fbRectangleBanner", AdConfig.fbRectangleBannerId);
        AdConfig.fbInterstitialId = prefs.getString("fbInterstitial", AdConfig.fbInterstitialId);
        AdConfig.enableFbAds = prefs.getBoolean("enableFbAds", AdConfig.enableFbAds);

        goButton = findViewById(R.id.btnGo);

        progressLayout = findViewById(R.id.progressBarLayout);

        // The first load uses whatever IDs AdConfig holds at this moment; the delayed tasks may
        // load again later.
        AdManager.loadInterstitial(this);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An ID of three or more characters passes. An empty or two-character ID skips
                // this task and leaves adLoaded false, so the 7-second task does the work instead.
                if (AdConfig.admobInterstitialId.length() > 2) {
                    consentForm = new ConsentForm.ConsentFormBuilder(SplashActivity.this).withPrivacyUrl(AdConfig.privacyPolicyUrl).withPublisherId(AdConfig.publisherId).build();
                    consentForm.checkConsent(new ConsentForm.ConsentFormListener() {
                        @Override
                        public void onResult(boolean result) {

                        }
                    });
                    AdManager.loadInterstitial(SplashActivity.this);
                    adLoaded= true;
                }

            }
        },4000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressLayout.setVisibility(View.GONE);
                if(!adLoaded) {
                    consentForm = new ConsentForm.ConsentFormBuilder(SplashActivity.this).withPrivacyUrl(AdConfig.privacyPolicyUrl).withPublisherId(AdConfig.publisherId).build();
                    consentForm.checkConsent(new ConsentForm.ConsentFormListener() {
                        @Override
                        public void onResult(boolean result) {

                        }
                    });
                    AdManager.loadInterstitial(SplashActivity.this);
                 }
                goButton.setVisibility(View.VISIBLE);
            }
        },7000);


        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent homeActivity = new Intent(getApplicationContext(),
                        HomeActivity.class);
                // HomeActivity is started before finish(), so the splash leaves the back stack
                // only once the home screen has been launched.
                startActivity(homeActivity);
                AdManager.showInterstitial(SplashActivity.this,false);

                finish();

                AdManager.showInterstitial(SplashActivity.this,false);
            }
        });


    }

    @Override
    protected void onDestroy() {
        // Steps still pending when the splash screen closes are dropped.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
