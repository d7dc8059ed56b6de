/*
 * Full-screen splash screen that requests one splash ad through the TTAdNative library and
 * finishes itself when the ad closes or fails. startSplashActivity stores the position id and
 * listener in static fields, and onCreate reads them once the background is set. Loading takes the
 * position record from the manager's data and a code id from AdPositionManager, with a
 * three-second timeout. On render, the ad view goes into the layout's splash container. Show,
 * click, close and error events reach the static listener and empty hook methods that subclasses
 * can override; a show also updates the position's display time and count.
 */
package com.valtevio.ad.ydadlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.valtevio.ad.ydadlib.manager.YunAdManager;
import com.valtevio.ad.ydadlib.network.YunAdPosition;
import com.valtevio.ad.ydadlib.network.YunData;
import com.valtevio.ad.ydadlib.poly.utils.AdPositionManager;
import com.valtevio.ad.ydadlib.poly.utils.TTAdManagerHolder;
import com.valtevio.ad.ydadlib.poly.utils.YunLogUtils;

public class YunSplashActivity extends Activity {
    private Context mContext;
    /**
     * Only logged in showSplashAd; the load request fetches its own code id.
     */
    private static String sCodeId;
    private static TTSplashAd sTTSplashAd;
    private CSJSplashAd mSplashAd;
    private static OnSplashAdListener sListener;
    private static YunAdPosition sYunPosition;
    /**
     * Timeout in milliseconds, passed to loadSplashAd: 3 * 1000 = 3000.
     */
    private static final int SPLASH_AD_TIMOUT = 3 * 1000;
    /**
     * Replaced with the manager's current data on every load.
     */
    public static YunData mYunData;
    private static String sPositionid;
    /**
     * Set by goToMainActivity and onStop; nothing in this class reads it.
     */
    protected boolean mForceGoMain = false;// 是否强制要求启动MainActivity
    private OnSplashAdListener mOnSplashAdListener;
    /**
     * Must run before the activity is created, because onCreate passes the static position id to
     * showSplashAd. The listener stays static so the ad callbacks can reach it.
     */
    public static void startSplashActivity(Context context, String positionId, OnSplashAdListener listener) {
        sPositionid = positionId;
        sListener = listener;
        context.startActivity(new Intent(context, YunSplashActivity.class));
    }

    int bgResId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView, since Android only accepts window
        // features before content is installed.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        YunLogUtils.e("onCreate at YunSplashActivity");
        mContext = this;

        // On API 28 and above the window extends into the display cutout and lays out behind the
        // system bars, so the splash covers the whole screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        super.onCreate(savedInstanceState);

        Resources rs = getResources();
        Configuration configuration = rs.getConfiguration();
        int ori = configuration.orientation;

        // Layouts and drawables are looked up by name at runtime, so the host app must supply
        // resources with these names; getIdentifier returns 0 when a name is absent.
        int id = rs.getIdentifier("yun_splash_activity", "layout", getPackageName());
        final View view = View.inflate(this, id, null);

        int vId = rs.getIdentifier("yun_android_v_splash", "drawable", getPackageName());
        int hId = rs.getIdentifier("yun_android_h_splash", "drawable", getPackageName());

