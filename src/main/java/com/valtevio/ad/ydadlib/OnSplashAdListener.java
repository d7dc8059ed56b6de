package com.valtevio.ad.ydadlib;

import android.view.View;

public interface OnSplashAdListener {
    /**
     * The position may not show now, or no config is loaded: the game goes on without a splash.
     */
    void onAdSkip();

    void onError(int code, String message);

    void onSplashAdLoad();

    void onAdShow(View view, int type);

    void onAdClicked(View view, int type);

    /**
     * The splash closed, whatever closed it.
     */
    void onAdTimeOver();
}
