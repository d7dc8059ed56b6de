package com.garlara.sdkwrapper;

/**
 * Events of a rewarded video shown by MetaAdHelper; each takes the game's position id.
 */
public interface RewardVideoAdListener {
    void onAdShow(String positionId);

    void onVideoError(String positionId);

    void onAdVideoClick(String positionId);

    void onSkippedVideo(String positionId);

    /**
     * The reward is earned.
     */
    void onVideoComplete(String positionId);

    void onAdClose(String positionId);
}
