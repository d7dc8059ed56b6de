package com.garlara.sdkwrapper;

/**
 * Events of an interstitial shown by MetaAdHelper; each takes the game's position id.
 */
public interface InterstitialAdListener {
    void onAdShow(String positionId);

    void onAdFailed(String message, int code, String positionId);

    void onAdClicked(String positionId);

    void onAdDissmiss(String positionId);
}
