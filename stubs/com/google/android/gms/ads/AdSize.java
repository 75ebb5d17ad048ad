// Stand-in for the AdMob SDK's AdSize (an ad service, not rebuilt here): the sizes the app asks for.
package com.google.android.gms.ads;

public enum AdSize {
    SMART_BANNER, LARGE_BANNER, MEDIUM_RECTANGLE
}
