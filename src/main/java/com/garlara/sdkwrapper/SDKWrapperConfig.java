/*
 * Loads a JSON settings object lazily on the first getInstance call, keeps that one instance for
 * the process, and answers the SDK key and the four position-id lookups from it.
 */
package com.garlara.sdkwrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The wrapper's settings, read once from the asset sdk_wrapper_config.json of the Application set
 * in WrapperApplicationManager.
 */
public class SDKWrapperConfig {
    private static final String CONFIG_ASSET = "sdk_wrapper_config.json";
    private static SDKWrapperConfig sInstance;
    private final JSONObject mJsonObject;

    private SDKWrapperConfig(JSONObject jsonObject) {
        mJsonObject = jsonObject;
    }

    /**
     * Synchronized so two first callers can't both read and parse the asset.
     * WrapperApplicationManager must already hold the Application, since the asset is read through
     * it.
     */
    public static synchronized SDKWrapperConfig getInstance() {
        if (sInstance == null) {
            String json = FileUtils.getFromAssets(WrapperApplicationManager.getInstance().getApplication(), CONFIG_ASSET);
            try {
                sInstance = new SDKWrapperConfig(new JSONObject(json));
            } catch (JSONException e) {
                LogUtils.i("bad " + CONFIG_ASSET + ": " + e);
                sInstance = new SDKWrapperConfig(new JSONObject());
            }
        }
        return sInstance;
    }

    public JSONObject getJsonObject() {
        return mJsonObject;
    }

    /**
     * optString gives "" for an absent key, so callers check for empty rather than null.
     */
    public String getKey233() {
        return mJsonObject.optString("key233");
    }

    public String getId233Reward() {
        return mJsonObject.optString("id233_reward");
    }

    public String getId233Fullscreen() {
        return mJsonObject.optString("id233_fullscreen");
    }

    public String getId233Interstitial() {
        return mJsonObject.optString("id233_interstitial");
    }

    public String getId233Banner() {
        return mJsonObject.optString("id233_banner");
    }
}
