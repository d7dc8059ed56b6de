/*
 * Stand-in for the MSA device-id SDK (com.bun.miitmdid), which is not served by any registry
 * these machines reach. This machine has no OAID provider: it reports the device as unsupported.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    /**
     * Returned by InitSdk: the request was taken and its answer went to the listener.
     */
    public static final int INIT_OK = 0;

    /**
     * Answers at once: not supported, with empty ids.
     */
    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        listener.OnSupport(false, new IdSupplier() {
            @Override
            public String getOAID() {
                return "";
            }

            @Override
            public String getVAID() {
                return "";
            }

            @Override
            public String getAAID() {
                return "";
            }
        });
        return INIT_OK;
    }
}
