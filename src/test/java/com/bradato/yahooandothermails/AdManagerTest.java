/*
 * Robolectric tests for AdManager and AdConfig. A local HttpServer serves the remote ad config to
 * SplashActivity. Banners are checked for visibility and size. The interstitial counter is traced
 * through AdMob, a failing Facebook load and a network switch. AdConfig and AdManager keep static
 * state that outlives each test, so every test sets the fields it reads and turns enableFbAds off
 * before leaving. The config fetch runs off the main thread, so idleUntil polls the main looper
 * instead of idling once.
 */
package com.bradato.yahooandothermails;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /** Runs the main looper until done, then a little longer for what the fetch thread posts last. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 200 rounds of 50 ms, about 10 seconds. After that it stops
        // waiting, and the asserts that follow fail on their own.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void remoteConfigIsAppliedSavedAndReadOnTheNextStart() throws Exception {
        final String[] body = {"pub-1\nca-app-pub-1/banner\nca-app-pub-1/inter\nfb-banner\nfb-rect\nfb-inter\n1\n"};
        // Counts answered requests, so that the second start can wait for its own fetch.
        final AtomicInteger served = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back when configUrl is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            // The count rises only after the body is written, so served == 2 means the second body
            // has been sent.
            served.incrementAndGet();
        });
        server.start();
        try {
            // The banner id is cleared first, so the wait below can only end once the fetched
            // value has been applied.
            AdConfig.admobBannerId = "";
            AdConfig.configUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/config.txt";
            Robolectric.setupActivity(SplashActivity.class);
            // The wait ends as soon as the banner id matches, and the remaining fields are checked
            // after the extra idle in idleUntil.
            idleUntil(() -> "ca-app-pub-1/banner".equals(AdConfig.admobBannerId));
            assertEquals("pub-1", AdConfig.publisherId);
            assertEquals("ca-app-pub-1/banner", AdConfig.admobBannerId);
            assertEquals("fb-inter", AdConfig.fbInterstitialId);
            assertTrue(AdConfig.enableFbAds);
            assertEquals("ca-app-pub-1/inter", SplashActivity.prefs.getString("Interstitial", null));

            // The next start reads the saved ids; a body without "ca-app" on line 2 changes nothing.
            body[0] = "pub-2\nnot-an-ad-unit\n\n\n\n\n0\n";
            // Both values are cleared so that the asserts made right after setupActivity, before
            // any idling, prove the saved values are read during start.
            AdConfig.admobInterstitialId = "";
            AdConfig.enableFbAds = false;
            Robolectric.setupActivity(SplashActivity.class);
            assertEquals("ca-app-pub-1/inter", AdConfig.admobInterstitialId);
            assertTrue(AdConfig.enableFbAds);
            idleUntil(() -> served.get() == 2);
            assertEquals("pub-1", AdConfig.publisherId);
        } finally {
            // The server stops without waiting for open exchanges.
            server.stop(0);
            // The Facebook flag is reset even when an assert fails, since later tests expect
            // AdMob.
            AdConfig.enableFbAds = false;
        }
    }

    @Test
    public void bannersShowOnceLoadedInTheirSizes() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // With Facebook off, the show methods must build AdMob AdViews, which the size checks
        // below cast to.
        AdConfig.enableFbAds = false;
        AdConfig.admobBannerId = "ca-app-pub-1/banner";
        LinearLayout smart = new LinearLayout(activity), large = new LinearLayout(activity), rectangle = new LinearLayout(activity);
        AdManager.showSmartBanner(activity, smart);
        AdManager.showLargeBanner(activity, large);
        AdManager.showMediumRectangleBanner(activity, rectangle);
        // The container stays GONE until the load result, delivered on the main looper, makes it
        // visible.
        assertEquals(View.GONE, smart.getVisibility());
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, smart.getVisibility());
        // Each show method picks its own size: smart, large and medium rectangle.
        assertEquals(AdSize.SMART_BANNER, ((AdView) smart.getChildAt(0)).getAdSize());
        assertEquals(AdSize.LARGE_BANNER, ((AdView) large.getChildAt(0)).getAdSize());
        assertEquals(AdSize.MEDIUM_RECTANGLE, ((AdView) rectangle.getChildAt(0)).getAdSize());

        // An empty unit id keeps the container hidden even after the looper runs.
        AdConfig.admobBannerId = "";
        LinearLayout empty = new LinearLayout(activity);
        AdManager.showSmartBanner(activity, empty);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, empty.getVisibility());

        // With Facebook on, the container holds the Audience Network view. It is checked without
        // idling, since the stub's loadAd does nothing.
        AdConfig.enableFbAds = true;
        LinearLayout facebook = new LinearLayout(activity);
        AdManager.showSmartBanner(activity, facebook);
        // The flag is reset before the assert, so a failure here does not leave Facebook on for
        // later tests.
        AdConfig.enableFbAds = false;
        assertTrue(facebook.getChildAt(0) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void everyFifthItemCallShowsAnInterstitial() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AdConfig.enableFbAds = false;
        // Frequency and counter are static, so both are set here instead of being taken from
        // earlier tests.
        AdConfig.interstitialFrequency = 5;
        AdConfig.admobInterstitialId = "ca-app-pub-1/inter";
        AdManager.interstitialCounter = 0;
        AdManager.loadInterstitial(activity);
        // Calls 1 to 4 raise the counter to 4. The fifth reaches the frequency, but the load has
        // not been delivered yet, so the counter is still 4 afterwards.
        for (int i = 1; i <= 5; i++) AdManager.showInterstitial(activity, true);
        assertEquals(4, AdManager.interstitialCounter); // not loaded yet: the next call retries

        // Idling delivers the AdMob load result posted by loadInterstitial.
        shadowOf(getMainLooper()).idle();
        assertTrue(AdManager.admobInterstitial.isLoaded());
        // The sixth call finds a loaded ad, shows it and resets the counter to 0. Showing uses the
        // ad up, so isLoaded turns false.
        AdManager.showInterstitial(activity, true);
        assertEquals(0, AdManager.interstitialCounter);
        assertFalse(AdManager.admobInterstitial.isLoaded());

        // An empty Facebook id makes the stub's load post an error instead of onAdLoaded.
        AdConfig.enableFbAds = true;
        AdConfig.fbInterstitialId = "";
        AdManager.loadInterstitial(activity);
        for (int i = 1; i <= 5; i++) AdManager.showInterstitial(activity, true);
        AdConfig.enableFbAds = false;
        shadowOf(getMainLooper()).idle();
        // AdManager shows the load error as a toast, prefixed with "Error: ".
        assertEquals("Error: No placement id", ShadowToast.getTextOfLatestToast());
        // With Facebook, the counter is back at 0 after these five calls, even though no ad
        // loaded.
        assertEquals(0, AdManager.interstitialCounter);

        // A fresh start loads for Facebook, then the config turns it off: no AdMob ad exists yet.
        AdManager.admobInterstitial = null;
        AdConfig.enableFbAds = true;
        AdManager.loadInterstitial(activity);
        AdConfig.enableFbAds = false;
        // A non-item call with admobInterstitial null must not throw.
        AdManager.showInterstitial(activity, false);
        // One item call from 4 reaches the frequency of 5. With no AdMob ad, the counter stays at
        // 4, as in the not-loaded case above.
        AdManager.interstitialCounter = 4;
        AdManager.showInterstitial(activity, true);
        assertEquals(4, AdManager.interstitialCounter);
    }
}
