/*
 * Guards one-time initialization of TTAdSdk and hands out its TTAdManager; init must run before
 * get, which otherwise throws.
 */
package com.valtevio.ad.ydadlib.poly.utils;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TTAdManagerHolder {

    /**
     * Set once the first init call has handed the config to TTAdSdk.init, and never cleared
     * afterwards.
     */
    private static boolean sInit;

    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context, String appid, boolean debug, boolean async,
                            TTAdSdk.InitCallback callback) {
        doInit(context, appid, debug, async, callback);
    }

    //穿山甲广告sdk的初始化操作
    private static void doInit(Context context, String appid, boolean debug, boolean async,
                               TTAdSdk.InitCallback callback) {
        // Only the first call builds a config and calls TTAdSdk.init; later calls, even with
        // another appid or callback, do nothing, and their callback is never handed to the SDK.
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context, appid, debug, async), callback);
            sInit = true;
        }
    }

    /**
     * Debug and async come straight from the caller, while the app name is read from the context
     * through YunTools.
     */
    private static TTAdConfig buildConfig(Context context, String appid, boolean debug, boolean async) {
        return new TTAdConfig.Builder()
                .appId(appid)
                .useTextureView(false) //不使用TextureView控件播放视频
                .appName(YunTools.getAppName(context))
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(debug) //测试阶段打开，可以通过日志排查问题
                .directDownloadNetworkType(4, 3, 5) //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程
                .asyncInit(async)
                .build();
    }
}
