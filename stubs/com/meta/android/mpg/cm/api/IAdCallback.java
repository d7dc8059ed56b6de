/*
 * Stand-in for the 233 ad service (com.meta.android.mpg.cm), which is not served by any registry
 * these machines reach. Only the members MetaAdHelper calls.
 */
package com.meta.android.mpg.cm.api;

public interface IAdCallback {
    void onAdShow();

    void onAdShowFailed(int code, String msg);

    void onAdClick();

    void onAdClose();

    interface IVideoIAdCallback extends IAdCallback {
        void onAdClose(Boolean rewarded);

        void onAdClickSkip();

        void onAdReward();
    }
}
