/*
 * Static helpers that gather device and app fields. Each getter reads straight from Build, a
 * system service, Settings or the package manager every time it is called. Only the OAID, the
 * generated UUID and the server time are stored, in the private "yun_sdk" preferences file, keyed
 * "oaid", "uuid" and "server_time".
 */
package com.valtevio.ad.ydadlib.poly.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.UUID;

/**
 * Device and app fields for the config request, read with plain Android calls; a value the device
 * won't give is "". What is kept (OAID, UUID, server time) goes into SharedPreferences.
 */
public class YunTools {
    private static final String PREFS = "yun_sdk";
    private static Context sContext;

    public static void setContext(Context context) {
        // Stores the application context rather than the caller's, so no activity is held by this
        // static field.
        sContext = context.getApplicationContext();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setOAID(Context context, String oaid) {
        prefs(context).edit().putString("oaid", oaid).apply();
    }

    public static String getOaid(Context context) {
        // Returns "" until setOAID has stored a value.
        return prefs(context).getString("oaid", "");
    }

    /**
     * Made once and kept.
     */
    public static String getUUID(Context context) {
        String uuid = prefs(context).getString("uuid", "");
        // An empty stored value counts as absent, so a new random UUID is created and saved.
        // apply() writes to disk later, but the in-memory preferences already hold the value, so
        // the next call returns the same id.
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            prefs(context).edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public static void setServerTime(Context context, long serverTime) {
        prefs(context).edit().putLong("server_time", serverTime).apply();
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getSerialNo() {
        try {
            // On O and above getSerial throws SecurityException without the phone-state
            // permission, and that becomes "". Below O the static Build.SERIAL field is read
            // instead.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The Wi-Fi interface's hardware address, "" when the device hides it.
     */
    public static String getMac(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address == null) {
                return "";
            }
            StringBuilder mac = new StringBuilder();
            for (byte b : address) {
                // Each byte becomes two lowercase hex digits, with ":" before every byte but the
                // first. For example, bytes 0x0a, 0xff, 0x01 give "0a:ff:01", and a negative byte
                // still prints as two digits.
                mac.append(mac.length() > 0 ? ":" : "").append(String.format("%02x", b));
            }
            return mac.toString();
        } catch (SocketException e) {
            return "";
        }
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 ask for no extra details; a NameNotFoundException gives null, which both
            // version getters then handle.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersion(Context context) {
        PackageInfo info = packageInfo(context);
        // A missing package entry or a null versionName gives "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // Gives 0 when the package info could not be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * "widthxheight" in pixels.
     */
    public static String getScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A 1080 by 1920 pixel display, for example, gives "1080x1920", in the order the current
        // metrics report.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /**
     * The type of the active network ("wifi", "mobile"...), "" when there is none.
     */
    public static String getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only a connected active network counts. Its type name is lowercased, so "WIFI" becomes
        // "wifi"; no manager, no active network or a disconnected one all give "".
        String type = info == null || !info.isConnected() ? null : info.getTypeName();
        return type == null ? "" : type.toLowerCase();
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID is returned as "".
        return id == null ? "" : id;
    }
}
