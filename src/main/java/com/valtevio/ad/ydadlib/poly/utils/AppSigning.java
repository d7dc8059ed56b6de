/*
 * Reads a package's signing certificates through PackageManager and hashes the first with the
 * named MessageDigest algorithm. A missing package or an unknown algorithm is logged and returns
 * the same "" as a package without signatures.
 */
package com.valtevio.ad.ydadlib.poly.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppSigning {

    /**
     * The digest (MD5, SHA1, SHA256...) of the package's signing certificate in hex, "" when there
     * is none.
     */
    public static String getSignInfo(Context context, String packageName, String algorithm) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            // Only the first certificate is hashed when a package has several.
            for (byte b : MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray())) {
                // %02x pads each byte to two lowercase digits, so 0x0a gives "0a" and -1 gives
                // "ff"; a SHA-256 digest becomes 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            YunLogUtils.e("getSignInfo: " + e);
            return "";
        }
    }
}
