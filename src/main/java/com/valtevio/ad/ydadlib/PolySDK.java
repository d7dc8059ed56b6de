/*
 * Public entry point of the ad library. One instance, created when the class loads, forwards
 * initialisation, ad loading and showing, per-position frequency queries and activity lifecycle
 * events to the YunAdManager singleton. Overloads fill in defaults before forwarding: a banner
 * refresh time of 20, clickable native ads, and visible native buttons with no layout params. The
 * only state kept here is display configuration for banners, interstitials and native ads. Callers
 * set it and read it back through the getters, and none of the forwarding methods pass it on.
 */
package com.valtevio.ad.ydadlib;

import android.app.Activity;
import android.widget.FrameLayout;

import com.valtevio.ad.ydadlib.manager.YunAdManager;
import com.valtevio.ad.ydadlib.poly.utils.YunLogUtils;

public class PolySDK {
    /**
     * Null until setIntersitialParam is called; stored and returned as given.
     */
    private IntersitialAdParams mIntersitialParm;
    /**
     * Null until setBannerParam is called; stored and returned as given.
     */
    private BannerParams mBannerParams;
    /**
     * Created on first use by setNativeAdWidth or setNativeAdHeight, so it stays null until one of
     * them runs.
     */
    private NativeAdConfig mNativeAdConfig;

    /**
     * Built during class initialisation, so instance() needs no locking and always returns this
     * same object.
     */
    private static PolySDK sInstance = new PolySDK();

    private PolySDK() {

    }

    public static PolySDK instance() {
        return sInstance;
    }

    /**
     * Logs, then forwards without a permission flag; the five-argument overload below passes
     * needRequestPermission as well and does not log.
     */
    public void initSDK(Activity activity, String productId, boolean alwayRequest, OnInitListener listener) {
        YunLogUtils.i("initSDK");
        YunAdManager.instance().init(activity, productId, alwayRequest, listener);
    }

    public void initSDK(Activity activity, String productId, boolean needRequestPermission, boolean alwayRequest, OnInitListener listener) {
        YunAdManager.instance().init(activity, productId, needRequestPermission, alwayRequest, listener);
    }

    public void loadAd(Activity activity) {
        YunAdManager.instance().loadAd(activity);
    }

    public void showSplashAd(Activity activity, String positionId) {
        YunAdManager.instance().showSplashAd(activity, positionId);
    }

    public void showIntersitialAd(Activity activity, String postionId) {
        YunAdManager.instance().showIntersitialAd(activity, postionId);
    }

    public void loadInterstitialAd(Activity activity, String postionId, OnInteractionAdListener listener) {
        YunAdManager.instance().loadInterstitialAd(activity, postionId, listener);
    }

    public void showNativeAd(Activity activity, FrameLayout.LayoutParams lp, String postionId, boolean clickable, OnNativeAdListener listener) {
        YunAdManager.instance().showNativeAd(activity, lp, postionId, clickable, listener);
    }

    public void showNativeAd(Activity activity, FrameLayout.LayoutParams lp, String postionId, boolean clickable, String description, OnNativeAdListener listener) {
        YunAdManager.instance().showNativeAd(activity, lp, postionId, clickable, description, listener);
    }

    /**
     * Same as the five-argument form with clickable fixed to true.
     */
    public void showNativeAd(Activity activity, FrameLayout.LayoutParams lp, String postionId, OnNativeAdListener listener) {
        YunAdManager.instance().showNativeAd(activity, lp, postionId, true, listener);
    }

    /**
     * First link of a chain: this passes buttonVisible as true, the next overload passes null
     * layout params, and the last one does the work.
     */
    public void loadNativeAd(Activity activity,
                             String postionId,
                             boolean showImmediatly,
                             OnNativeAdListener listener) {
        loadNativeAd(activity, postionId, true, showImmediatly, listener);
    }

    public void loadNativeAd(Activity activity,
                             String postionId,
                             boolean buttonVisible,
                             final boolean showImmediatly,
                             OnNativeAdListener listener) {
        // A null lp is handed on unchanged to the manager.
        loadNativeAd(activity, postionId, null, buttonVisible, showImmediatly, listener);
    }

    public void loadNativeAd(Activity activity,
                             String postionId,
                             FrameLayout.LayoutParams lp,
                             boolean buttonVisible,
                             final boolean showImmediatly,
                             OnNativeAdListener listener) {
        // Sets the manager-wide native button flag first, then also passes buttonVisible with the
        // load request itself.
        YunAdManager.instance().setNativeButtonVisible(buttonVisible);
        YunAdManager.instance().loadNativeAd(activity, postionId, lp, buttonVisible, showImmediatly, listener);
    }

