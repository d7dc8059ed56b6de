/*
 * Stand-in for the 233 ad service (com.meta.android.mpg.cm), which is not served by any registry
 * these machines reach. Only the members MetaAdHelper calls.
 */
package com.meta.android.mpg.cm;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meta.android.mpg.cm.api.IAdCallback;
import com.meta.android.mpg.cm.api.InitCallback;

/**
 * Init succeeds for a non-empty key. A show before a successful init reports onAdShowFailed;
 * otherwise a video reports show, reward and close, an interstitial show and close, a banner its
 * show, and closeBannerAd() closes the banner shown. Callbacks arrive on the main looper.
 * It serves video (1), interstitial (3) and banner (5) ads.
 */
public class MetaAdApi {
    public static final int ERROR_NOT_INITED = 1001;
    private static final MetaAdApi sInstance = new MetaAdApi();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mInited;
    private IAdCallback mBannerCallback;

    public static MetaAdApi get() {
        return sInstance;
    }

    public void init(Application application, final String key, final InitCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mInited = !TextUtils.isEmpty(key);
                if (mInited) {
                    callback.onInitSuccess();
                } else {
                    callback.onInitFailed(-1, "empty app key");
                }
            }
        });
    }

    public boolean isInSupportVersion(int adType) {
        return adType == 1 || adType == 3 || adType == 5;
    }

    private void show(final IAdCallback callback, final Runnable shown) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mInited) {
                    callback.onAdShowFailed(ERROR_NOT_INITED, "ad service not inited");
                    return;
                }
                callback.onAdShow();
                shown.run();
            }
        });
    }

    public void showVideoAd(int position, final IAdCallback.IVideoIAdCallback callback) {
        show(callback, new Runnable() {
            @Override
            public void run() {
                callback.onAdReward();
                callback.onAdClose();
            }
        });
    }

    public void showInterstitialAd(int position, final IAdCallback callback) {
        show(callback, new Runnable() {
            @Override
            public void run() {
                callback.onAdClose();
            }
        });
    }

    public void showBannerAd(int position, final IAdCallback callback) {
        show(callback, new Runnable() {
            @Override
            public void run() {
                mBannerCallback = callback;
            }
        });
    }

    public void closeBannerAd() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mBannerCallback != null) {
                    IAdCallback banner = mBannerCallback;
                    mBannerCallback = null;
                    banner.onAdClose();
                }
            }
        });
    }
}
