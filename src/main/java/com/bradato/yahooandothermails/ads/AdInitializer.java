/*
 * Starts the Google Mobile Ads and Audience Network SDKs with the given activity in one call.
 */
package com.bradato.yahooandothermails.ads;

import android.app.Activity;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

public class AdInitializer {

    public static void initialize(Activity activity) {
        MobileAds.initialize(activity);
        AudienceNetworkAds.initialize(activity);
    }
}
