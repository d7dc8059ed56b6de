/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which is not served by any registry
 * these machines reach. Only the members the library calls; see TTAdNative for what it does.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A splash ad: a full view that reports its show once a listener watches it, a click when the
 * view is clicked, and its close after a countdown on the main looper.
 */
public class CSJSplashAd {
    public static final long COUNTDOWN_MS = 3000;
    /**
     * closeType reported when the countdown ran out.
     */
    public static final int CLOSE_COUNTDOWN_OVER = 1;
    private final TextView mView;
    private SplashAdListener mListener;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    CSJSplashAd(Context context, String codeId) {
        mView = new TextView(context);
        mView.setText("Splash ad " + codeId);
        mView.setTextColor(Color.WHITE);
        mView.setBackgroundColor(Color.rgb(0x8e, 0x24, 0xaa));
        mView.setGravity(Gravity.CENTER);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSplashAdClick(CSJSplashAd.this);
                }
            }
        });
    }

    public View getSplashView() {
        return mView;
    }

    public void setSplashAdListener(final SplashAdListener listener) {
        mListener = listener;
        TTAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdShow(CSJSplashAd.this);
            }
        });
        TTAdSdk.MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdClose(CSJSplashAd.this, CLOSE_COUNTDOWN_OVER);
            }
        }, COUNTDOWN_MS);
    }
}
