package com.valtevio.ad.ydadlib;

/**
 * Told how PolySDK.initSDK ended: onSuccess once the ad SDK and the positions are ready, on the
 * main thread; onFailure when the config could not be had or the ad SDK refused to start.
 */
public interface OnInitListener {
    void onSuccess();

    void onFailure();
}
