/*
 * Receives the events of a full-screen video ad, from loading or failure through playing and
 * skipping to close.
 */
package com.valtevio.ad.ydadlib;

public interface OnFullScreenVideoAdListener {
    void onFullScreenAdLoaded();

    void onFullScreenAdFailed();

    void onError(int code, String message);

    void onFullScreenAdShow();

    void onFullScreenAdVideoBarClick();

    void onFullScreenAdVideoComplete();

    void onFullScreenAdSkippedVideo();

    void onFullScreenAdClose();
}
