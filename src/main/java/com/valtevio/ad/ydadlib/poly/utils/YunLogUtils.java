package com.valtevio.ad.ydadlib.poly.utils;

import android.util.Log;

/**
 * The library's log. Info and debug lines are written only after setLoggable(true) (PolySDK's
 * setDebug); errors always are.
 */
public class YunLogUtils {
    private static final String TAG = "YunSDK";
    private static boolean sLoggable;

    public static void setLoggable(boolean loggable) {
        sLoggable = loggable;
    }

    public static void i(String message) {
        if (sLoggable) {
            Log.i(TAG, message);
        }
    }

    public static void d(String message) {
        if (sLoggable) {
            Log.d(TAG, message);
        }
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
