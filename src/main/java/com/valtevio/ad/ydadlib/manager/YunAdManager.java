/*
 * Keeps one shared ad manager that takes an app from first start to showing ads. init records the
 * activity and a main-thread Handler and may fetch an OAID first; requestConfig then posts device
 * and app parameters to the config server and keeps the returned YunData. When that data holds a
 * usable vendor app id, TTAdSdk is started through TTAdManagerHolder, AdPositionManager is filled
 * on a worker thread, and only then is mbInitedTTSDK set and the init listener told of success.
 * The splash, banner, interstitial, reward and full-screen show methods all check mYunData, its
 * display rule and that flag. Rewarded, full-screen and interstitial ads are loaded ahead into
 * per-position beans whose isReady flag the SDK callbacks set and clear, banners are reloaded by a
 * Timer, splash ads are shown by YunSplashActivity, and feed and native calls go to their own
 * managers.
 */
package com.valtevio.ad.ydadlib.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.garlara.sdkwrapper.FileUtils;
import com.garlara.sdkwrapper.SDKHelper;
import com.garlara.sdkwrapper.SDKWrapperConfig;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.IGetter;
import com.valtevio.ad.ydadlib.OnBannerAdListener;
import com.valtevio.ad.ydadlib.OnFullScreenVideoAdListener;
import com.valtevio.ad.ydadlib.OnInitListener;
import com.valtevio.ad.ydadlib.OnInteractionAdListener;
import com.valtevio.ad.ydadlib.OnNativeAdListener;
import com.valtevio.ad.ydadlib.OnRewardVideoAdListener;
import com.valtevio.ad.ydadlib.OnSplashAdListener;
import com.valtevio.ad.ydadlib.PolySDK;
import com.valtevio.ad.ydadlib.YunSplashActivity;
import com.valtevio.ad.ydadlib.network.Callback;
import com.valtevio.ad.ydadlib.network.YunAdPosition;
import com.valtevio.ad.ydadlib.network.YunConfigInfo;
import com.valtevio.ad.ydadlib.network.YunData;
import com.valtevio.ad.ydadlib.network.YunHttpManager;
import com.valtevio.ad.ydadlib.poly.utils.AdPositionManager;
import com.valtevio.ad.ydadlib.poly.utils.AppSigning;
import com.valtevio.ad.ydadlib.poly.utils.CTelephoneInfo;
import com.valtevio.ad.ydadlib.poly.utils.MiitHelper;
import com.valtevio.ad.ydadlib.poly.utils.TTAdManagerHolder;
import com.valtevio.ad.ydadlib.poly.utils.YunLogUtils;
import com.valtevio.ad.ydadlib.poly.utils.YunTools;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class YunAdManager {

    /**
     * 开屏广告加载超时时间
     */
    private static final int SPLASH_AD_TIMOUT = 3000;

    private TTAdNative mFullscreenVideo;
    private Context mContext;
    /**
     * Set only when still null, so the first activity passed to init stays referenced and later
     * inits with other activities leave it unchanged.
     */
    private WeakReference<Activity> mActivityWeakReference;
    /**
     * Main-thread handler created in the five-argument init; the delayed load helpers post to it,
     * so they depend on init having run first.
     */
    private Handler mHandler;
    /**
     * Eagerly created single instance; with the private constructor, every caller of instance()
     * shares all the state below.
     */
    private static YunAdManager sManager = new YunAdManager();
    /**
     * Holds only the result of the latest isRewardedVideoAdReady call, whatever position that call
     * asked about, and is overwritten each time.
     */
    private boolean isRewardedVideoReady = false;
    private TTAdNative mNativeReward;
    /**
     * Set just for the span of a show call and reset to null right after the show is started, so
     * no ad is held here between shows.
     */
    private TTRewardVideoAd mRewardVideoAd;
    private TTFullScreenVideoAd mFullScreenVideoAd;
    /**
     * Per-position state keyed by the caller's position id; a bean is created on the first load or
     * show for the id and then reused, so each later load replaces its ad and listener.
     */
    private Map<String, RewardedVideoAdBean> mRewardedVideoAds = new HashMap<>();
    private Map<String, FullscreenAdBean> mFullscreenVideoAds = new HashMap<>();
    /**
     * One listener for all splash positions: the three-argument showSplashAd replaces it, and it
     * stays in effect for later splash calls that pass no listener.
     */
    private OnSplashAdListener mOnSplashAdListener;
    private OnBannerAdListener mOnBannerAdListener;
    private Map<String, InterstitialAdBean> mInterstitialAds = new HashMap<>();
    private TTAdNative mNativeBanner;
    /**
     * Only one banner refresh loop is kept; showBannerAd and startTimer cancel this pair before a
     * new one is scheduled.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Express banner views currently added to a container, tracked so that the next render, a
     * click or a dislike can remove them.
     */
    private List<View> mBannerViewList = new ArrayList<>();
    /**
     * Taken from each config response and stored through YunTools; in debug mode the device clock
     * replaces it.
     */
    private long mServerTime;
    private YunData mYunData;
    private boolean isDebug;
    /**
     * Passed to TTAdManagerHolder.init when the ad SDK starts, so it only has effect if set before
     * config arrives.
     */
    private boolean isAsync;
    /**
     * Guards requestConfig; nothing in this class sets it back to false, so only the first request
     * of the process gets through and later ones return without any callback.
     */
    private boolean mbRequesting = false;
    /**
     * Becomes true only once the SDK init callback and the AdPositionManager setup have both
     * finished, and is cleared if SDK init fails.
     */
    private boolean mbInitedTTSDK = false;

    /**
     * Reward load and playback callbacks remove positions from this list; isRewardedVideoAdReady
     * only writes membership into its log line.
     */
    private List<String> mLoadingRewardedPositions = new ArrayList<>();
    /**
     * The banner refresh task subtracts this from the current time and skips a reload until the
     * difference is larger than the banner interval in milliseconds.
     */
    private long mLastCloseBannerAdTime = 0;

    // 获取到oaid后保存并请求配置
    private MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater() {
        @Override
        public void OnIdsAvalid(String appid, OnInitListener onInitListener, String ids) {
            YunLogUtils.e("OnIdsAvalid+" + ids);
            // The ids string is stored as the OAID before the request, so requestConfig reads it
            // back through YunTools.getOaid; this callback uses mContext, which init must already
            // have set.
            YunTools.setOAID(mContext, ids);
            requestConfig(mContext, appid, onInitListener);
        }
    };

    private YunAdManager() {
    }

    public static YunAdManager instance() {
        return sManager;
    }

    public YunData getData() {
        return mYunData;
    }

    /**
     * Always takes the permission path of the five-argument init; the weak reference is filled
     * here only if no earlier init set it.
     */
    public void init(Activity activity, String appId, boolean alwayRequest, OnInitListener listener) {
        YunLogUtils.i("YunAdManager initSDK");
        if (mActivityWeakReference == null) {
            mActivityWeakReference = new WeakReference<>(activity);
        }
        init(activity, appId, true, alwayRequest, listener);
    }

    public void init(Activity activity, String appId, boolean isRequestPermission, boolean alwayRequest, OnInitListener listener) {
        YunLogUtils.i("YunAdManager initSDK isRequestPermission:" + isRequestPermission);
        // mContext, YunTools' context and mHandler are set before any config request, because the
        // init result callbacks post through mContext's main looper.
        mContext = activity;
        YunTools.setContext(activity);
        if (mActivityWeakReference == null) {
            mActivityWeakReference = new WeakReference<>(activity);
        }
        mHandler = new Handler(activity.getMainLooper());
        // The OAID path is taken only when permission handling is asked for and the device runs
        // API 23 or later; otherwise config is requested at once with whatever OAID is already
        // stored.
        if (isRequestPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            init(activity, appId, listener);
        } else {
            requestConfig(activity, appId, listener);
        }
    }

    /**
     * Runs the AdPositionManager setup off the main thread; a cached pool creates threads on
     * demand and reuses idle ones.
     */
    private final ExecutorService mThreadPool = Executors.newCachedThreadPool();

    /**
     * 本地没有oaid时先获取oaid,再请求配置
     *
     * @param activity
     * @param appid
     * @param listener
     */
    private void init(final Context activity, final String appid, final OnInitListener listener) {
        YunTools.setContext(activity);
        // The OAID lookup runs only when none is stored, the device runs API 29 or later and
        // DeviceID reports support; every other case goes straight to the config request.
        if (TextUtils.isEmpty(YunTools.getOaid(activity)) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && DeviceID.supportedOAID(activity)) {
            YunLogUtils.i("init oaid null");
            DeviceID.getOAID(activity, new IGetter() {
                @Override
                public void onOAIDGetComplete(String result) {
                    YunLogUtils.i("init start request:" + result);
                    // Stored under mContext before the request so that requestConfig reads it back
                    // through YunTools.getOaid.
                    YunTools.setOAID(mContext, result);
                    requestConfig(activity, appid, listener);
                }

                @Override
                public void onOAIDGetError(Exception error) {
                    YunLogUtils.i("onOAIDGetError:" + error);
                    // A failed lookup still leads to the config request, which then sends whatever
                    // OAID is stored, possibly an empty one.
                    requestConfig(activity, appid, listener);
                }
            });
        } else {
            YunLogUtils.i("init oaid no empty start request");
            requestConfig(activity, appid, listener);
        }
    }

    public void showSplashAd(Activity activity, String codeId) {
        // With no config, a position that may not display, or an ad SDK that is not ready, the
        // stored splash listener gets onAdSkip and nothing is loaded.
        if (mYunData == null || !mYunData.isDisplayAd(codeId) || !mbInitedTTSDK) {
            if (mOnSplashAdListener != null) {
                mOnSplashAdListener.onAdSkip();
            }
            return;
        }
        loadSplashAd(activity, codeId);
    }

    /**
     * Returns 0 when no config is loaded or the position is not in it.
     */
    public int getCurrentShowCount(String posistionId) {
        int count = 0;
        if (mYunData != null) {
            YunAdPosition p = mYunData.getAdPostionById(posistionId);
            if (p != null) {
                count = p.getCurrentShowCount();
            }
        }
        return count;
    }

    public void showSplashAd(Activity activity, String codeId, OnSplashAdListener listener) {
        // The listener is kept in the shared field rather than per position, so it also receives
        // callbacks from later splash calls that pass none.
        mOnSplashAdListener = listener;
        showSplashAd(activity, codeId);
    }

    public void showIntersitialAd(final Activity activity, final String positionId) {
        // Repeats the checks of the three-argument form so that a blocked call returns without any
        // callback, then delegates with a null listener; a reload from there uses the listener
        // kept in the position's bean.
        if (mYunData == null || PolySDK.instance().getIntersitialParm() == null || !mYunData.isDisplayAd(positionId) || !mbInitedTTSDK) {
            return;
        }
        showIntersitialAd(activity, positionId, null);
    }

    public void showIntersitialAd(final Activity activity, final String positionId, final OnInteractionAdListener listener) {
        if (mYunData == null || PolySDK.instance().getIntersitialParm() == null || !mYunData.isDisplayAd(positionId) || !mbInitedTTSDK) {
            if (listener != null) {
                listener.onAdDissmiss();
            }
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no earlier load for the position nothing happens; a show only plays what
                // loadInterstitialAd has prepared.
                InterstitialAdBean bean = mInterstitialAds.get(positionId);
                if (bean == null || bean.interstitial == null) {
                    return;
                }
                TTNativeExpressAd ad = bean.interstitial;
                // An ad that was already shown, dismissed or failed to render has isReady false,
                // so the position is loaded again with the listener saved in its bean, and a later
                // show call can play the new one.
                if (ad != null && bean.isReady) {
                    ad.showInteractionExpressAd(activity);
                } else {
                    loadInterstitialAd(activity, positionId, bean.listener);
                }
            }
        });
    }

    public void showBannerAd(final Activity activity, final FrameLayout container, final FrameLayout.LayoutParams layoutParams, final String bannerId,
                             final int autoRefresh, OnBannerAdListener listener) {
        // Replaces the shared banner listener, which the five-argument form and every banner load
        // callback report to.
        mOnBannerAdListener = listener;
        showBannerAd(activity, container, layoutParams, bannerId, autoRefresh);
    }

    public void showBannerAd(final Activity activity, final FrameLayout container, final FrameLayout.LayoutParams layoutParams, final String bannerId,
                             final int autoRefresh) {
        // A blocked banner is reported to the shared listener as onAdDissmiss, and no timer is
        // started.
        if (mYunData == null || PolySDK.instance().getBannerParams() == null || !mYunData.isDisplayAd(bannerId) || !mbInitedTTSDK) {
            if (mOnBannerAdListener != null) {
                mOnBannerAdListener.onAdDissmiss();
            }
            return;
        }
        // Any earlier refresh loop is cancelled first, so two timers never run from these fields
        // at the same time.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // The interval for this banner comes from PolySDK and is raised to at least 30 seconds: a
        // configured 10 becomes 30 and the timer fires every 30 000 ms, while 45 stays 45 and
        // gives 45 000 ms.
        int interval = PolySDK.instance().getInterval(bannerId);
        if (interval < 30) {
            interval = 30;
        }
        final int interval_ = interval;
        YunLogUtils.i("interval is " + interval_);
        final Timer timer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Once the banner's activity is destroyed, the refresh loop ends and lets it go.
                if (activity.isDestroyed()) {
                    timer.cancel();
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reload needs all of these: the SDKHelper banner switch, a container
                        // that is not GONE, more than the interval in milliseconds since
                        // mLastCloseBannerAdTime, and a true focusing flag in the wrapper's JSON
                        // config; a tick that fails any of them is skipped and the next tick
                        // checks again.
                        long duration = System.currentTimeMillis() - mLastCloseBannerAdTime;
                        if (SDKHelper.issShowBanner() && activity != null && container != null && container.getVisibility() != View.GONE
                                && duration > interval_ * 1000 && SDKWrapperConfig.getInstance().getJsonObject().optBoolean("focusing")) {
                            loadBannerAd(activity, container, layoutParams, bannerId, autoRefresh);
                        }
                    }
                });

            }
        };
        mTimer = timer;
        // A delay of 0 runs the first tick at once, so the first banner load starts right away and
        // later ones follow every interval seconds.
        mTimer.schedule(mTimerTask, 0, interval * 1000);
    }

    /**
     * Ready means the position has a bean holding a rewarded ad whose isReady flag is still true;
     * close, video error and skip callbacks clear the flag, so a played ad needs a fresh load.
     */
    public boolean isRewardedVideoAdReady(String positionId) {
        isRewardedVideoReady = false;
        RewardedVideoAdBean bean = mRewardedVideoAds.get(positionId);
        if (bean != null && bean.rewardedAd != null && bean.isReady) {
            isRewardedVideoReady = true;
        }
        YunLogUtils.i("isRewardedVideoAdReady:" + isRewardedVideoReady + " is rewarded video loading:" + mLoadingRewardedPositions.contains(positionId));
        return isRewardedVideoReady;
    }

    public void showRewardAd(final Activity activity, final String positionId) {
        YunLogUtils.d("showRewardAd");
        // Returns silently on the same three checks as the other show methods; when no ad is ready
        // the call does nothing at all and starts no load.
        if (mYunData == null || !mYunData.isDisplayAd(positionId) || !mbInitedTTSDK) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isRewardedVideoAdReady(positionId)) {
                    RewardedVideoAdBean bean = mRewardedVideoAds.get(positionId);
                    if (bean == null) {
                        return;
                    }
                    // Checked again on the UI thread, and here a blocked show is reported to the
                    // position's listener as onSkippedVideo instead of being dropped.
                    if (mYunData == null || !mYunData.isDisplayAd(positionId) || !mbInitedTTSDK) {
                        if (bean.onRewardVideoAdListener != null) {
                            bean.onRewardVideoAdListener.onSkippedVideo();
                        }
                        return;
                    }
                    mRewardVideoAd = bean.rewardedAd;
                    // The interaction listener is attached at show time, not at load time, so
                    // playback callbacks go to the listener stored with the position's latest
                    // load.
                    setRewardVideoListener(activity, mRewardVideoAd, positionId, bean.onRewardVideoAdListener);
                    // The scene string is built from the position id's hash code; for a position
                    // id of "a" it is "scenes_97".
                    mRewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_" + positionId.hashCode());
                    mRewardVideoAd = null;
                }
            }
        });
    }

    public void showFullscreenVideoAd(final Activity activity, final String positionId) {
        if (mYunData == null || !mYunData.isDisplayAd(positionId) || !mbInitedTTSDK) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the rewarded show, an ad that is not ready triggers a new load for the
                // position with the listener already saved in its bean; a position with no bean
                // gets nothing.
                FullscreenAdBean bean = mFullscreenVideoAds.get(positionId);
                if (bean == null) {
                    return;
                }
                if (bean.ttFullScreenVideoAd != null && bean.isReady) {
                    mFullScreenVideoAd = bean.ttFullScreenVideoAd;
                    // The interaction listener was attached in the load callback, so showing needs
                    // no extra wiring here; onAdShow clears isReady, so the next show for this
                    // position loads again.
                    mFullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_" + positionId.hashCode());
                    mFullScreenVideoAd = null;
                } else {
                    loadFullscreenVideo(activity, positionId, bean.onFullScreenVideoAdListener);
                }
            }
        });
    }

    private void setFullscreenVideoAdListener(final Activity activity, TTFullScreenVideoAd ttFullScreenVideoAd, final String positionId, final OnFullScreenVideoAdListener listener) {
        // The bean is looked up once, when the ad is loaded, and every callback below writes to
        // that same object; the load path creates it before loading, so it is present here.
        final FullscreenAdBean bean = mFullscreenVideoAds.get(positionId);
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                // The show is recorded in mYunData and readiness dropped before the listener is
                // told, so the same ad is not offered twice.
                mYunData.updateCurrentShowCount(positionId);
                mYunData.updateLastDisplayTime(positionId);
                bean.isReady = false;
                if (listener != null) {
                    listener.onFullScreenAdShow();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                if (listener != null) {
                    listener.onFullScreenAdVideoBarClick();
                }
            }

            @Override
            public void onAdClose() {
                bean.isReady = false;
                if (listener != null) {
                    listener.onFullScreenAdClose();
                }
            }

            @Override
            public void onVideoComplete() {
                bean.isReady = false;
                if (listener != null) {
                    listener.onFullScreenAdVideoComplete();
                }
            }

            @Override
            public void onSkippedVideo() {
                bean.isReady = false;
                if (listener != null) {
                    listener.onFullScreenAdSkippedVideo();
                }
            }
        });
    }

    public void showFeedAd(Activity activity, String gameId) {
        // Forwarded to the feed manager without the config and init checks that the other show
        // methods make.
        YunFeedAdManager.getInstance().showFeedAd(activity, gameId);
    }


    private void initAdPositionManager(final YunData data, final OnInitListener listener) {
        mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                // AdPositionManager is filled from the config on a pool thread; only after that
                // returns is mbInitedTTSDK set and success posted, so no show call passes the init
                // check while code ids are still being prepared.
                AdPositionManager.instance().init(data);
                mbInitedTTSDK = true;
                callInitFinish(listener);
            }
        });
    }

    private void callInitFinish(final OnInitListener listener) {
        // Posts to mContext's main looper, so the listener runs on the main thread; mContext must
        // have been set by init, and a null listener is ignored.
        new Handler(mContext.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    private void callInitFailed(final OnInitListener listener) {
        // Same main-thread posting as callInitFinish, but for onFailure.
        new Handler(mContext.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }

    private void requestConfig(final Context context, String gameId, final OnInitListener listener) {
        YunLogUtils.i("requestConfig");
        // Once a request has started, this returns without contacting the server and without
        // calling the listener.
        if (mbRequesting) {
            return;
        }
        YunLogUtils.i("start requestConfig");
        mbRequesting = true;
        String packageName = YunTools.getPackageName(context);
        String sn = YunTools.getSerialNo();
        String udid = "";
        // The phone IMEI is read only below API 29; from 29 on udid is sent as an empty string.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            CTelephoneInfo telephoneInfo = CTelephoneInfo.getInstance(context);
            telephoneInfo.setCTelephoneInfo();
            udid = telephoneInfo.getImeiSIM1();
            // When the first SIM slot returns that fixed string, the second slot's value is used
            // instead.
            if ("000000000000000".equals(udid)) {
                udid = telephoneInfo.getImeiSIM2();
            }
            YunLogUtils.i("udid:" + udid);
        }
        String mac = YunTools.getMac(context);
        String appVersion = YunTools.getAppVersion(context);
        int versionCode = YunTools.getAppVersionCode(context);
        String model = YunTools.getDeviceModel();
        int av = YunTools.getApiLevel();
        String ov = YunTools.getOsVersion();
        String screen = YunTools.getScreen(context);
        String nt = YunTools.getNetworkState(context);
        String app_channel = "default";

        // Signing certificate digest of this app, read for this package name and sent as mymd5
        // with the other fields.
        String myMd5 = AppSigning.getSignInfo(context, context.getPackageName(), "MD5");

        // Every value is a string; numeric ones such as versionCode and the API level go through
        // String.valueOf first.
        Map<String, String> parms = new HashMap<>();
        parms.put("pid", gameId);
        parms.put("package_name", packageName);
        parms.put("chn", app_channel);
        parms.put("udid", udid);
        parms.put("sn", sn);
        parms.put("mac", mac);
        parms.put("app_version", appVersion);
        parms.put("vc", String.valueOf(versionCode));
        parms.put("model", model);
        parms.put("nt", nt);
        parms.put("screen", screen);
        parms.put("os_version", ov);
        parms.put("av", String.valueOf(av));
        String oaid = YunTools.getOaid(context);
        Log.i("Yun", "oaid:" + oaid);
        YunLogUtils.d("oaid:" + oaid);
        parms.put("oaid", oaid);
        String uuid = YunTools.getUUID(context);
        parms.put("uuid", uuid);
        parms.put("sdkver", "6000042");
        parms.put("mymd5", myMd5);

        Log.i("Yun", "mymd5:" + myMd5);
        YunHttpManager.instance().requestConfig(context, parms, new Callback() {
            @Override
            public void onSuccess(YunConfigInfo response) {
                // Server time is stored even when the response code is not 200, and in debug mode
                // the device clock replaces it before being saved.
                mServerTime = response.getServerTime();
                YunLogUtils.i("server time:" + mServerTime);
                if (isDebug) {
                    mServerTime = System.currentTimeMillis();
                }
                YunTools.setServerTime(context, mServerTime);
                mYunData = response.getYunData();
                // Only code 200 with parsed data counts as success; anything else reports failure
                // and leaves mYunData as the response gave it, possibly null.
                if (response.getCode() != 200 || mYunData == null) {
                    callInitFailed(listener);
                    return;
                }
                String appId = mYunData.getVendorAppId();
                // The vendor app id must be non-empty and all digits before the ad SDK starts, so
                // "5001234" goes ahead while "abc1" or an empty id reports failure.
                if (!TextUtils.isEmpty(appId) && TextUtils.isDigitsOnly(appId)) {
                    initTTSdk(context, appId, isDebug, isAsync, listener);
                } else {
                    callInitFailed(listener);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // The listener hears onFailure first, yet a fallback config below can still start
                // the ad SDK, after which the same listener may also receive onSuccess.
                if (listener != null) {
                    listener.onFailure();
                }
                // A ServerResponse file in the app's files directory is preferred as fallback
                // config; without it the bundled ServerResponse.json asset is read.
                String filepath = context.getFilesDir().getPath() + "/ServerResponse";
                File file = new File(filepath);
                if (file.exists()) {
                    // The flag is set before parsing, so it is true even when the stored file
                    // turns out to hold no usable data.
                    SDKHelper.sIsDataAvailable = true;
                    String json = FileUtils.readFileContent(context.getFilesDir().getPath() + "/ServerResponse");
                    YunConfigInfo configInfo = YunConfigInfo.parseJson(json);
                    mYunData = configInfo.getYunData();
                    // A fallback without data or without a digits-only vendor id stops here
                    // silently; the listener has already been told of the failure.
                    if (mYunData == null) {
                        return;
                    }
                    YunLogUtils.i("step here when last time init fail");
                    String appId = mYunData.getVendorAppId();
                    if (!TextUtils.isEmpty(appId) && TextUtils.isDigitsOnly(appId)) {
                        initTTSdk(context, appId, isDebug, isAsync, listener);
                    }
                } else {
                    String json = FileUtils.getFromAssets(context, "ServerResponse.json");
                    // An empty asset ends the fallback before sIsDataAvailable is set, leaving
                    // mYunData untouched.
                    if (json.isEmpty()) {
                        return;
                    }
                    SDKHelper.sIsDataAvailable = true;
                    YunConfigInfo configInfo = YunConfigInfo.parseJson(json);
                    mYunData = configInfo.getYunData();
                    if (mYunData == null) {
                        return;
                    }
                    YunLogUtils.i("step here when first init fail");
                    String appId = mYunData.getVendorAppId();
                    if (!TextUtils.isEmpty(appId) && TextUtils.isDigitsOnly(appId)) {
                        initTTSdk(context, appId, isDebug, isAsync, listener);
                    }
                }
            }
        });

    }

    private void initTTSdk(Context context, String appId, boolean isDebug, boolean isAsync, final OnInitListener listener) {

        TTAdManagerHolder.init(context, appId, isDebug, isAsync, new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                YunLogUtils.d("init tt sdk completed!");
                // Success continues to the AdPositionManager setup with the config that started
                // this init; failure clears the ready flag and reports onFailure.
                initAdPositionManager(mYunData, listener);
            }

            @Override
            public void fail(int code, String msg) {
                YunLogUtils.d("init tt sdk failed code:" + code + " msg:" + msg);
                mbInitedTTSDK = false;
                callInitFailed(listener);
            }
        });
    }

    public void loadAd(Activity activity) {

    }


    private void loadSplashAd(final Context context, final String positionId) {
        if (context == null) {
            return;
        }
        // A new TTAdNative is made for each load, and the code id comes from AdPositionManager
        // with ad type 1, the same type showSplashAd(Activity) uses to find the splash position.
        TTAdNative ttAdNative = TTAdManagerHolder.get().createAdNative(context);
        String codeId = AdPositionManager.instance().getNextCodeId(1, positionId);
        YunLogUtils.i("splash code id:" + codeId);
        // Asks for a 1080 x 1920 image; the SDK gets SPLASH_AD_TIMOUT, 3000 ms, to deliver the ad.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        //请求开屏广告,渲染成功后打开开屏页面
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess() {
                YunLogUtils.i("splash load success");
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                // Load failures and render failures both reach the listener's onError with the
                // SDK's code and message, and nothing is retried.
                YunLogUtils.i("load splash fail , error message is : " + csjAdError.getMsg() + ",error code is : " + csjAdError.getCode());
                if (mOnSplashAdListener != null) {
                    mOnSplashAdListener.onError(csjAdError.getCode(), csjAdError.getMsg());
                }
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                if (csjSplashAd == null) {
                    return;
                }
                // The rendered ad object is not passed on: after onSplashAdLoad is reported,
                // YunSplashActivity is started with the position id and the shared listener.
                if (mOnSplashAdListener != null) {
                    mOnSplashAdListener.onSplashAdLoad();
                }
                YunSplashActivity.startSplashActivity(context, positionId, mOnSplashAdListener);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                YunLogUtils.i("load splash fail , error message is : " + csjAdError.getMsg() + ",error code is : " + csjAdError.getCode());
                if (mOnSplashAdListener != null) {
                    mOnSplashAdListener.onError(csjAdError.getCode(), csjAdError.getMsg());
                }
            }
        }, SPLASH_AD_TIMOUT);
    }


    private void clearBannerView(ViewGroup container) {
        // Removes each tracked banner view from the given container and empties the list; since
        // onRenderSuccess clears before adding, at most one banner is tracked after any render.
        if (mBannerViewList != null && mBannerViewList.size() > 0) {
            for (int i = 0; i < mBannerViewList.size(); i++) {
                View view = mBannerViewList.get(i);
                if (view != null) {
                    container.removeView(view);
                }
            }
            mBannerViewList.clear();
        }
    }

    private void loadBannerAd(final Activity context, final FrameLayout container, final FrameLayout.LayoutParams layoutParams, final String positionId, final float expressViewWidth, final float expressViewHeight, final int refreshTime) {
        // Moves onto the UI thread before building the request; the refresh time is carried along
        // only to the listener binders.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadBannerAdInThread(context, container, layoutParams, positionId, expressViewWidth, expressViewHeight, refreshTime);
            }
        });

    }

    private void loadBannerAdInThread(final Activity context, final FrameLayout container, final FrameLayout.LayoutParams layoutParams, final String positionId, final float expressViewWidth, final float expressViewHeight, final int refreshTime) {
        // Ad type 2 selects the banner code id, the same type showBanner uses to find the banner
        // position.
        String codeId = AdPositionManager.instance().getNextCodeId(2, positionId);
        YunLogUtils.i("banner code id:" + codeId);
        // One ad per request, sized by the express width and height from PolySDK's banner
        // parameters, with a fixed 640 x 100 image size and preload type.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .setImageAcceptedSize(640, 100)
                .build();

        // Each load replaces this field, so only the latest native object is referenced from here.
        mNativeBanner = TTAdManagerHolder.get().createAdNative(context);
        mNativeBanner.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                YunLogUtils.e(message);
                if (mOnBannerAdListener != null) {
                    mOnBannerAdListener.onError(code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // onAdLoaded is reported before the list is checked, so a load that returns no ads
                // still reports loaded but shows nothing.
                if (mOnBannerAdListener != null) {
                    mOnBannerAdListener.onAdLoaded();
                }
                if (ads == null || ads.size() == 0) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);

                PolySDK.BannerParams bannerParams = PolySDK.instance().getBannerParams();
                // Auto slide asks the SDK to rotate the creative every 30 000 ms.
                if (bannerParams.isAutoSlide) {
                    ad.setSlideIntervalTime(30 * 1000);
                }
                // Both listeners are bound before render(), because the view is added to the
                // container in onRenderSuccess.
                bindBannerAdListner(context, container, layoutParams, ad, positionId, refreshTime);
                bindBannerDislike(context, container, layoutParams, ad, positionId, refreshTime);
                ad.render();
            }
        });
    }

    private void loadBannerAd(Activity context, FrameLayout container, FrameLayout.LayoutParams layoutParams, String positionId, int refreshTime) {
        // Returns without loading when PolySDK has no banner parameters; otherwise hands their
        // express width and height to the loader.
        PolySDK.BannerParams bannerParams = PolySDK.instance().getBannerParams();
        if (bannerParams == null) {
            return;
        }
        loadBannerAd(context, container, layoutParams, positionId, bannerParams.expressViewWidth, bannerParams.expressViewHeight, refreshTime);
    }

    @Deprecated
    private void startTimer(final Activity activity, final FrameLayout container, final FrameLayout.LayoutParams layoutParams, final String positionId, final int refreshTime) {
        PolySDK.BannerParams bannerParams = PolySDK.instance().getBannerParams();
        // Does nothing unless refreshTime is over 10 seconds and the banner parameters allow auto
        // show; with refreshTime 15, showBannerAd runs again after 15 000 ms.
        if (refreshTime <= 10 || !bannerParams.isAutoShow) {
            return;
        }
        // Cancels the Timer loop first; the delayed showBannerAd call then schedules a fresh one.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        Handler mainHandler = new Handler(activity.getMainLooper());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    showBannerAd(activity, container, layoutParams, positionId, refreshTime);
                }
            }
        }, refreshTime * 1000);
    }

    private void bindBannerAdListner(final Activity activity, final FrameLayout container, final FrameLayout.LayoutParams layoutParams, final TTNativeExpressAd ad, final String positionId, final int refreshTime) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                YunLogUtils.i("banner click");
                // A click removes the banner at once; another appears only when the refresh timer
                // loads again.
                clearBannerView(container);
                if (mOnBannerAdListener != null) {
                    mOnBannerAdListener.onAdClicked();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                YunLogUtils.i("onAdShow");
                // Each show is recorded against this position in mYunData before the listener is
                // told.
                mYunData.updateCurrentShowCount(positionId);
                mYunData.updateLastDisplayTime(positionId);
                if (mOnBannerAdListener != null) {
                    mOnBannerAdListener.onAdShow();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A render failure is only logged; the banner listener gets no callback and any
                // banner already in the container stays.
                YunLogUtils.d("msg:" + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The old banner is removed only once the new one has rendered, so the container
                // is not left empty while a replacement loads; the same layout params go on the
                // view and on addView.
                clearBannerView(container);
                mBannerViewList.add(view);
                view.setLayoutParams(layoutParams);
                container.addView(view, layoutParams);
            }
        });
    }

    private void bindBannerDislike(final Activity activity, final FrameLayout container, final FrameLayout.LayoutParams layoutParams, final TTNativeExpressAd ad, final String positionId, final int refreshTime) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String msg, boolean enforce) {
                // Picking a dislike reason removes the banner and reports onAdDissmiss; showing or
                // cancelling the dislike dialog does nothing.
                clearBannerView(container);
                if (mOnBannerAdListener != null) {
                    mOnBannerAdListener.onAdDissmiss();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void loadInterstitialAd(final Activity context, final String positionId) {
    }

    public void loadInterstitialAd(final Activity context, final String positionId, final OnInteractionAdListener listener) {
        YunLogUtils.i("loadIntersitialAd");
        // The listener goes into the position's bean even when the load then stops, so a later
        // show that reloads reports to it.
        InterstitialAdBean bean = mInterstitialAds.get(positionId);
        if (bean == null) {
            bean = new InterstitialAdBean();
            mInterstitialAds.put(positionId, bean);
        }
        bean.listener = listener;
        // Without config the listener's onError gets code -1 and no load starts.
        if (mYunData == null) {
            if (listener != null) {
                listener.onError(-1, "position closed");
            }
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Loads on the UI thread with showImmediatly false, so the rendered ad is kept for
                // a later show instead of being shown.
                loadIntersitialAdInThread(context, positionId, false, listener);
            }
        });
    }

    private void loadInterstitialAdDelay(final Activity context, final String positionId, final OnInteractionAdListener listener) {
        YunLogUtils.i("loadInterstitialAdDelay");
        // Waits 500 ms on mHandler, so init must already have created the handler; the ad is then
        // kept for a later show.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadIntersitialAdInThread(context, positionId, false, listener);
            }
        }, 500);
    }

    private void loadIntersitialAdInThread(final Activity context, final String positionId, final boolean showImmediatly, final OnInteractionAdListener listener) {
        YunLogUtils.i("loadIntersitialAdInThread");
        InterstitialAdBean bean = mInterstitialAds.get(positionId);
        if (bean == null) {
            bean = new InterstitialAdBean();
            mInterstitialAds.put(positionId, bean);
        }
        bean.listener = listener;

        // Ad type 3 picks the interstitial code id; an empty id ends the load with error -1 before
        // any SDK call.
        String codeId = AdPositionManager.instance().getNextCodeId(3, positionId);
        YunLogUtils.i("interstitial code id:" + codeId);
        if (TextUtils.isEmpty(codeId)) {
            if (listener != null) {
                listener.onError(-1, "id is empty");
            }
            return;
        }
        // The express view size comes from PolySDK's interstitial parameters; the image size is
        // fixed at 600 x 600 and the request is a preload.
        PolySDK.IntersitialAdParams intersitialParm = PolySDK.instance().getIntersitialParm();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(intersitialParm.expressViewWidth, intersitialParm.expressViewHeight)
                .setImageAcceptedSize(600, 600)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        TTAdNative ttAdNative = TTAdManagerHolder.get().createAdNative(context);
        final InterstitialAdBean finalBean = bean;
        ttAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                YunLogUtils.i("code:" + code + "  msg:" + message);
                // A failed load marks the position not ready, so the next show starts another
                // load.
                finalBean.isReady = false;
                if (listener != null) {
                    listener.onError(code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // onAdLoaded is reported before the list is checked, and the ad only becomes ready
                // later, when it renders.
                if (listener != null) {
                    listener.onAdLoaded();
                }
                if (ads == null || ads.size() == 0) {
                    return;
                }
                final TTNativeExpressAd ad = ads.get(0);
                // The listener is bound before render() because the ad is stored or shown in
                // onRenderSuccess.
                bindIntersitialListener(context, ad, positionId, showImmediatly, listener);
                ad.render();
            }
        });
    }

    private void bindIntersitialListener(final Activity activity, final TTNativeExpressAd ad, final String positionId, final boolean showImmediatly, final OnInteractionAdListener listener) {
        // The bean normally exists because the load path created it; the fallback creates one with
        // this listener so the callbacks below always have a bean to update.
        InterstitialAdBean bean = mInterstitialAds.get(positionId);
        if (bean == null) {
            bean = new InterstitialAdBean();
            bean.listener = listener;
            mInterstitialAds.put(positionId, bean);
        }
        final InterstitialAdBean finalBean = bean;
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {

            @Override
            public void onAdDismiss() {
                finalBean.isReady = false;
                if (listener != null) {
                    listener.onAdDissmiss();
                }
            }

            @Override
            public void onAdClicked(View view, int type) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                // Counts the show in mYunData and clears isReady, so the next show for this
                // position loads again instead of replaying.
                mYunData.updateCurrentShowCount(positionId);
                mYunData.updateLastDisplayTime(positionId);
                finalBean.isReady = false;
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                YunLogUtils.i(msg);
                finalBean.isReady = false;
                if (listener != null) {
                    listener.onAdFailed(msg, code);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // With showImmediatly the ad is shown on the UI thread and never stored, so the
                // bean stays not ready; otherwise it is stored and marked ready for
                // showIntersitialAd.
                if (showImmediatly) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ad.showInteractionExpressAd(activity);
                        }
                    });
                } else {
                    finalBean.interstitial = ad;
                    finalBean.isReady = true;
                }
            }
        });
    }

    /**
     * This load keeps the listener of an earlier load for the position, and a missing config
     * returns without any callback.
     */
    public void loadRewardVideo(final Activity activity, final String positionId, final boolean showImmediatly) {
        YunLogUtils.i("loadRewardVideo");
        if (mYunData == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardedVideoAdBean bean = mRewardedVideoAds.get(positionId);
                // A position never loaded before has no bean, so the load runs with a null
                // listener and its callbacks reach no one.
                loadRewardVideoInThread(activity, positionId, showImmediatly, bean == null ? null : bean.onRewardVideoAdListener);
            }
        });
    }

    public void loadRewardVideo(final Activity activity, final String positionId, final OnRewardVideoAdListener listener) {
        YunLogUtils.i("loadRewardVideo");
        // The listener replaces any earlier one for the position before the config check, so even
        // the error path leaves it registered.
        RewardedVideoAdBean bean = mRewardedVideoAds.get(positionId);
        if (bean == null) {
            bean = new RewardedVideoAdBean();
            mRewardedVideoAds.put(positionId, bean);
        }
        bean.onRewardVideoAdListener = listener;
        if (mYunData == null) {
            if (listener != null) {
                // Without config the listener gets onError with code -1 and no load starts.
                listener.onError(-1, "sdk isn't init");
            }
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadRewardVideoInThread(activity, positionId, false, listener);
            }
        });
    }

    private void loadRewardVideoDelay(final Activity activity, final String positionId, final OnRewardVideoAdListener listener) {
        // Retries through the public loader after 500 ms on mHandler, so the config check and
        // listener registration run again.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRewardVideo(activity, positionId, listener);
            }
        }, 500);
    }

    private void loadRewardVideoInThread(final Activity activity, final String positionId, final boolean showImmediatly, final OnRewardVideoAdListener listener) {
        RewardedVideoAdBean bean = mRewardedVideoAds.get(positionId);
        if (bean == null) {
            bean = new RewardedVideoAdBean();
            mRewardedVideoAds.put(positionId, bean);
        }
        // The listener is registered here too, because the no-listener overload enters directly
        // with whichever one it found in the bean.
        bean.onRewardVideoAdListener = listener;
        YunAdPosition position = mYunData.getAdPostionById(positionId);
        // Ad type 4 selects the rewarded code id; an empty id ends the load with error -1.
        String codeId = AdPositionManager.instance().getNextCodeId(4, positionId);
        YunLogUtils.i("reward video code id:" + codeId);
        if (TextUtils.isEmpty(codeId)) {
            if (listener != null) {
                listener.onError(-1, "code id empty");
            }
            return;
        }
        int orientation;
        // A configured orientation of 1 is passed on as 1; any other value, 0 or 2 for example,
        // becomes 2.
        if (position.getVideoOrientation() == 1) {
            orientation = 1;
        } else {
            orientation = 2;
        }

        // The user id is "user_" followed by YunTools' device id; the media extra is a fixed
        // string and the request is a preload.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setUserID("user_" + YunTools.getDeviceId(activity))
                .setMediaExtra("media_extra")
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .setOrientation(orientation)
                .build();

        TTAdManager ttAdManager = TTAdManagerHolder.get();
        TTAdNative ttNativeAd = ttAdManager.createAdNative(activity);
        final RewardedVideoAdBean finalBean = bean;
        ttNativeAd.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String msg) {
                YunLogUtils.i("onError");
                YunLogUtils.d("load rewarded video onError code:" + code + "msg:" + msg);
                // A failed load clears readiness and the loading marker and reports onAdFailed,
                // not onError.
                finalBean.isReady = false;
                mLoadingRewardedPositions.remove(positionId);
                if (listener != null) {
                    listener.onAdFailed();
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                YunLogUtils.i("onRewardVideoAdLoad");
                // The ad is stored and marked ready before the listener is told, so a show started
                // from onRewardedVideoAdLoaded finds it ready.
                finalBean.rewardedAd = ttRewardVideoAd;
                mLoadingRewardedPositions.remove(positionId);
                finalBean.isReady = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
                if (showImmediatly) {
                    // The immediate show goes through showRewardAd, which checks config, display
                    // rule and init again before playing.
                    showRewardAd(activity, positionId);
                }
            }

            @Override
            public void onRewardVideoCached() {
                YunLogUtils.i("onRewardVideoCached");
                // Both cache callbacks only confirm readiness; the ad played later is the one
                // stored on load.
                finalBean.isReady = true;
                mLoadingRewardedPositions.remove(positionId);

            }


            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                finalBean.isReady = true;
                mLoadingRewardedPositions.remove(positionId);
            }
        });
    }

    private void setRewardVideoListener(final Activity activity, TTRewardVideoAd ttRewardVideoAd, final String positionId, final OnRewardVideoAdListener listener) {
        // Looked up once when attached at show time; the callbacks below then update that bean
        // directly.
        final RewardedVideoAdBean bean = mRewardedVideoAds.get(positionId);
        ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                YunLogUtils.i("onAdShow");
                if (listener != null) {
                    listener.onAdShow();
                }
                // The show is counted against the position after the listener has been told.
                mYunData.updateCurrentShowCount(positionId);
                mYunData.updateLastDisplayTime(positionId);

            }

            @Override
            public void onAdVideoBarClick() {
                YunLogUtils.i("onAdVideoBarClick");
                if (listener != null) {
                    listener.onAdVideoClick();
                }
            }

            @Override
            public void onAdClose() {
                YunLogUtils.i("onAdClose");
                if (listener != null) {
                    listener.onAdClose();
                }
                // Closing drops readiness, so isRewardedVideoAdReady stays false until a new load
                // finishes.
                bean.isReady = false;
            }

            @Override
            public void onVideoComplete() {
                // The SDK's own completion event is only logged; the listener's onVideoComplete is
                // tied to a valid reward in onRewardArrived.
                YunLogUtils.i("onVideoComplete");
            }

            @Override
            public void onVideoError() {
                YunLogUtils.i("onVideoError");
                if (listener != null) {
                    listener.onVideoError();
                }
                bean.isReady = false;
                mLoadingRewardedPositions.remove(positionId);
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                String logString = "RewardValid: " + isRewardValid + " rewardType: " + rewardType;
                YunLogUtils.i("onRewardArrived:" + logString);
                // Only a valid reward with a listener reaches onVideoComplete; with isRewardValid
                // false the reward is logged and nothing else happens.
                if (isRewardValid && listener != null) {
                    mLoadingRewardedPositions.remove(positionId);
                    listener.onVideoComplete();
                }
            }

            @Override
            public void onSkippedVideo() {
                YunLogUtils.i("onSkippedVideo");
                if (listener != null) {
                    listener.onSkippedVideo();
                }
                // A skip drops readiness like a close, so the position needs another load before
                // it can show again.
                bean.isReady = false;
                mLoadingRewardedPositions.remove(positionId);
            }
        });
    }


    public void loadFullscreenVideo(final Activity activity, final String positionId, final OnFullScreenVideoAdListener listener) {
        YunLogUtils.i("loadFullscreenVideo");
        // The listener goes into the position's bean before the config check, so the -1 error path
        // still leaves it for later show-triggered reloads.
        FullscreenAdBean bean = mFullscreenVideoAds.get(positionId);
        if (bean == null) {
            bean = new FullscreenAdBean();
            mFullscreenVideoAds.put(positionId, bean);
        }
        bean.onFullScreenVideoAdListener = listener;
        if (mYunData == null) {
            if (listener != null) {
                listener.onError(-1, "sdk init error");
            }
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The hop onto the UI thread comes only after the config check passes.
                loadFullscreenVideoInThread(activity, positionId, listener);
            }
        });
    }

    private void loadFullscreenAdDelay(final Activity activity, final String positionId, final OnFullScreenVideoAdListener listener) {
        // Runs the load after 500 ms on mHandler and skips the config check that
        // loadFullscreenVideo makes.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadFullscreenVideoInThread(activity, positionId, listener);
            }
        }, 500);
    }

    public void loadFullscreenVideoInThread(final Activity activity, final String positionId, final OnFullScreenVideoAdListener listener) {
        // Ad type 5 picks the code id, and an empty one fails with -1 before the bean is touched,
        // so the position's stored listener is left as it was.
        String codeId = AdPositionManager.instance().getNextCodeId(5, positionId);
        YunLogUtils.i("fullscreen video code id:" + codeId);
        if (TextUtils.isEmpty(codeId)) {
            if (listener != null) {
                listener.onError(-1, "code id empty");
            }
            return;
        }
        FullscreenAdBean bean = mFullscreenVideoAds.get(positionId);
        if (bean == null) {
            bean = new FullscreenAdBean();
            mFullscreenVideoAds.put(positionId, bean);
        }
        bean.onFullScreenVideoAdListener = listener;
        YunAdPosition position = mYunData.getAdPostionById(positionId);
        int orientation;
        // Orientation follows the rewarded rule: 1 stays 1, anything else becomes 2.
        if (position.getVideoOrientation() == 1) {
            orientation = 1;
        } else {
            orientation = 2;
        }
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        TTAdNative ttNativeAd = ttAdManager.createAdNative(activity);
        // Full-screen requests give a fixed 1080 x 1920 express size and preload type, with no
        // user id or media extra.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(1080, 1920)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .setOrientation(orientation)
                .build();
        final FullscreenAdBean finalBean = bean;
        ttNativeAd.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                YunLogUtils.i("code:" + code + " msg:" + msg);
                finalBean.isReady = false;
                if (listener != null) {
                    listener.onFullScreenAdFailed();
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // The interaction listener is attached as soon as the ad arrives, so a later show
                // needs no more wiring.
                setFullscreenVideoAdListener(activity, ttFullScreenVideoAd, positionId, listener);
                finalBean.isReady = true;
                if (ttFullScreenVideoAd != null) {
                    finalBean.ttFullScreenVideoAd = ttFullScreenVideoAd;
                }
                if (listener != null) {
                    listener.onFullScreenAdLoaded();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                // Each cache callback reports onFullScreenAdLoaded again, so a listener may be
                // told of one load more than once.
                finalBean.isReady = true;
                if (listener != null) {
                    listener.onFullScreenAdLoaded();
                }
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                finalBean.isReady = true;
                if (listener != null) {
                    listener.onFullScreenAdLoaded();
                }
            }
        });
    }

    public String getGameId(String positionId) {
        // Returns the position's vendor position id, or an empty string when there is no config or
        // no matching position.
        String gameId = "";
        if (mYunData == null) {
            return gameId;
        }
        YunAdPosition p = mYunData.getAdPostionById(positionId);
        if (p != null) {
            gameId = p.getVendorPositionId();
        }
        return gameId;
    }

    public float getProbability(String positionId) {
        // 0 when there is no config or no matching position; otherwise the position's configured
        // value.
        float probability = 0;
        if (mYunData == null) {
            return probability;
        }
        YunAdPosition p = mYunData.getAdPostionById(positionId);
        if (p != null) {
            probability = p.getProbability();
        }
        return probability;
    }

    public float getDcr(String positionId) {
        // Returns the position's getDayClickRatio value, with 0 for a missing config or position.
        float probability = 0;
        if (mYunData == null) {
            return probability;
        }
        YunAdPosition p = mYunData.getAdPostionById(positionId);
        if (p != null) {
            probability = p.getDayClickRatio();
        }
        return probability;
    }


    /**
     * Per-position full-screen state: the last loaded ad, the listener that loads and shows for
     * the position report to, and whether that ad may be shown now.
     */
    static class FullscreenAdBean {
        public TTFullScreenVideoAd ttFullScreenVideoAd;
        public OnFullScreenVideoAdListener onFullScreenVideoAdListener;
        public boolean isReady;
    }

    /**
     * Per-position rewarded state; isReady is set by load and cache callbacks and cleared by
     * close, skip, video error and failed loads.
     */
    static class RewardedVideoAdBean {
        public TTRewardVideoAd rewardedAd;
        public OnRewardVideoAdListener onRewardVideoAdListener;
        public boolean isReady;
    }

    /**
     * Per-position interstitial state; interstitial is filled only when a rendered ad is kept for
     * a later show.
     */
    static class InterstitialAdBean {
        public TTNativeExpressAd interstitial;
        public OnInteractionAdListener listener;
        public boolean isReady;
    }

    public void showSplashAd(Activity context) {
        if (mYunData == null) {
            return;
        }
        // The config's position of type 1 is used for splash; no config or no such position means
        // no call and no listener callback.
        String positionId = mYunData.getPositionIdByType(1);
        if (!TextUtils.isEmpty(positionId)) {
            YunAdManager.instance().showSplashAd(context, positionId);
        }
    }

    public void showBanner(Activity activity, FrameLayout container, FrameLayout.LayoutParams layoutParams, int autoRefresh) {
        if (mYunData == null) {
            return;
        }
        // Type 2 gives the banner position; the shared banner listener set by earlier calls
        // receives the callbacks.
        String positionId = mYunData.getPositionIdByType(2);
        if (!TextUtils.isEmpty(positionId)) {
            YunAdManager.instance().showBannerAd(activity, container, layoutParams, positionId, autoRefresh);
        }
    }


    public void showFullscreenVideoAd(Activity context, final OnFullScreenVideoAdListener listener) {
        if (mYunData == null) {
            return;
        }
        // Type 5 gives the full-screen position, the same type the full-screen loader passes for
        // its code id.
        String positionId = mYunData.getPositionIdByType(5);
        if (!TextUtils.isEmpty(positionId)) {
            // The listener becomes the position's, so a show that has to load first reports to it.
            FullscreenAdBean bean = mFullscreenVideoAds.get(positionId);
            if (bean == null) {
                bean = new FullscreenAdBean();
                mFullscreenVideoAds.put(positionId, bean);
            }
            bean.onFullScreenVideoAdListener = listener;
            YunAdManager.instance().showFullscreenVideoAd(context, positionId);
        }
    }

    public void showIntersitialAd(Activity context) {
        if (mYunData == null) {
            return;
        }
        // Type 3 gives the interstitial position; the call then goes through the two-argument
        // show, which carries no listener of its own.
        String positionId = mYunData.getPositionIdByType(3);
        if (!TextUtils.isEmpty(positionId)) {
            YunAdManager.instance().showIntersitialAd(context, positionId);
        }
    }

    public void setDebug(boolean debug) {
        // Debug also turns on logging and makes config responses store the device clock as server
        // time, so it must be set before init to affect those.
        isDebug = debug;
        YunLogUtils.setLoggable(debug);
    }


    public void setAsync(boolean async) {
        isAsync = async;
    }

    /**
     * These wrappers answer from mYunData and give false or 0 until config has arrived.
     */
    public boolean isDisplayAd(String posistionId) {
        if (mYunData != null) {
            return mYunData.isDisplayAd(posistionId);
        }
        return false;
    }

    public void updateLastDisplayTime(String positionId) {
        if (mYunData != null) {
            mYunData.updateLastDisplayTime(positionId);
        }
    }

    public void updateCurrentShowCount(String positionId) {
        if (mYunData != null) {
            mYunData.updateCurrentShowCount(positionId);
        }
    }

    public int getInterval(String positionId) {
        if (mYunData != null) {
            YunAdPosition p = mYunData.getAdPostionById(positionId);
            if (p != null) {
                return p.getAdInterval();
            }
        }
        return 0;
    }

    public int getDayLimits(String positionId) {
        if (mYunData != null) {
            YunAdPosition p = mYunData.getAdPostionById(positionId);
            if (p != null) {
                return p.getDayLimits();
            }
        }
        return 0;
    }


    public String getVendorAdId(int type, String positionId) {
        if (mYunData != null) {
            // Without config this returns null rather than an empty string; with config it asks
            // AdPositionManager exactly as the loaders do, using the caller's type number.
            return AdPositionManager.instance().getNextCodeId(type, positionId);
        }
        return null;
    }

    public String getVendorSecretKey() {
        // This and the key getters below return an empty string until config has been received.
        String key = "";
        if (mYunData != null) {
            key = mYunData.getVendorSecretKey();
        }
        return key;
    }

    public String getTalkingDataKey() {
        String key = "";
        if (mYunData != null) {
            key = mYunData.getTalkingDataKey();
        }
        return key;
    }

    public String getChannel() {
        String key = "";
        if (mYunData != null) {
            key = mYunData.getChannel();
        }
        return key;
    }

    public String getUMengKey() {
        String key = "";
        if (mYunData != null) {
            key = mYunData.getUMengKey();
        }
        return key;
    }

    public String getUMengSecretKey() {
        String key = "";
        if (mYunData != null) {
            key = mYunData.getUMengSecretKey();
        }
        return key;
    }

    public void onActivityDestroy(Activity activity) {
        // Only the native ad manager is told; the banner refresh task stops itself by checking
        // isDestroyed.
        YunNativeAdManager.getInstance().onActivityDestroy(activity);
    }

    public void onActivityResume(Activity activity) {
    }

    public void onActivityPause(Activity activity) {
    }

    public long getLastDisplayTime(String postionId) {
        if (mYunData != null) {
            return mYunData.getLastDisplayTime(postionId);
        }
        return 0;
    }

    /**
     * shouldLoadAd and isSlotEnabled both give false before config, so an uninitialised manager
     * reports every slot as closed.
     */
    public boolean shouldLoadAd(String posistionId) {
        if (mYunData != null) {
            return mYunData.shouldLoadAd(posistionId);
        }
        return false;
    }

    public boolean isSlotEnabled(String posistionId) {
        if (mYunData != null) {
            return mYunData.isSlotEnabled(posistionId);
        }
        return false;
    }

    public void setNativeButtonVisible(boolean visible) {
        YunNativeAdManager.getInstance().setNativeButtonVisible(visible);
    }

    public void setNativeOutsideClickable(boolean clickable) {
    }

    public void loadNativeAd(Activity activity, String gameId, FrameLayout.LayoutParams lp, boolean clickable, boolean directShow, OnNativeAdListener listener) {
        // Forwarded without the config check that showNativeAd makes.
        YunNativeAdManager.getInstance().loadNativeAd(activity, gameId, lp, clickable, directShow, listener);
    }

    public void hideNativeAd(Activity activity) {
        YunNativeAdManager.getInstance().hideNativeAd(activity);
    }

    public void showNativeAd(Activity activity, FrameLayout.LayoutParams lp, String gameId, boolean clickable, String isExposure, OnNativeAdListener listener) {
        // A missing config or a position that may not display is reported as onAdDissmiss;
        // otherwise the native manager gets the exposure string as passed.
        if (mYunData == null || !mYunData.isDisplayAd(gameId)) {
            if (listener != null) {
                listener.onAdDissmiss();
            }
            return;
        }
        YunNativeAdManager.getInstance().showNativeAd(activity, lp, gameId, clickable, isExposure, listener);
    }

    public void showNativeAd(Activity activity, FrameLayout.LayoutParams lp, String gameId, boolean clickable, OnNativeAdListener listener) {
        // Same gate as the overload above, then forwarded without the exposure argument.
        if (mYunData == null || !mYunData.isDisplayAd(gameId)) {
            if (listener != null) {
                listener.onAdDissmiss();
            }
            return;
        }
        YunNativeAdManager.getInstance().showNativeAd(activity, lp, gameId, clickable, listener);
    }
}
