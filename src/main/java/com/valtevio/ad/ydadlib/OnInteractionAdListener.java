package com.valtevio.ad.ydadlib;

public interface OnInteractionAdListener {
    void onAdLoaded();

    void onAdShow();

    void onAdClicked();

    void onAdDissmiss();

    void onError(int code, String message);

    /**
     * The loaded interstitial could not be rendered.
     */
    void onAdFailed(String message, int code);
}
