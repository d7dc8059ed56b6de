/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which is not served by any registry
 * these machines reach. Only the members the library calls; see TTAdNative for what it does.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * An express ad (banner, interstitial, native, feed): render() reports a plain view of the
 * accepted size; the view reports its show when it is attached to a window, a click when it is
 * clicked, and a long press stands for the user's dislike choice. An interstitial shows in a
 * Dialog and reports its dismiss when that closes.
 */
public class TTNativeExpressAd {
    private final TextView mView;
    private final float mWidth;
    private final float mHeight;
    private ExpressAdInteractionListener mListener;
    private TTAdDislike.DislikeInteractionCallback mDislikeCallback;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    TTNativeExpressAd(Context context, AdSlot slot) {
        mWidth = slot.getExpressViewAcceptedWidth();
        mHeight = slot.getExpressViewAcceptedHeight();
        float density = context.getResources().getDisplayMetrics().density;
        mView = new TextView(context);
        mView.setText("Ad " + slot.getCodeId());
        mView.setTextColor(Color.BLACK);
        mView.setBackgroundColor(Color.rgb(0xff, 0xc1, 0x07));
        mView.setGravity(Gravity.CENTER);
        mView.setLayoutParams(new ViewGroup.LayoutParams(
                mWidth > 0 ? (int) (mWidth * density) : ViewGroup.LayoutParams.WRAP_CONTENT,
                mHeight > 0 ? (int) (mHeight * density) : ViewGroup.LayoutParams.WRAP_CONTENT));
        mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (mListener != null) {
                    mListener.onAdShow(v, 0);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAdClicked(v, 0);
                }
            }
        });
        mView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mDislikeCallback != null) {
                    mDislikeCallback.onSelected(0, "not interested", false);
                }
                return true;
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        mDislikeCallback = callback;
    }

    /**
     * The stand-in has one creative, so there is nothing to slide.
     */
    public void setSlideIntervalTime(int intervalMs) {
    }

    public void render() {
        TTAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                mListener.onRenderSuccess(mView, mWidth, mHeight);
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(mView, mView.getLayoutParams());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (mListener instanceof AdInteractionListener) {
                    ((AdInteractionListener) mListener).onAdDismiss();
                }
            }
        });
        dialog.show();
    }
}
