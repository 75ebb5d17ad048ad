/*
 * Static, mutable ad settings: unit ids, config addresses and display options. AdManager reads
 * them when building ads and overwrites them from saved preferences and the downloaded config.
 */
package com.bradato.yahooandothermails;

public class AdConfig {

    public static String publisherId = "pub-XXXXXXXXXXXXXXXX";
    public static String admobBannerId = "";
    public static String admobInterstitialId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String fbBannerId = "";
    public static String fbRectangleBannerId = "";
    public static String fbInterstitialId = "";
    public static boolean enableFbAds=false;
    public static String contactEmail = "support@mailapp.example";

    public static String loginPageUrl="https://config.example/loginemail.txt";
    public static String configUrl="https://config.example/test.txt";
    public static String privacyPolicyUrl="https://config.example/privacy.html";
    /**
     * The number of item calls to AdManager.showInterstitial before it tries to show an
     * interstitial.
     */
    public static int interstitialFrequency = 5;


}
