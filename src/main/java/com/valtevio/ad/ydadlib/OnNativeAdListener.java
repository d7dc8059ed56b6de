package com.valtevio.ad.ydadlib;

public interface OnNativeAdListener {
    void onAdLoaded();

    void onAdShow();

    void onAdClicked();

    /**
     * The native ad was refused, or closed by its close button.
     */
    void onAdDissmiss();

    void onError(int code, String message);
}
