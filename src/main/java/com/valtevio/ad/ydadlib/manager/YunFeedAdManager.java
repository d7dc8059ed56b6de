package com.valtevio.ad.ydadlib.manager;

import android.app.Activity;

/**
 * Feed ads (type 12) load and show like native ones: at once, in the activity's content.
 */
public class YunFeedAdManager {
    private static YunFeedAdManager sInstance = new YunFeedAdManager();

    private YunFeedAdManager() {
    }

    public static YunFeedAdManager getInstance() {
        return sInstance;
    }

    public void showFeedAd(Activity activity, String positionId) {
        YunNativeAdManager.getInstance().loadNativeAd(activity, positionId, null, true, true, null);
    }
}
