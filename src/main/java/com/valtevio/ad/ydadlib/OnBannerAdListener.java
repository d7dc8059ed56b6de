package com.valtevio.ad.ydadlib;

public interface OnBannerAdListener {
    void onAdLoaded();

    void onAdShow();

    void onAdClicked();

    /**
     * The banner was refused or disliked and is gone from the container.
     */
    void onAdDissmiss();

    void onError(int code, String message);
}
