package com.valtevio.ad.ydadlib.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The config server's answer: {"code": 200, "server_time": millis, "data": {...}}. The same format
 * is saved as files/ServerResponse and bundled as the asset ServerResponse.json.
 */
public class YunConfigInfo {
    private int code;
    private long serverTime;
    private YunData yunData;

    /**
     * Returns null when the text is not a JSON object. A missing data block gives null data.
     */
    public static YunConfigInfo parseJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            YunConfigInfo info = new YunConfigInfo();
            info.code = object.optInt("code");
            info.serverTime = object.optLong("server_time");
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                info.yunData = YunData.parseJson(data);
            }
            return info;
        } catch (JSONException e) {
            return null;
        }
    }

    public int getCode() {
        return code;
    }

    public long getServerTime() {
        return serverTime;
    }

    public YunData getYunData() {
        return yunData;
    }
}
