package com.valtevio.ad.ydadlib;

public interface OnRewardVideoAdListener {
    void onRewardedVideoAdLoaded();

    /**
     * The ad SDK could not load a video for the position.
     */
    void onAdFailed();

    void onError(int code, String message);

    void onAdShow();

    void onAdVideoClick();

    /**
     * The reward is valid: the game grants it here.
     */
    void onVideoComplete();

    void onVideoError();

    void onSkippedVideo();

    void onAdClose();
}
