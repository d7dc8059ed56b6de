/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which is not served by any registry
 * these machines reach. Only the members the library calls; see TTAdNative for what it does.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
