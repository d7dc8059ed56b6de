package com.valtevio.ad.ydadlib.network;

/**
 * Answer of a config request, reported on the request's worker thread.
 */
public interface Callback {
    void onSuccess(YunConfigInfo response);

    void onFailure(Throwable e);
}
