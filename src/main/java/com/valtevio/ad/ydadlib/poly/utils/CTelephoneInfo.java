/*
 * Keeps one app-wide holder of the device identifier for each SIM slot, read through
 * TelephonyManager. getInstance creates it on the first call and returns that same object
 * afterwards. setCTelephoneInfo reads slot 0 and slot 1 into the two fields. The getters return
 * whatever the last read stored, which is "" until setCTelephoneInfo has run.
 */
package com.valtevio.ad.ydadlib.poly.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * The IMEI of each SIM slot. Readable only below API 29 and with READ_PHONE_STATE; otherwise "".
 */
public class CTelephoneInfo {
    private static CTelephoneInfo sInstance;
    private final Context mContext;
    private String mImeiSIM1 = "";
    private String mImeiSIM2 = "";

    private CTelephoneInfo(Context context) {
        // The application context is kept instead of the caller's, so the singleton never holds on
        // to an activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized CTelephoneInfo getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CTelephoneInfo(context);
        }
        return sInstance;
    }

    /**
     * Reads both slots again.
     */
    public void setCTelephoneInfo() {
        TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        mImeiSIM1 = imei(manager, 0);
        mImeiSIM2 = imei(manager, 1);
    }

    private static String imei(TelephonyManager manager, int slot) {
        try {
            // On M and above each slot is asked for by its index. Below M only slot 0 is read,
            // through the no-argument call, and slot 1 gets null. Both null and any
            // RuntimeException, such as a SecurityException when the permission is missing, come
            // back as "".
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? manager.getDeviceId(slot) : slot == 0 ? manager.getDeviceId() : null;
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public String getImeiSIM1() {
        return mImeiSIM1;
    }

    public String getImeiSIM2() {
        return mImeiSIM2;
    }
}
