package com.valtevio.ad.ydadlib.network;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The config's data block: the vendor app id, the keys, and the ad positions with the rules that
 * say whether a position may load or show an ad.
 */
public class YunData {
    private String vendorAppId;
    private String vendorSecretKey;
    private String talkingDataKey;
    private String channel;
    private String uMengKey;
    private String uMengSecretKey;
    private final List<YunAdPosition> adPositionList = new ArrayList<>();

    static YunData parseJson(JSONObject object) {
        YunData data = new YunData();
        data.vendorAppId = object.optString("vendor_app_id");
        data.vendorSecretKey = object.optString("vendor_secret_key");
        data.talkingDataKey = object.optString("talkingdata_key");
        data.channel = object.optString("channel");
        data.uMengKey = object.optString("umeng_key");
        data.uMengSecretKey = object.optString("umeng_secret_key");
        JSONArray positions = object.optJSONArray("positions");
        for (int i = 0; positions != null && i < positions.length(); i++) {
            data.adPositionList.add(YunAdPosition.parseJson(positions.optJSONObject(i)));
        }
        return data;
    }

    public String getVendorAppId() {
        return vendorAppId;
    }

    public String getVendorSecretKey() {
        return vendorSecretKey;
    }

    public String getTalkingDataKey() {
        return talkingDataKey;
    }

    public String getChannel() {
        return channel;
    }

    public String getUMengKey() {
        return uMengKey;
    }

    public String getUMengSecretKey() {
        return uMengSecretKey;
    }

    public List<YunAdPosition> getAdPositionList() {
        return adPositionList;
    }

    /**
     * Null for an unknown id.
     */
    public YunAdPosition getAdPostionById(String positionId) {
        for (YunAdPosition position : adPositionList) {
            if (position.getPositionId().equals(positionId)) {
                return position;
            }
        }
        return null;
    }

    /**
     * The first position of that type, "" when there is none.
     */
    public String getPositionIdByType(int type) {
        for (YunAdPosition position : adPositionList) {
            if (position.getType() == type) {
                return position.getPositionId();
            }
        }
        return "";
    }

    /**
     * The position exists and the config switches it on.
     */
    public boolean isSlotEnabled(String positionId) {
        YunAdPosition position = getAdPostionById(positionId);
        return position != null && position.isEnabled();
    }

    /**
     * Enabled, and the day limit not reached (a limit of 0 means none).
     */
    public boolean shouldLoadAd(String positionId) {
        return mayLoad(getAdPostionById(positionId));
    }

    /**
     * May load, and at least the position's interval has passed since its last display.
     */
    public boolean isDisplayAd(String positionId) {
        YunAdPosition position = getAdPostionById(positionId);
        return mayLoad(position)
                && System.currentTimeMillis() - position.getLastDisplayTime() >= position.getAdInterval() * 1000L;
    }

    private static boolean mayLoad(YunAdPosition position) {
        return position != null && position.isEnabled()
                && (position.getDayLimits() == 0 || position.getCurrentShowCount() < position.getDayLimits());
    }

    public void updateCurrentShowCount(String positionId) {
        YunAdPosition position = getAdPostionById(positionId);
        if (position != null) {
            position.addCurrentShowCount();
        }
    }

    public void updateLastDisplayTime(String positionId) {
        YunAdPosition position = getAdPostionById(positionId);
        if (position != null) {
            position.setLastDisplayTime(System.currentTimeMillis());
        }
    }

    /**
     * 0 for an unknown id or a position never displayed.
     */
    public long getLastDisplayTime(String positionId) {
        YunAdPosition position = getAdPostionById(positionId);
        return position == null ? 0 : position.getLastDisplayTime();
    }
}
