package com.valtevio.ad.ydadlib.network;

import org.json.JSONObject;

/**
 * One ad position of the config. The show count and last display time are kept here, in memory.
 */
public class YunAdPosition {
    private String positionId;
    private int type;
    private String vendorPositionId;
    private boolean enabled;
    private int videoOrientation;
    private float probability;
    private float dayClickRatio;
    private int adInterval;
    private int dayLimits;
    private int currentShowCount;
    private long lastDisplayTime;

    static YunAdPosition parseJson(JSONObject object) {
        YunAdPosition position = new YunAdPosition();
        position.positionId = object.optString("position_id");
        position.type = object.optInt("type");
        position.vendorPositionId = object.optString("vendor_position_id");
        position.enabled = object.optBoolean("enabled");
        position.videoOrientation = object.optInt("video_orientation");
        position.probability = (float) object.optDouble("probability", 0);
        position.dayClickRatio = (float) object.optDouble("day_click_ratio", 0);
        position.adInterval = object.optInt("ad_interval");
        position.dayLimits = object.optInt("day_limits");
        return position;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getType() {
        return type;
    }

    /**
     * The vendor code ids of this position, separated by commas.
     */
    public String getVendorPositionId() {
        return vendorPositionId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 1 is portrait; anything else is taken as landscape.
     */
    public int getVideoOrientation() {
        return videoOrientation;
    }

    public float getProbability() {
        return probability;
    }

    public float getDayClickRatio() {
        return dayClickRatio;
    }

    /**
     * Seconds that must pass between two displays.
     */
    public int getAdInterval() {
        return adInterval;
    }

    /**
     * Shows allowed a day; 0 means no limit.
     */
    public int getDayLimits() {
        return dayLimits;
    }

    public int getCurrentShowCount() {
        return currentShowCount;
    }

    public void addCurrentShowCount() {
        currentShowCount++;
    }

    public long getLastDisplayTime() {
        return lastDisplayTime;
    }

    public void setLastDisplayTime(long lastDisplayTime) {
        this.lastDisplayTime = lastDisplayTime;
    }
}
