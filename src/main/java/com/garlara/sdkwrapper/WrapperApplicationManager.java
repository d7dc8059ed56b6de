package com.garlara.sdkwrapper;

import android.app.Application;

/**
 * Holds the game's Application for the wrapper. The game sets it once at start, before
 * MetaAdHelper.init() or a banner of PolySDK.
 */
public class WrapperApplicationManager {
    private static final WrapperApplicationManager sInstance = new WrapperApplicationManager();
    private Application mApplication;

    public static WrapperApplicationManager getInstance() {
        return sInstance;
    }

    public void setApplication(Application application) {
        mApplication = application;
    }

    public Application getApplication() {
        return mApplication;
    }
}
