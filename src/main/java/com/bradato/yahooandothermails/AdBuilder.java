/*
 * Turns the consent status saved on the device into an AdMob request. NON_PERSONALIZED is the only
 * status that changes the request; PERSONALIZED and UNKNOWN both give a plain request.
 */
package com.bradato.yahooandothermails;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

/**
 * Builds the request for every AdMob load; a user who chose non-personalized ads gets "npa" = "1".
 */
public class AdBuilder {

    public static AdRequest buildRequest(Context context) {
        // The status is read again on every call, so a choice saved by ConsentForm applies from
        // the next request built.
        if (ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        return new AdRequest.Builder().build();
    }
}
