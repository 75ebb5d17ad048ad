// Stand-in for the consent SDK's ConsentStatus (an ad service, not rebuilt here).
package com.google.ads.consent;

public enum ConsentStatus {
    PERSONALIZED, NON_PERSONALIZED, UNKNOWN
}
