// Stand-in for the AdMob mediation adapter class (an ad service, not rebuilt here): only the key
// under which an AdRequest carries its extras bundle.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
