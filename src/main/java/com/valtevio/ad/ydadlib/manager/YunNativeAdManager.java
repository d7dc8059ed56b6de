/*
 * Native ads work in two steps. loadNativeAd turns a position into a code id through
 * YunAdManager's config and AdPositionManager, asks the TT ad SDK for one express ad, and keeps
 * its rendered view in mAdViews. showNativeAd takes that view out, wraps it in a frame added to
 * the activity's content, and tracks the frame in mShownViews until the close button, hideNativeAd
 * or onActivityDestroy removes it. A position's show count and display time go to YunAdManager
 * only when the ad SDK reports the ad shown.
 */
package com.valtevio.ad.ydadlib.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.valtevio.ad.ydadlib.OnNativeAdListener;
import com.valtevio.ad.ydadlib.PolySDK;
import com.valtevio.ad.ydadlib.network.YunAdPosition;
import com.valtevio.ad.ydadlib.network.YunData;
import com.valtevio.ad.ydadlib.poly.utils.AdPositionManager;
import com.valtevio.ad.ydadlib.poly.utils.TTAdManagerHolder;
import com.valtevio.ad.ydadlib.poly.utils.YunLogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Native express ads: a load renders one ad for a position and keeps its view; a show puts the
 * kept view into the activity's content, with a close button when the button flag is set.
 */
public class YunNativeAdManager {
    private static YunNativeAdManager sInstance = new YunNativeAdManager();
    /**
     * Read when a view is shown, so a change affects only later shows.
     */
    private boolean mButtonVisible = true;
    /**
     * Rendered ads not shown yet, by position id.
     */
    private Map<String, View> mAdViews = new HashMap<>();
    /**
     * What this manager put into activities' content.
     */
    private List<View> mShownViews = new ArrayList<>();

    private YunNativeAdManager() {
    }

    public static YunNativeAdManager getInstance() {
        return sInstance;
    }

    public void setNativeButtonVisible(boolean visible) {
        mButtonVisible = visible;
    }

    /**
     * The code id is the position's next one for the type the config gives it. The ad is sized by
     * PolySDK's native config when the game set one.
     */
    public void loadNativeAd(final Activity activity, final String positionId, final FrameLayout.LayoutParams lp, final boolean clickable,
                             final boolean directShow, final OnNativeAdListener listener) {
        // With no config loaded, or an id the config lacks, the code id stays "" and the load ends
        // in onError(-1).
        YunData data = YunAdManager.instance().getData();
        YunAdPosition position = data == null ? null : data.getAdPostionById(positionId);
        String codeId = position == null ? "" : AdPositionManager.instance().getNextCodeId(position.getType(), positionId);
        YunLogUtils.i("native code id:" + codeId);
        // TextUtils.isEmpty also treats a null code id as empty.
        if (TextUtils.isEmpty(codeId)) {
            if (listener != null) {
                listener.onError(-1, "code id empty");
            }
            return;
        }
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(codeId).setAdCount(1);
        PolySDK.NativeAdConfig config = PolySDK.instance().getNativeAdConfig();
        // Without a native config the slot carries no express size.
        if (config != null) {
            builder.setExpressViewAcceptedSize(config.adWidth, config.adHeight);
        }
        TTAdNative adNative = TTAdManagerHolder.get().createAdNative(activity);
        adNative.loadNativeExpressAd(builder.build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onError(code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result ends the load silently: the listener hears neither onAdLoaded
                // nor onError.
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                // The interaction listener is set before render because the render outcome is
                // reported through it.
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // Counting here, not at render, means a view that is kept but never shown
                        // doesn't count toward the day limit or reset the interval.
                        YunAdManager.instance().updateCurrentShowCount(positionId);
                        YunAdManager.instance().updateLastDisplayTime(positionId);
                        if (listener != null) {
                            listener.onAdShow();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (listener != null) {
                            listener.onError(code, msg);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // A view still kept for the same position is replaced and dropped.
                        mAdViews.put(positionId, view);
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                        // For a direct show the view stored just above is taken out again at once,
                        // so nothing stays kept.
                        if (directShow) {
                            showNativeAd(activity, lp, positionId, clickable, listener);
                        }
                    }
                });
                ad.render();
            }
        });
    }

    /**
     * Shows the view kept for the position, or loads one and shows it when none is kept.
     */
    public void showNativeAd(Activity activity, FrameLayout.LayoutParams lp, String positionId, boolean clickable, final OnNativeAdListener listener) {
        // Removing, not reading, means a kept view is shown at most once; the next show of the
        // position loads a new ad.
        View adView = mAdViews.remove(positionId);
        if (adView == null) {
            // directShow is true, so render success calls back into this method, which then finds
            // the view. Example: an empty map gives load, render, put, then this method removes
            // the view and attaches it.
            loadNativeAd(activity, positionId, lp, clickable, true, listener);
            return;
        }
        // clickable only sets the enabled state of the ad's root view.
        adView.setEnabled(clickable);
        // The wrapper frame lets the close button sit over the ad and lets both be removed
        // together.
        final FrameLayout frame = new FrameLayout(activity);
        frame.addView(adView);
        if (mButtonVisible) {
            Button close = new Button(activity);
            close.setText("Close");
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view is not put back into mAdViews, so a later show loads a new ad.
                    removeShown(frame);
                    if (listener != null) {
                        listener.onAdDissmiss();
                    }
                }
            });
            // Wrap-content button at the top end corner of the frame.
            frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        // android.R.id.content is the activity's root content view. Without layout params the
        // frame is centred at the bottom at its own size.
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(frame, lp != null ? lp : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Tracked so hideNativeAd and onActivityDestroy can find it by activity.
        mShownViews.add(frame);
    }

    /**
     * isExposure is passed on by the callers; nothing says what it means, so it is not used.
     */
    public void showNativeAd(Activity activity, FrameLayout.LayoutParams lp, String positionId, boolean clickable, String isExposure, OnNativeAdListener listener) {
        showNativeAd(activity, lp, positionId, clickable, listener);
    }

    private void removeShown(View frame) {
        mShownViews.remove(frame);
        ViewGroup parent = (ViewGroup) frame.getParent();
        // The parent is null when the frame is already detached; it still leaves mShownViews.
        if (parent != null) {
            parent.removeView(frame);
        }
    }

    /**
     * Takes the shown native ads out of this activity.
     */
    public void hideNativeAd(Activity activity) {
        // Iterates a copy because removeShown changes mShownViews, which would make the loop throw
        // ConcurrentModificationException.
        for (View frame : new ArrayList<>(mShownViews)) {
            // Frames are built with the activity passed to showNativeAd, so a context identity
            // check picks out that activity's frames.
            if (frame.getContext() == activity) {
                removeShown(frame);
            }
        }
    }

    /**
     * Hides the activity's ads and drops the ones kept for it.
     */
    public void onActivityDestroy(Activity activity) {
        hideNativeAd(activity);
        // The iterator's remove lets kept views be dropped from the map during the loop; each is
        // matched by its context against the activity.
        Iterator<View> kept = mAdViews.values().iterator();
        while (kept.hasNext()) {
            if (kept.next().getContext() == activity) {
                kept.remove();
            }
        }
    }
}
