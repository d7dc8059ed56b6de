/*
 * Before any config exists, PolySDK refuses ads: a splash show is skipped, rewarded and
 * full-screen loads fail, and a position is not displayable and has an empty game id. When initSDK
 * then runs with the server unreachable, the listener hears onFailure for the fetch and then
 * onSuccess, and position data come from the config bundled with the app. SDKHelper's data flag is
 * set, and no ServerResponse file is written in the files dir.
 */
package com.valtevio.ad.ydadlib;

import static com.valtevio.ad.ydadlib.TestGame.heard;
import static com.valtevio.ad.ydadlib.TestGame.listener;
import static com.valtevio.ad.ydadlib.TestGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garlara.sdkwrapper.SDKHelper;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Init with the config server down (nothing listens on the default config URL's port).
 */
@RunWith(RobolectricTestRunner.class)
public class InitFallbackTest {

    @Test
    public void beforeConfigAdsAreRefusedThenTheBundledConfigStartsTheAdSdk() {
        Activity activity = TestGame.startActivity();
        PolySDK sdk = PolySDK.instance();
        List<String> heard = heard();
        sdk.showSplashAd(activity, "splash", listener(OnSplashAdListener.class, heard));
        sdk.loadRewardedAd(activity, "reward", listener(OnRewardVideoAdListener.class, heard));
        sdk.loadFullscreenVideoAd(activity, "fullscreen", listener(OnFullScreenVideoAdListener.class, heard));
        assertEquals(Arrays.asList("onAdSkip", "onError", "onError"), heard);
        assertFalse(sdk.isDisplayAd("splash"));
        assertEquals("", sdk.getGameId("splash"));
        heard.clear();

        sdk.initSDK(activity, "game", true, false, listener(OnInitListener.class, heard));
        // Both callbacks can arrive from another thread, so waitFor polls until two names are
        // heard.
        waitFor(() -> heard.size() == 2);
        assertEquals(Arrays.asList("onFailure", "onSuccess"), heard);
        assertTrue(SDKHelper.sIsDataAvailable);
        assertEquals("887000101", sdk.getGameId("splash"));
        assertTrue(sdk.isDisplayAd("splash"));
        assertFalse(new File(activity.getFilesDir(), "ServerResponse").exists());
    }
}
