/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which is not served by any registry
 * these machines reach. Only the members the library calls; see TTAdNative for what it does.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Starts for an app id of digits and refuses any other. Every callback of the stand-in arrives
 * on the main looper, as posted work.
 */
public class TTAdSdk {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final TTAdManager sAdManager = new TTAdManager();

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, final TTAdConfig config, final InitCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                String appId = config.getAppId();
                if (!TextUtils.isEmpty(appId) && TextUtils.isDigitsOnly(appId)) {
                    callback.success();
                } else {
                    callback.fail(-1, "app id must be digits: " + appId);
                }
            }
        });
    }

    public static TTAdManager getAdManager() {
        return sAdManager;
    }
}
