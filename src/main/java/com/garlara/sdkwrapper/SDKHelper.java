package com.garlara.sdkwrapper;

/**
 * The game's listeners for the ads that MetaAdHelper shows, and the wrapper's shared flags.
 */
public class SDKHelper {
    public static RewardVideoAdListener sListerner;
    public static FullScreenVideoAdListener sFullListener;
    public static InterstitialAdListener sInterstitialAdListener;
    public static BannerAdListener sBannerAdListener;

    /**
     * True while no MetaAdHelper banner is shown (none yet, or the last one closed).
     */
    public static boolean isBannerClose = true;

    /**
     * Set once a saved or bundled ad config has been read in place of the server's answer.
     */
    public static boolean sIsDataAvailable;

    /**
     * Banners are allowed until the game sets this to false.
     */
    public static boolean sShowBanner = true;

    public static boolean issShowBanner() {
        return sShowBanner;
    }
}
