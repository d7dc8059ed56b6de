/*
 * Wraps the ad SDK behind static calls for rewarded video, fullscreen video, interstitial and
 * banner ads, and forwards each SDK callback to the matching listener held on SDKHelper. Each show
 * call reads a numeric slot id from SDKWrapperConfig and passes the caller's own position id
 * through to listeners, display-time records and tdUpdate analytics events. Rewarded and
 * fullscreen video share one callback path in showVideo, and the static showRewarded flag decides
 * which listener gets the events. So showRewardVideo or showFullscreenVideo must set that flag
 * before the shared path runs. init must succeed before any video can be requested.
 */
package com.garlara.sdkwrapper;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;
import com.meta.android.mpg.cm.api.InitCallback;
import com.valtevio.ad.ydadlib.PolySDK;

import java.util.HashMap;
import java.util.Map;

public class MetaAdHelper {
    /**
     * Read by the video callbacks when each one fires, not when the ad was requested, so it
     * decides the routing for whatever video is currently showing.
     */
    private static boolean showRewarded;
    /**
     * Set only from the SDK's init callbacks, so it stays false until the asynchronous init
     * reports success.
     */
    private static boolean inited = false;
    private static String TAG = "233";


    /**
     * Wall-clock milliseconds of the last video shown of each kind, written in the shared video
     * onAdShow according to showRewarded.
     */
    private static long lastShowFullscreenTime;
    private static long lastShowRewardTime;
    /**
     * Starts at 0, so the first interstitial request always passes the interval check in
     * showInterstitialAd.
     */
    private static long lastShowInterstitialAdTime;

    /**
     * Returns at once, and the outcome arrives later through InitCallback. A video request made
     * before onInitSuccess runs gets false from showVideo.
     */
    public static void init() {
        Application application = WrapperApplicationManager.getInstance().getApplication();
        SDKWrapperConfig config = SDKWrapperConfig.getInstance();
        MetaAdApi.get().init(application, config.getKey233(), new InitCallback() {
            @Override
            public void onInitSuccess() {
                Log.d(TAG, "233 onInitSuccess");
                inited = true;
            }

            @Override
            public void onInitFailed(int code, String msg) {
                Log.d(TAG, String.format("233 onInitFailed: code: %1d,  msg: %2s", code, msg));
                inited = false;
            }
        });
    }

    // ad type 1: video
    public static boolean isInSupportVideo() {
        return MetaAdApi.get().isInSupportVersion(1);
    }

    // ad type 3: interstitial
    public static boolean isInSupportInterstitial() {
        return MetaAdApi.get().isInSupportVersion(3);
    }

    // ad type 5: banner
    public static boolean isInSupportBanner() {
        boolean isSupportBanner = MetaAdApi.get().isInSupportVersion(5);
        LogUtils.i("233 support banner:" + isSupportBanner);
        return isSupportBanner;
    }

