/*
 * Stand-in for the OAID library com.github.gzuliyujiang.oaid, served only by a registry these
 * machines do not reach. This machine has no OAID provider: it reports the device as unsupported.
 */
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public class DeviceID {

    public static boolean supportedOAID(Context context) {
        return false;
    }

    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("no OAID provider on this device"));
    }
}
