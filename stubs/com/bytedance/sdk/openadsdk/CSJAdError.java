/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which is not served by any registry
 * these machines reach. Only the members the library calls; see TTAdNative for what it does.
 */
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