    /**
     * Auto slide and auto show start true; the width and height start at 0f until a caller assigns
     * them.
     */
    public static class BannerParams {
        public boolean isAutoSlide = true;
        public boolean isAutoShow = true;
        public float expressViewWidth;
        public float expressViewHeight;
    }

    public static class IntersitialAdParams {
        public float expressViewWidth;
        public float expressViewHeight;
    }


    public static class NativeAdConfig {
        public float adWidth;
        public float adHeight;
    }

    public void setBannerParam(BannerParams params) {
        mBannerParams = params;
    }

    public void setIntersitialParam(IntersitialAdParams params) {
        mIntersitialParm = params;
    }


    public BannerParams getBannerParams() {
        return mBannerParams;
    }

    public IntersitialAdParams getIntersitialParm() {
        return mIntersitialParm;
    }

    /**
     * Shares the lazily created config with setNativeAdHeight, so after only this call adHeight is
     * still 0f.
     */
    public void setNativeAdWidth(float width) {
        if (mNativeAdConfig == null) {
            mNativeAdConfig = new NativeAdConfig();
        }
        mNativeAdConfig.adWidth = width;
    }

    public void setNativeAdHeight(float height) {
        if (mNativeAdConfig == null) {
            mNativeAdConfig = new NativeAdConfig();
        }
        mNativeAdConfig.adHeight = height;
    }

    /**
     * Returns null if neither native size setter has been called yet.
     */
    public NativeAdConfig getNativeAdConfig() {
        return mNativeAdConfig;
    }

    public void showBannerAd(Activity activity,
                             FrameLayout container,
                             FrameLayout.LayoutParams params,
                             String postionId,
                             int refreshTime,
                             OnBannerAdListener bannerAdListener) {
        YunAdManager.instance().showBannerAd(activity, container, params, postionId, refreshTime, bannerAdListener);
    }

    public void showNativeBannerAd(Activity activity,
                                   FrameLayout container,
                                   FrameLayout.LayoutParams params,
                                   String postionId,
                                   int refreshTime,
                                   OnBannerAdListener bannerAdListener) {
    }

    public void showBannerAd(Activity activity,
                             FrameLayout container,
                             FrameLayout.LayoutParams params,
                             String postionId,
                             int refreshTime) {
        YunAdManager.instance().showBannerAd(activity, container, params, postionId, refreshTime);
    }

    /**
     * Uses a fixed refresh time of 20 and registers no listener.
     */
    public void showBannerAd(Activity activity,
                             FrameLayout container,
                             FrameLayout.LayoutParams params,
                             String postionId) {
        YunAdManager.instance().showBannerAd(activity, container, params, postionId, 20);
    }

    public boolean isRewardedVideoAdReady(String postionId) {
        return YunAdManager.instance().isRewardedVideoAdReady(postionId);
    }

    public void showRewardAd(Activity activity, String postionId) {
        YunAdManager.instance().showRewardAd(activity, postionId);
    }

    /**
     * Forwards false as the third argument and supplies no listener; the three-argument overload
     * below takes a listener instead.
     */
    public void loadRewardedAd(Activity activity, String postionId) {
        YunAdManager.instance().loadRewardVideo(activity, postionId, false);
    }

    public void loadRewardedAd(Activity activity, String postionId, OnRewardVideoAdListener listner) {
        YunAdManager.instance().loadRewardVideo(activity, postionId, listner);
    }

    public void showFullscreenVideoAd(Activity activity, String postionId) {
        YunAdManager.instance().showFullscreenVideoAd(activity, postionId);
    }

    public void loadFullscreenVideoAd(Activity activity, String postionId, OnFullScreenVideoAdListener listener) {
        YunAdManager.instance().loadFullscreenVideo(activity, postionId, listener);
    }

    public void showFeedAd(Activity activity, String postionId) {
        YunAdManager.instance().showFeedAd(activity, postionId);
    }

    public String getGameId(String postionId) {
        return YunAdManager.instance().getGameId(postionId);
    }

    public float getProbability(String postionId) {
        return YunAdManager.instance().getProbability(postionId);
    }

    public float getDcr(String postionId) {
        return YunAdManager.instance().getDcr(postionId);
    }

    /**
     * Splash request with no position id; the manager decides what to show.
     */
    public void showSplashAd(Activity activity) {
        YunAdManager.instance().showSplashAd(activity);
    }