    /**
     * Returning true only means the request was handed to the SDK. Display, failure, reward and
     * close are reported through the callbacks below. The adPositionId is the caller's id used for
     * reporting, while position is the SDK slot number.
     */
    public static boolean showVideo(String adPositionId, int position) {
        LogUtils.i("show video by 233 sdk, id:" + position + " position:" + adPositionId);
        // Interstitial and banner requests have no such gate. Only video depends on init having
        // succeeded.
        if (!inited) {
            return false;
        }

        MetaAdApi.get().showVideoAd(position, new IAdCallback.IVideoIAdCallback() {
            @Override
            public void onAdShow() {
                LogUtils.i("onAdShow");
                // One timestamp is used for both the per-kind field and AdDisplayTimeManger, so
                // the two records agree.
                long lastDisplayTime = System.currentTimeMillis();
                if (!showRewarded) {
                    lastShowFullscreenTime = lastDisplayTime;
                } else {
                    lastShowRewardTime = lastDisplayTime;
                }

                // getLastDisplayTime reads this per-position time back later.
                AdDisplayTimeManger.updateDisplayTimeById(adPositionId, lastDisplayTime);

                Map<String, Object> maps = new HashMap<>();
                maps.put("pos", adPositionId);
                maps.put("os", android.os.Build.VERSION.RELEASE);
                maps.put("model", android.os.Build.MODEL);
                // Rewarded events go to sListerner only when it is set. If showRewarded is true
                // but sListerner is null, the else-if hands the event to sFullListener instead,
                // when that one is present. The same rule holds in every callback below.
                if (showRewarded && SDKHelper.sListerner != null) {
                    SDKHelper.sListerner.onAdShow(adPositionId);
                    SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(), "233激励展示", maps);
                } else if (SDKHelper.sFullListener != null) {
                    SDKHelper.sFullListener.onFullScreenAdShow(adPositionId);
                    SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(), "233全屏展示", maps);
                }
            }

            @Override
            public void onAdShowFailed(int code, String msg) {
                Log.d(TAG, "onVideoShowFail:" + msg + " code:" + code);

                Map<String, Object> maps = new HashMap<>();
                maps.put("pos", adPositionId);
                maps.put("error", msg);
                maps.put("os", android.os.Build.VERSION.RELEASE);
                maps.put("model", android.os.Build.MODEL);
                // The SDK error code goes under key "i", next to the message under "error".
                maps.put("i", code);


                if (showRewarded && SDKHelper.sListerner != null) {
                    SDKHelper.sListerner.onVideoError(adPositionId);
                    SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(), "233激励失败", maps);
                } else if (SDKHelper.sFullListener != null) {
                    SDKHelper.sFullListener.onFullScreenAdFailed(adPositionId);
                    SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(), "233全屏失败", maps);
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.i("onAdClick");

                Map<String, Object> maps = new HashMap<>();
                maps.put("pos", adPositionId);

                if (showRewarded && SDKHelper.sListerner != null) {
                    SDKHelper.sListerner.onAdVideoClick(adPositionId);
                    SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(), "233激励点击", maps);
                } else if (SDKHelper.sFullListener != null) {
                    SDKHelper.sFullListener.onFullScreenAdVideoBarClick(adPositionId);
                    SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(), "233全屏点击", maps);
                }
            }

            @Override
            public void onAdClose() {
                LogUtils.i("onAdClose");
                Map<String, Object> maps = new HashMap<>();
                maps.put("pos", adPositionId);

                if (showRewarded && SDKHelper.sListerner != null) {
                    SDKHelper.sListerner.onAdClose(adPositionId);
                    SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(), "233激励关闭", maps);
                }else if (SDKHelper.sFullListener != null) {
                    SDKHelper.sFullListener.onFullScreenAdClose(adPositionId);
                    SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(), "233全屏关闭", maps);

                }

            }

            // The SDK's variant of close that takes a Boolean. It does no routing or reporting
            // here.
            @Override
            public void onAdClose(Boolean aBoolean) {

            }

            @Override
            public void onAdClickSkip() {
                Map<String, Object> maps = new HashMap<>();
                maps.put("pos", adPositionId);

                if (showRewarded && SDKHelper.sListerner != null) {
                    SDKHelper.sListerner.onSkippedVideo(adPositionId);
                    SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(), "233激励跳过", maps);
                } else if (SDKHelper.sFullListener != null) {
                    SDKHelper.sFullListener.onFullScreenAdSkippedVideo(adPositionId);
                    SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(), "233全屏跳过", maps);
                }
            }

            @Override
            public void onAdReward() {
                LogUtils.i("onVideoReward");
                // The Unity message is sent for every rewarded completion, even when no sListerner
                // is registered.
                if (showRewarded) {
                    UnityHelper.unitySendMessage("onRewardedAdVideoComplete", "", "");
                }

                // Fullscreen videos get no completion event, because this branch needs
                // showRewarded.
                if (showRewarded && SDKHelper.sListerner != null) {
                    LogUtils.i("onVideoReward callback");
                    SDKHelper.sListerner.onVideoComplete(adPositionId);
                    Map<String, Object> maps = new HashMap<>();
                    maps.put("pos", adPositionId);
                    SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(), "233激励完成", maps);

                }
            }


        });
        return true;
    }

    /**
     * Clears the flag before showVideo so that callbacks route to sFullListener and its fullscreen
     * events.
     */
    public static boolean showFullscreenVideo(String fullId) {
        showRewarded = false;

        SDKWrapperConfig config = SDKWrapperConfig.getInstance();
        String id = config.getId233Fullscreen();
        int pos = 0;

        // An empty or null configured id leaves slot 0. A non-numeric id makes Integer.valueOf
        // throw NumberFormatException, and no ad is requested. The same holds in the other show
        // methods.
        if (!TextUtils.isEmpty(id)) {
            pos = Integer.valueOf(id);
        }

        return showVideo(fullId, pos);
    }

    public static boolean showRewardVideo(String rvid) {
        // Set before showVideo so that its callbacks report to sListerner, and onAdReward forwards
        // the completion.
        showRewarded = true;
        SDKWrapperConfig config = SDKWrapperConfig.getInstance();
        String id = config.getId233Reward();
        int pos = 0;

        if (!TextUtils.isEmpty(id)) {
            pos = Integer.valueOf(id);
        }
        return showVideo(rvid, pos);
    }

    public static boolean showInterstitialAd(String interstitialId) {
        SDKWrapperConfig config = SDKWrapperConfig.getInstance();
        // getInterval is taken as seconds and turned into milliseconds. For example, 30 gives
        // 30000.
        int interval = PolySDK.instance().getInterval(interstitialId) * 1000;
        long currTime = System.currentTimeMillis();
        // With a 30000 ms interval, a request 20000 ms after the last interstitial display gives
        // 20000 <= 30000, so it returns false and nothing is requested. At 31000 ms it goes on.
        if ((currTime - lastShowInterstitialAdTime) <= interval) {
            return false;
        }

        String id = config.getId233Interstitial();
        int pos = 0;

        if (!TextUtils.isEmpty(id)) {
            pos = Integer.valueOf(id);
        }

        LogUtils.i("pos:" + pos);

        MetaAdApi.get().showInterstitialAd(pos, new IAdCallback() {
            @Override
            public void onAdShow() {
                LogUtils.i("onAdShow");
                // The cooldown clock is advanced only when an ad actually shows. A failed show
                // therefore does not block the next request.
                lastShowInterstitialAdTime = System.currentTimeMillis();
                AdDisplayTimeManger.updateDisplayTimeById(interstitialId, lastShowInterstitialAdTime);
                if (SDKHelper.sInterstitialAdListener != null) {
                    SDKHelper.sInterstitialAdListener.onAdShow(interstitialId);
                }
            }

            @Override
            public void onAdShowFailed(int code, String msg) {
                LogUtils.i("233 onAdShowFailed code:" + code + " msg:" + msg);

                if (SDKHelper.sInterstitialAdListener != null) {
                    // Argument order here is message, code, id, unlike the banner's onError, which
                    // takes code, message, id.
                    SDKHelper.sInterstitialAdListener.onAdFailed(msg, code, interstitialId);
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.i("onAdClick");
                if (SDKHelper.sInterstitialAdListener != null) {
                    SDKHelper.sInterstitialAdListener.onAdClicked(interstitialId);
                }
            }

            @Override
            public void onAdClose() {
                LogUtils.i("onAdClose");
                if (SDKHelper.sInterstitialAdListener != null) {
                    SDKHelper.sInterstitialAdListener.onAdDissmiss(interstitialId);
                }
            }
        });
        return true;
    }

    /**
     * No interval check and no display-time record, unlike interstitial and video. Listeners get
     * only the caller's bannerId.
     */
    public static boolean showBannerAd(String bannerId) {
        SDKWrapperConfig config = SDKWrapperConfig.getInstance();
        String id = config.getId233Banner();
        int pos = 0;

        if (!TextUtils.isEmpty(id)) {
            pos = Integer.valueOf(id);
        }

        LogUtils.i("233 banner ad id:" + pos);

        MetaAdApi.get().showBannerAd(pos, new IAdCallback() {
            @Override
            public void onAdShow() {
                LogUtils.i("233 banner onAdShow");

                if (SDKHelper.sBannerAdListener !=null) {
                    SDKHelper.sBannerAdListener.onAdShow(bannerId);
                }
                // SDKHelper.isBannerClose follows the banner state: false once shown, true after
                // close. A failed show leaves it as it was.
                SDKHelper.isBannerClose = false;
            }

            @Override
            public void onAdShowFailed(int code, String msg) {
                LogUtils.i("233 banner onAdShowFailed code:"+code+" msg:"+msg);
                if (SDKHelper.sBannerAdListener !=null) {
                    SDKHelper.sBannerAdListener.onError(code, msg, bannerId);
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.i("233 banner onAdClick");
                if (SDKHelper.sBannerAdListener !=null) {
                    SDKHelper.sBannerAdListener.onAdClicked(bannerId);
                }
            }

            @Override
            public void onAdClose() {
                LogUtils.i("233 banner onAdClose");
                if (SDKHelper.sBannerAdListener !=null) {
                    SDKHelper.sBannerAdListener.onAdDissmiss(bannerId);
                }
                SDKHelper.isBannerClose = true;
            }
        });
        return true;
    }

    public static void hideBannerAd() {
        // Closes through the SDK. SDKHelper.isBannerClose changes only if the SDK then calls
        // onAdClose.
        MetaAdApi.get().closeBannerAd();
    }

    /**
     * Returns the time that the video or interstitial onAdShow callbacks recorded for this
     * position id in AdDisplayTimeManger. Banners never write to it.
     */
    protected static long getLastDisplayTime(String positionId) {
        return AdDisplayTimeManger.getDisplayTime(positionId);
    }
}
