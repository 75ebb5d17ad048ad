/*
 * Shows banner and interstitial ads from either the Google Mobile Ads library or the Facebook ads
 * library, and checks AdConfig.enableFbAds on each call to choose between them. Banners are added
 * to a LinearLayout that the caller supplies. Interstitials depend on shared static state:
 * loadInterstitial must run first to create the ad that showInterstitial later shows, and a
 * counter limits item-triggered shows to AdConfig.interstitialFrequency. loadRemoteConfig restores
 * saved ids, then downloads new ones on a worker thread and applies them.
 */
package com.bradato.yahooandothermails;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class AdManager {

    /**
     * Counts item-triggered showInterstitial calls since the last reset. It is static, so every
     * caller shares it.
     */
    public static int interstitialCounter;
    /**
     * Created by loadInterstitial on the AdMob path. It is null until then, so showInterstitial
     * checks for null before using it.
     */
    public static InterstitialAd admobInterstitial;
    /**
     * Created by loadFacebookInterstitial. Its listener shows the ad as soon as a load finishes.
     */
    public static com.facebook.ads.InterstitialAd facebookInterstitial;
    public static int bannerCounter;

    /**
     * On the AdMob path the layout is left GONE after the ad request, and the listener makes it
     * visible only once an ad loads, so a failed load takes up no space. With Facebook ads
     * enabled, the height-50 Facebook banner is used instead.
     */
    @SuppressLint("MissingPermission")
    public static void showSmartBanner(Activity activity, LinearLayout mainLayout) {
        if (!AdConfig.enableFbAds) {
            mainLayout.setVisibility(View.VISIBLE);
            final AdView bannerView = new AdView(activity);
            bannerView.setAdUnitId(AdConfig.admobBannerId);
            bannerView.setAdSize(AdSize.SMART_BANNER);
            bannerView.loadAd(AdBuilder.buildRequest(activity));
            mainLayout.setVisibility(View.GONE);
            mainLayout.addView(bannerView);
            bannerView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mainLayout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            AdManager.showFacebookBanner50(activity, mainLayout);
        }
    }

    /**
     * Follows the same flow as showSmartBanner but with AdMob's 300x250 size. The Facebook path
     * uses the rectangle unit id at height 250.
     */
    @SuppressLint("MissingPermission")
    public static void showMediumRectangleBanner(Activity activity, LinearLayout mainLayout) {
        if (!AdConfig.enableFbAds) {
            mainLayout.setVisibility(View.VISIBLE);
            final AdView bannerView = new AdView(activity);
            bannerView.setAdUnitId(AdConfig.admobBannerId);
            bannerView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            bannerView.loadAd(AdBuilder.buildRequest(activity));
            mainLayout.setVisibility(View.GONE);
            mainLayout.addView(bannerView);
            bannerView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mainLayout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            AdManager.showFacebookRectangleBanner(activity, mainLayout);
        }
    }
    @SuppressLint("MissingPermission")
    public static void showLargeBanner(Activity activity, LinearLayout mainLayout) {
        if (!AdConfig.enableFbAds) {
            mainLayout.setVisibility(View.VISIBLE);
            final AdView bannerView = new AdView(activity);
            bannerView.setAdUnitId(AdConfig.admobBannerId);
            bannerView.setAdSize(AdSize.LARGE_BANNER);
            bannerView.loadAd(AdBuilder.buildRequest(activity));
            mainLayout.setVisibility(View.GONE);
            mainLayout.addView(bannerView);
            bannerView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mainLayout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            AdManager.showFacebookBanner90(activity,mainLayout);
        }
    }


    /**
     * The Facebook banners have no load listener and do not change the layout's visibility, so the
     * slot looks the same whether the load succeeds or fails.
     */
    public static void showFacebookBanner90(Activity activity, LinearLayout mainLayout) {
        com.facebook.ads.AdView bannerView = new com.facebook.ads.AdView(activity,AdConfig.fbBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_90);
        mainLayout.addView(bannerView);
        bannerView.loadAd();
    }

    public static void showFacebookBanner50(Activity activity, LinearLayout mainLayout) {
        com.facebook.ads.AdView bannerView = new com.facebook.ads.AdView(activity,AdConfig.fbBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        mainLayout.addView(bannerView);
        bannerView.loadAd();
    }

    public static void showFacebookRectangleBanner(Activity activity, LinearLayout mainLayout) {
        com.facebook.ads.AdView bannerView = new com.facebook.ads.AdView(activity,AdConfig.fbRectangleBannerId, com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);
        mainLayout.addView(bannerView);
        bannerView.loadAd();
    }

    /**
     * Only creates the ad and attaches its listener; nothing is loaded here. showInterstitial
     * calls loadAd later, and onAdLoaded then shows the ad at once.
     */
    public static void loadFacebookInterstitial(Activity activity) {

        facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, AdConfig.fbInterstitialId);
        final InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Toast.makeText(activity, "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();

            }

            @Override
            public void onAdLoaded(Ad ad) {
                facebookInterstitial.show();

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        };
        facebookInterstitial.setAdListener(interstitialAdListener);

    }

    /**
     * Must run before showInterstitial. On the AdMob path it starts the first load, and the close
     * listener starts the next load so that a fresh ad is ready for the following show.
     */
    public static void loadInterstitial(Activity activity) {
        if (AdConfig.enableFbAds) {
            loadFacebookInterstitial(activity);
        } else {
            admobInterstitial = new InterstitialAd(activity);
            admobInterstitial.setAdUnitId(AdConfig.admobInterstitialId);
            admobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    loadAdmobInterstitial(activity);
                }
            });
            loadAdmobInterstitial(activity);
        }

    }

    @SuppressLint("MissingPermission")
    public static void loadAdmobInterstitial(Context context) {
        admobInterstitial.loadAd(AdBuilder.buildRequest(context));
    }

    /**
     * When fromItem is false, the method tries to show an ad at once and leaves the counter alone.
     * When fromItem is true, only the call that brings the counter to exactly the frequency makes
     * an attempt: with a frequency of 5, calls 1 to 4 only count and call 5 tries.
     */
    public static void showInterstitial(Activity activity, boolean fromItem) {

        if (fromItem) {
            interstitialCounter = interstitialCounter + 1;
            if (AdConfig.interstitialFrequency == interstitialCounter) {
                if (AdConfig.enableFbAds) {
                    try {
                        facebookInterstitial.loadAd();
                        // On the Facebook path the counter resets once the load is requested,
                        // whether or not the ad later loads. If no ad exists, the counter steps
                        // back so the next item call retries.
                        interstitialCounter = 0;

                    } catch (Exception e) {
                        interstitialCounter--;
                    }
                } else {
                    // If no AdMob ad has finished loading, the counter drops back one below the
                    // frequency so the next call retries. For example, the counter reaches 5, no
                    // ad is loaded, it goes back to 4, and the next call raises it to 5 again.
                    if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                        admobInterstitial.show();
                        interstitialCounter = 0;
                    } else {
                        interstitialCounter--;
                    }
                }
            }
        } else {
            if (AdConfig.enableFbAds) {
                try {
                    // Exceptions here, such as a null ad when loadInterstitial has not run, are
                    // ignored because there is no counter to restore.
                    facebookInterstitial.loadAd();

                } catch (Exception e) {

                }
            } else {
                if (admobInterstitial != null && admobInterstitial.isLoaded())
                    admobInterstitial.show();
            }
        }

    }

    /**
     * The download runs on a new thread because Android does not allow network access on the main
     * thread. The result is then passed to the activity's UI thread.
     */
    public static void loadRemoteConfig(Activity activity) {

        new Thread(new Runnable() {
            // Holds the config lines. It stays empty if the download fails, so the get calls below
            // throw, the error is logged, and nothing is changed.
            ArrayList<String> data = new ArrayList<>();

            @Override
            public void run() {
                try {
                    // Restores the ids saved by an earlier successful fetch, using the current
                    // values as defaults. SplashActivity.prefs must already be set; if a read
                    // throws, the download in the same try block is skipped as well.
                    AdConfig.admobBannerId = SplashActivity.prefs.getString("admBanner", AdConfig.admobBannerId);
                    AdConfig.admobInterstitialId = SplashActivity.prefs.getString("Interstitial", AdConfig.admobInterstitialId);
                    AdConfig.publisherId = SplashActivity.prefs.getString("publisherID", AdConfig.publisherId);
                    AdConfig.fbBannerId = SplashActivity.prefs.getString("fbBanner", AdConfig.fbBannerId);
                    AdConfig.fbRectangleBannerId = SplashActivity.prefs.getString("fbRectangleBanner",AdConfig.fbRectangleBannerId);
                    AdConfig.fbInterstitialId = SplashActivity.prefs.getString("fbInterstitial", AdConfig.fbInterstitialId);
                    AdConfig.enableFbAds = SplashActivity.prefs.getBoolean("enableFbAds", AdConfig.enableFbAds);

                    HttpURLConnection connection = (HttpURLConnection) new URL(AdConfig.configUrl).openConnection();

                    connection.setConnectTimeout(60 * 1000);
                    // At most 8 lines are kept. readLine runs before the count check, so a ninth
                    // line is read but dropped.
                    int length = 8;
                    String inputLine;

                    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    try {
                        int i = 0;
                        while ((inputLine = in.readLine()) != null && i != length) {
                            data.add(inputLine);
                            i++;
                        }
                    } finally {
                        in.close();
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    Log.d("MyTag", e.toString());
                }
                // The fetched ids are written to AdConfig on the UI thread. They affect only ads
                // created after this point, and banners already built keep their old ids.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // Lines: publisher id, banner id, interstitial id, fb banner, fb rectangle, fb interstitial, fb flag
                            if (data.get(1).trim().contains("ca-app")) {
                                AdConfig.publisherId = data.get(0).trim();
                                AdConfig.admobBannerId = data.get(1).trim();
                                AdConfig.admobInterstitialId = data.get(2).trim();

                                AdConfig.fbBannerId = data.get(3).trim();
                                AdConfig.fbRectangleBannerId = data.get(4).trim();
                                AdConfig.fbInterstitialId = data.get(5).trim();
                                // Only the exact text "1" turns Facebook ads on; any other value
                                // turns them off.
                                if (data.get(6).trim().equals("1")) AdConfig.enableFbAds = true;
                                else AdConfig.enableFbAds = false;
                                // Saving these values lets the reads at the top of the worker
                                // thread use them on the next launch, even before that launch's
                                // own download finishes.
                                SplashActivity.prefsEditor.putString("admBanner", AdConfig.admobBannerId);
                                SplashActivity.prefsEditor.putString("Interstitial", AdConfig.admobInterstitialId);
                                SplashActivity.prefsEditor.putString("publisherID", AdConfig.publisherId);
                                SplashActivity.prefsEditor.putString("fbBanner", AdConfig.fbBannerId);
                                SplashActivity.prefsEditor.putString("fbRectangleBanner", AdConfig.fbRectangleBannerId);
                                SplashActivity.prefsEditor.putString("fbInterstitial", AdConfig.fbInterstitialId);
                                SplashActivity.prefsEditor.putBoolean("enableFbAds",AdConfig.enableFbAds);
                                SplashActivity.prefsEditor.commit();
                            }
                        } catch (Exception e) {
                            Log.d("exepGetads", e.toString());

                        }
                    }
                });
            }
        }).start();


    }


}