    public void showSplashAd(Activity activity, String postionId, OnSplashAdListener listner) {
        YunAdManager.instance().showSplashAd(activity, postionId, listner);
    }

    /**
     * Banner without a position id; this goes to the manager's showBanner rather than
     * showBannerAd.
     */
    public void showBannerAd(Activity activity, FrameLayout container, FrameLayout.LayoutParams params, int refreshTime) {
        YunAdManager.instance().showBanner(activity, container, params, refreshTime);
    }

    public void showIntersitialAd(Activity activity) {
        YunAdManager.instance().showIntersitialAd(activity);
    }

    public void setDebug(boolean isDebug) {
        YunAdManager.instance().setDebug(isDebug);
    }

    public boolean isDisplayAd(String postionId) {
        return YunAdManager.instance().isDisplayAd(postionId);
    }

    public long getLastDisplayTime(String postionId) {
        return YunAdManager.instance().getLastDisplayTime(postionId);
    }

    // 该广告位是否还没有到达上限
    public boolean isPositionEnabled(String postionId) {
        // True only when the slot is enabled and either the daily limit is 0, which places no cap,
        // or the limit exceeds today's show count. Example: limit 5 and count 3 gives true, count
        // 5 gives false, and limit 0 with count 40 gives true. Each getDayLimits call goes back to
        // the manager.
        return YunAdManager.instance().isSlotEnabled(postionId) &&
                (getDayLimits(postionId) == 0 || ((getDayLimits(postionId) != 0) && (getDayLimits(postionId) > getCurrentShowCount(postionId))));
    }

    public int getCurrentShowCount(String postionId) {
        return YunAdManager.instance().getCurrentShowCount(postionId);
    }

    public void updateLastDisplayTime(String postionId) {
        YunAdManager.instance().updateLastDisplayTime(postionId);
    }

    public void updateCurrentShowCount(String postionId) {
        YunAdManager.instance().updateCurrentShowCount(postionId);
    }

    public int getInterval(String postionId) {
        return YunAdManager.instance().getInterval(postionId);
    }

    public int getDayLimits(String postionId) {
        return YunAdManager.instance().getDayLimits(postionId);
    }

    public void setAsync(boolean isAsync) {
        YunAdManager.instance().setAsync(isAsync);
    }

    public String getVendorAdPosition(int adType, String posIdFromSdk) {
        return YunAdManager.instance().getVendorAdId(adType, posIdFromSdk);
    }

    public void onActivityDestroy(Activity activity) {
        YunLogUtils.i("onActivityDestroy");
        YunAdManager.instance().onActivityDestroy(activity);
    }

    public void onActivityPause(Activity activity) {
        YunLogUtils.i("onActivityPause");
        YunAdManager.instance().onActivityPause(activity);
    }

    public void onActivityResume(Activity activity) {
        YunLogUtils.i("onActivityResume");
        YunAdManager.instance().onActivityResume(activity);

    }

    /**
     * Only logs; unlike pause, resume and destroy, start and stop are not forwarded to the
     * manager.
     */
    public void onActivityStart(Activity activity) {
        YunLogUtils.i("onActivityStart");
    }

    public void onActivityStop(Activity activity) {
        YunLogUtils.i("onActivityStop");
    }

    /**
     * Logs, then asks the manager to hide the native ad shown for this activity.
     */
    public void hideNativeAd(Activity activity) {
        YunLogUtils.i("hideNativeAd");
        YunAdManager.instance().hideNativeAd(activity);
    }

    // 仅占位,不做任何事
    public void showFloatBar(String postionId, FrameLayout.LayoutParams params) {

    }

    // 仅占位,不做任何事
    public void hideFloatBar() {

    }

    // 仅占位,不做任何事
    public void popupBonus(String postionId, int type, int level) {

    }

    // 仅占位,不做任何事
    public void showNativeSplashAd(Activity activity, String postionId, OnSplashAdListener listner) {

    }

    /**
     * Like the getters below, returns a configuration string held by the manager; nothing is
     * cached here.
     */
    public String getVendorSecretKey() {
        return YunAdManager.instance().getVendorSecretKey();
    }

    public String getTalkingDataKey() {
        return YunAdManager.instance().getTalkingDataKey();
    }

    public String getChannel() {
        return YunAdManager.instance().getChannel();
    }

    public String getUMengKey() {
        return YunAdManager.instance().getUMengKey();
    }

    public String getUMengSecretKey() {
        return YunAdManager.instance().getUMengSecretKey();
    }

}
