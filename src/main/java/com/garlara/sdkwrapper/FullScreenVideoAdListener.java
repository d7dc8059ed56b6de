package com.garlara.sdkwrapper;

/**
 * Events of a full-screen video shown by MetaAdHelper; each takes the game's position id.
 */
public interface FullScreenVideoAdListener {
    void onFullScreenAdShow(String positionId);

    void onFullScreenAdFailed(String positionId);

    void onFullScreenAdVideoBarClick(String positionId);

    void onFullScreenAdSkippedVideo(String positionId);

    void onFullScreenAdClose(String positionId);
}