        YunLogUtils.i("orientation:" + ori);
        // Any orientation other than portrait picks the horizontal image: landscape gives hId,
        // portrait gives vId.
        this.bgResId = ori != Configuration.ORIENTATION_PORTRAIT ? hId : vId;
        view.setBackgroundResource(bgResId);
        setContentView(view);
        // Called after setContentView, because rendering later looks up the splash container in
        // this layout.
        showSplashAd(sPositionid);
    }

    /**
     * Marks the flag and finishes; no activity is started here, so whatever screen lies below
     * becomes visible.
     */
    public void goToMainActivity() {
        if (!mForceGoMain) {
            mForceGoMain = true;
        }
        finish();

    }

    protected void showSplashAd(String postionId) {
        sCodeId = AdPositionManager.instance().getNextCodeId(1, postionId);
        YunLogUtils.e("sCode in showSplashAd is : " + sCodeId);
        loadSplashAd(mContext, postionId);
    }

    /**
     * With a null context it only logs and returns, so no callback fires and the screen stays
     * open.
     */
    private void loadSplashAd(Context context, String positionId) {
        if (context == null) {
            YunLogUtils.e("context is null!");
            return;
        }
        mYunData = YunAdManager.instance().getData();
        // Kept in a static field so the show callback can record display time and count against
        // the same position.
        sYunPosition = mYunData.getAdPostionById(positionId);
        TTAdNative ttAdNative = TTAdManagerHolder.get().createAdNative(context);
        String codeId = AdPositionManager.instance().getNextCodeId(1, positionId);
        YunLogUtils.i("splash code id:" + codeId);
        // Requests deep link support and an accepted image size of 1080 by 1920.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true).setImageAcceptedSize(1080, 1920).build();

        ttAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess() {
                YunLogUtils.i("splash load success");
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                YunLogUtils.i("load splash fail , error message is : " + csjAdError.getMsg() + ",error code is : " + csjAdError.getCode());
                // Order on failure: the caller's listener first, then the overridable hook, then
                // the screen finishes. The render-failure path below repeats this.
                if (sListener != null) {
                    sListener.onError(csjAdError.getCode(), csjAdError.getMsg());
                }
                onAdFailed(csjAdError.getCode(), csjAdError.getMsg());
                goToMainActivity();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                if (csjSplashAd == null) {
                    YunLogUtils.i("csjSplashAd I'm null!");
                    return;
                }
                // Stored before showSplashAd(), which reads mSplashAd to build the view.
                mSplashAd = csjSplashAd;
                showSplashAd();
                if (mOnSplashAdListener != null) {
                    mOnSplashAdListener.onSplashAdLoad();
                }
                YunLogUtils.i("splash render success");
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                YunLogUtils.i("load splash fail , error message is : " + csjAdError.getMsg() + ",error code is : " + csjAdError.getCode());
                if (sListener != null) {
                    sListener.onError(csjAdError.getCode(), csjAdError.getMsg());
                }
                onAdFailed(csjAdError.getCode(), csjAdError.getMsg());
                goToMainActivity();
            }
        }, SPLASH_AD_TIMOUT);
    }

    /**
     * Does nothing unless a render succeeded. The layout must contain a FrameLayout with id
     * yun_splash_container, because the result of findViewById is used without a check.
     */
    public void showSplashAd() {
        YunLogUtils.i("ready to show splashAd here");
        if (mSplashAd != null) {
            YunLogUtils.i("csjSplashAd I'm not null!");
            int id = getResources().getIdentifier("yun_splash_container", "id", getPackageName());
            FrameLayout splashContainer = findViewById(id);
            View view = mSplashAd.getSplashView();
            splashContainer.setVisibility(View.VISIBLE);
            if (view != null) {
                // Clears the container first, so only this ad view is in it.
                splashContainer.removeAllViews();
                splashContainer.addView(view);
            }
            //设置SplashView的交互监听器
            mSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                @Override
                public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                    onSplashShow();
                    // The display time and show count are updated only when the ad actually
                    // appears, not when it loads.
                    sYunPosition.setLastDisplayTime(System.currentTimeMillis());
                    sYunPosition.addCurrentShowCount();
                    if (sListener != null) {
                        YunLogUtils.i("Splash on ad show............");
                        // The listener receives a null ad object and 0 as its second argument.
                        sListener.onAdShow(null, 0);
                    }
                }

                @Override
                public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                    if (sListener != null) {
                        YunLogUtils.i("Splash on ad click...........");
                        sListener.onAdClicked(null, 0);
                    }
                    onAdClick();
                }

                @Override
                public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                    if (sListener != null) {
                        YunLogUtils.i("Splash on ad close...........,closeType is : " + closeType);
                        // Every close type is reported as a time-over to the caller before the
                        // screen finishes.
                        sListener.onAdTimeOver();
                    }
                    onAdDismissed();
                    goToMainActivity();
                }
            });
        }
    }

    public void onAdDismissed() {
    }

    @Override
    protected void onStart() {
        YunLogUtils.i("onStart");
        super.onStart();
    }

    @Override
    protected void onResume() {
        YunLogUtils.i("onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        YunLogUtils.i("onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        YunLogUtils.i("onStop");
        super.onStop();
        // Stopping counts as having left the splash, so the flag is set here as well as in
        // goToMainActivity.
        mForceGoMain = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The caller's listener is let go with the screen, and kept when it is only recreated.
        if (isFinishing()) {
            sListener = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 开屏页面禁止用户返回
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // should override this method
    public void onAdShow(String postionId) {

    }

    /**
     * Hook called on both load and render failure with the library's error code and message.
     */
    public void onAdFailed(int error, String message) {

    }

    /**
     * Hook called after the caller's listener has been told about the click.
     */
    public void onAdClick() {

    }

    /**
     * Hook called first in the show callback, before the position's display time and count are
     * updated.
     */
    public void onSplashShow() {

    }

}
