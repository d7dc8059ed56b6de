/*
 * Stand-in for the 233 ad service (com.meta.android.mpg.cm), which is not served by any registry
 * these machines reach. Only the members MetaAdHelper calls.
 */
package com.meta.android.mpg.cm.api;

public interface InitCallback {
    void onInitSuccess();

    void onInitFailed(int code, String msg);
}
