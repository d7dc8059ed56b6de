/*
 * Robolectric tests of the MetaAdHelper bridge. Each test starts a game activity and makes sure
 * PolySDK has been inited from the test config. It then clears SDKHelper's four static listeners,
 * inits MetaAdHelper and drains the main looper. A test sets one listener, calls a show, idles
 * again and checks three things: the order of callback names, the last display time, and the log
 * lines under the "Unity" and "SDKWrapper" tags.
 */
package com.garlara.sdkwrapper;

import static com.valtevio.ad.ydadlib.TestGame.heard;
import static com.valtevio.ad.ydadlib.TestGame.listener;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.valtevio.ad.ydadlib.TestGame;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The game inits PolySDK (its config gives the interstitial's interval), then MetaAdHelper.
 */
@RunWith(RobolectricTestRunner.class)
public class MetaAdHelperTest {
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty list of heard
     * callback names.
     */
    private final List<String> heard = heard();

    @Before
    public void setUp() throws Exception {
        Activity activity = TestGame.startActivity();
        // The init gets its own list, so its callbacks never show up in the test's heard.
        // initWithTestConfig returns at once after its first successful init.
        TestGame.initWithTestConfig(activity, heard());
        // The listeners are static, so without clearing them a recorder set by an earlier test
        // would hear this test's callbacks.
        SDKHelper.sListerner = null;
        SDKHelper.sFullListener = null;
        SDKHelper.sInterstitialAdListener = null;
        SDKHelper.sBannerAdListener = null;
        // Re-running init before each test undoes the failed init that
        // failedInitRefusesVideosAndFailsShows leaves behind; idle then runs whatever init posted.
        MetaAdHelper.init();
        idle();
    }

    private static void idle() {
        // Runs every task due on the Robolectric main looper, so callbacks posted there arrive
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardedVideoRewardsTheGameAndUnity() {
        SDKHelper.sListerner = listener(RewardVideoAdListener.class, heard);
        // Taken before the show, so the recorded display time can be checked as no earlier than
        // this moment.
        long before = System.currentTimeMillis();
        assertTrue(MetaAdHelper.isInSupportVideo());
        assertTrue(MetaAdHelper.showRewardVideo("reward"));
        idle();
        assertEquals(Arrays.asList("onAdShow", "onVideoComplete", "onAdClose"), heard);
        assertTrue(MetaAdHelper.getLastDisplayTime("reward") >= before);
        // The reward reaches Unity as exactly one log line whose two arguments are empty.
        assertEquals(1, ShadowLog.getLogsForTag("Unity").size());
        assertEquals("SDKWrapper.onRewardedAdVideoComplete(,)", ShadowLog.getLogsForTag("Unity").get(0).msg);
        assertTrue(ShadowLog.getLogsForTag("SDKWrapper").stream().anyMatch(log -> log.msg.contains("233激励完成")));
    }

    @Test
    public void fullscreenVideoReportsToTheFullscreenListener() {
        SDKHelper.sFullListener = listener(FullScreenVideoAdListener.class, heard);
        assertTrue(MetaAdHelper.showFullscreenVideo("fullscreen"));
        idle();
        assertEquals(Arrays.asList("onFullScreenAdShow", "onFullScreenAdClose"), heard);
        assertTrue(MetaAdHelper.getLastDisplayTime("fullscreen") > 0);
        // A full-screen show sends nothing to Unity, unlike a rewarded one.
        assertEquals(0, ShadowLog.getLogsForTag("Unity").size());
    }

    @Test
    public void rewardedEventsGoToTheFullscreenListenerWhenNoRewardedOneIsSet() {
        SDKHelper.sFullListener = listener(FullScreenVideoAdListener.class, heard);
        // With no rewarded listener set, the reward callbacks are routed to the full-screen
        // listener, and Unity still gets its one line.
        assertTrue(MetaAdHelper.showRewardVideo("reward"));
        idle();
        assertEquals(Arrays.asList("onFullScreenAdShow", "onFullScreenAdClose"), heard);
        assertEquals(1, ShadowLog.getLogsForTag("Unity").size());
    }

    @Test
    public void interstitialShowsThenCoolsDownForItsInterval() {
        SDKHelper.sInterstitialAdListener = listener(InterstitialAdListener.class, heard);
        assertTrue(MetaAdHelper.isInSupportInterstitial());
        assertTrue(MetaAdHelper.showInterstitialAd("interstitial"));
        idle();
        assertEquals(Arrays.asList("onAdShow", "onAdDissmiss"), heard);
        assertTrue(MetaAdHelper.getLastDisplayTime("interstitial") > 0);
        // The second show comes straight after the first, inside the interstitial's interval from
        // the config, so it is refused with false.
        assertFalse(MetaAdHelper.showInterstitialAd("interstitial"));
    }

    @Test
    public void bannerShowsUntilHidden() {
        SDKHelper.sBannerAdListener = listener(BannerAdListener.class, heard);
        assertTrue(MetaAdHelper.isInSupportBanner());
        assertTrue(MetaAdHelper.showBannerAd("banner"));
        idle();
        // The flag is false while the banner is up and becomes true only after hideBannerAd and an
        // idle.
        assertFalse(SDKHelper.isBannerClose);
        MetaAdHelper.hideBannerAd();
        idle();
        assertTrue(SDKHelper.isBannerClose);
        assertEquals(Arrays.asList("onAdShow", "onAdDissmiss"), heard);
    }

    @Test
    public void failedInitRefusesVideosAndFailsShows() throws Exception {
        // The key is saved first and put back in finally, because the config object is shared and
        // later tests need the real key.
        String key = SDKWrapperConfig.getInstance().getKey233();
        SDKWrapperConfig.getInstance().getJsonObject().put("key233", "");
        try {
            // Re-initing with an empty key makes the helper's init fail.
            MetaAdHelper.init();
            idle();
            SDKHelper.sListerner = listener(RewardVideoAdListener.class, heard);
            SDKHelper.sBannerAdListener = listener(BannerAdListener.class, heard);
            // After the failed init the rewarded show returns false and its listener hears
            // nothing. The banner show still returns true, but its listener hears only onError.
            assertFalse(MetaAdHelper.showRewardVideo("reward"));
            assertTrue(MetaAdHelper.showBannerAd("banner"));
            idle();
            assertEquals(Arrays.asList("onError"), heard);
        } finally {
            SDKWrapperConfig.getInstance().getJsonObject().put("key233", key);
        }
    }
}
