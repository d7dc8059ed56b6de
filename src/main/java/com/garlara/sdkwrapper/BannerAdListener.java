package com.garlara.sdkwrapper;

/**
 * Events of a banner shown by MetaAdHelper; each takes the game's position id.
 */
public interface BannerAdListener {
    void onAdShow(String positionId);

    void onError(int code, String message, String positionId);

    void onAdClicked(String positionId);

    void onAdDissmiss(String positionId);
}
