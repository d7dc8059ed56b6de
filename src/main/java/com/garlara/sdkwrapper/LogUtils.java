/*
 * Sends the wrapper's messages to the Android info log under one tag.
 */
package com.garlara.sdkwrapper;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "SDKWrapper";

    public static void i(String message) {
        Log.i(TAG, message);
    }
}
