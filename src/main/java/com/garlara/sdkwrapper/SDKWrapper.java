package com.garlara.sdkwrapper;

import android.content.Context;

import java.util.Map;

public class SDKWrapper {

    /**
     * Reports an analytics event. No analytics SDK is part of the wrapper, so the event and its
     * parameters go to the log.
     */
    public static void tdUpdate(Context context, String event, Map<String, Object> params) {
        LogUtils.i("event " + event + " " + params);
    }
}
