// Stand-in for the consent SDK's ConsentInformation (an ad service, not rebuilt here). With no
// server here the user's location is unknown, so consent always applies; an update fails when a
// publisher id is missing or empty. The status is kept in the app's SharedPreferences, UNKNOWN
// until set.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("consent_information", Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new object here, while the consent SDK returns one shared instance. All
     * of them read the same preferences file, so the status they report still agrees.
     */
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public void requestConsentInfoUpdate(final String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (publisherIds == null || publisherIds.length == 0) {
                    listener.onFailedToUpdateConsentInfo("No publisher ids");
                    return;
                }
                for (String publisherId : publisherIds) {
                    if (publisherId == null || publisherId.isEmpty()) {
                        listener.onFailedToUpdateConsentInfo("Empty publisher id");
                        return;
                    }
                }
                listener.onConsentInfoUpdated(getConsentStatus());
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(prefs.getString("consent_status", ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        prefs.edit().putString("consent_status", consentStatus.name()).apply();
    }
}
