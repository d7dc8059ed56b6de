/*
 * Robolectric tests that drive each ad format through the PolySDK facade the way a game would.
 * Each test does a load or show with a listener that records callback names, then runs the main
 * looper so posted callbacks arrive. It then asserts the order of those callbacks, the views,
 * screen or dialog that were added, and PolySDK's per-position show count and last display time.
 */
package com.valtevio.ad.ydadlib;

import static com.valtevio.ad.ydadlib.TestGame.heard;
import static com.valtevio.ad.ydadlib.TestGame.listener;
import static com.valtevio.ad.ydadlib.TestGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valtevio.ad.ydadlib.manager.YunAdManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdFormatsTest {
    /**
     * PolySDK.instance() is a singleton, so every test here works on the same facade.
     */
    private final PolySDK sdk = PolySDK.instance();
    private final List<String> heard = heard();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = TestGame.startActivity();
        TestGame.initWithTestConfig(activity, heard());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private YunSplashActivity openedSplash() {
        // Robolectric records startActivity without launching anything. Taking the recorded intent
        // and checking its class confirms the splash opened its own screen.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(YunSplashActivity.class.getName(), opened.getComponent().getClassName());
        // The screen is built from that intent and taken through setup, then idle runs the load it
        // posts.
        YunSplashActivity splash = Robolectric.buildActivity(YunSplashActivity.class, opened).setup().get();
        idle();
        return splash;
    }

    @Test
    public void splashShowsInItsScreenThenClosesIt() {
        sdk.showSplashAd(activity, "splash", listener(OnSplashAdListener.class, heard));
        idle();
        YunSplashActivity splash = openedSplash();
        // One child in the container, found by resource name, means the splash view was added.
        ViewGroup container = splash.findViewById(splash.getResources().getIdentifier("yun_splash_container", "id", splash.getPackageName()));
        assertEquals(1, container.getChildCount());
        container.getChildAt(0).performClick();
        // A click reports onAdClicked but does not close the screen; only the timer below does.
        assertFalse(splash.isFinishing());
        // Advancing the looper clock by 3 seconds lets the splash timer fire, which reports
        // onAdTimeOver and finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList("onSplashAdLoad", "onAdShow", "onAdClicked", "onAdTimeOver"), heard);
        assertTrue(splash.isFinishing());
        assertEquals(1, sdk.getCurrentShowCount("splash"));
    }

    @Test
    public void splashFailuresReachTheGameAndCloseTheScreen() {
        // A position with no code id fails at once, before any screen opens, so the listener hears
        // onError alone.
        sdk.showSplashAd(activity, "splash_no_code", listener(OnSplashAdListener.class, heard));
        idle();
        assertEquals(Arrays.asList("onError"), heard);
        // the screen's own load fails the same way: the game hears it and sees its own screen again
        YunSplashActivity.startSplashActivity(activity, "splash_no_code", listener(OnSplashAdListener.class, heard));
        // openedSplash builds the screen from the recorded intent, and after its failed load that
        // screen is already finishing.
        assertTrue(openedSplash().isFinishing());
        assertEquals(Arrays.asList("onError", "onError"), heard);
    }

    @Test
    public void refusedShowsAreSkipped() {
        // Both a disabled position and an unknown one are skipped with onAdSkip rather than failed
        // with onError.
        sdk.showSplashAd(activity, "disabled", listener(OnSplashAdListener.class, heard));
        sdk.showSplashAd(activity, "unknown", listener(OnSplashAdListener.class, heard));
        assertEquals(Arrays.asList("onAdSkip", "onAdSkip"), heard);
        assertTrue(sdk.isPositionEnabled("splash"));
        assertFalse(sdk.isPositionEnabled("disabled"));
        // An unknown position reads as 0 for its show count, interval and day limit.
        assertEquals(0, sdk.getCurrentShowCount("unknown"));
        assertEquals(0, sdk.getInterval("unknown"));
        assertEquals(0, sdk.getDayLimits("unknown"));
    }

    @Test
    public void bannerLoadsIntoTheContainerAndCountsItsShow() throws InterruptedException {
        // The banner size is set on the facade before the show that uses it.
        PolySDK.BannerParams params = new PolySDK.BannerParams();
        params.expressViewWidth = 320;
        params.expressViewHeight = 50;
        sdk.setBannerParam(params);
        // A separate activity plays the game screen, so destroying it later leaves the shared
        // activity alone.
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        FrameLayout container = new FrameLayout(game.get());
        game.get().setContentView(container);
        OnBannerAdListener banner = listener(OnBannerAdListener.class, heard);
        sdk.showBannerAd(game.get(), container, new FrameLayout.LayoutParams(-1, -2), "banner", 30, banner);
        // waitFor polls with sleeps instead of a single idle, because the banner's show is
        // reported only after work that idle alone does not wait for.
        waitFor(() -> heard.contains("onAdShow"));
        assertEquals(1, container.getChildCount());
        // Clicking the banner also removes it from the container, so the listener hears
        // onAdClicked and then onAdDissmiss.
        container.getChildAt(0).performClick();
        assertEquals(0, container.getChildCount());
        // the show counts: within the position's 30 s interval another banner is refused
        assertEquals(1, sdk.getCurrentShowCount("banner"));
        // This refused show adds nothing, so heard still holds exactly the four callbacks of the
        // first banner.
        sdk.showBannerAd(activity, container, new FrameLayout.LayoutParams(-1, -2), "banner", 30, banner);
        assertEquals(Arrays.asList("onAdLoaded", "onAdShow", "onAdClicked", "onAdDissmiss"), heard);
        // once the game's activity is destroyed, the refresh timer ends at its next tick (30 s)
        Thread refresh = Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getClass().getName().equals("java.util.TimerThread")).findFirst().get();
        game.destroy();
        // Waits up to 40 s, which leaves 10 s of slack after the 30 s tick.
        refresh.join(40000);
        assertFalse(refresh.isAlive());
    }

    @Test
    public void interstitialLoadsAtTheGameSizeThenShowsInADialog() {
        PolySDK.IntersitialAdParams params = new PolySDK.IntersitialAdParams();
        // The sizes are in dp and the dialog scales them by the display density; at density 2.0,
        // for example, 300 by 200 becomes 600 by 400 pixels.
        params.expressViewWidth = 300;
        params.expressViewHeight = 200;
        sdk.setIntersitialParam(params);
        sdk.loadInterstitialAd(activity, "interstitial", listener(OnInteractionAdListener.class, heard));
        idle();
        // Show uses the ad that loadInterstitialAd got for this position.
        sdk.showIntersitialAd(activity, "interstitial");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        float density = activity.getResources().getDisplayMetrics().density;
        // The ad view is the first child of the dialog's content frame.
        ViewGroup.LayoutParams size = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).getLayoutParams();
        assertEquals((int) (300 * density), size.width);
        assertEquals((int) (200 * density), size.height);
        // Dismissing the dialog is what produces onAdDissmiss.
        dialog.dismiss();
        idle();
        assertEquals(Arrays.asList("onAdLoaded", "onAdShow", "onAdDissmiss"), heard);
    }

    @Test
    public void rewardedVideoPlaysAndRewardsOnce() {
        sdk.loadRewardedAd(activity, "reward", listener(OnRewardVideoAdListener.class, heard));
        idle();
        assertTrue(sdk.isRewardedVideoAdReady("reward"));
        sdk.showRewardAd(activity, "reward");
        idle();
        assertEquals(Arrays.asList("onRewardedVideoAdLoaded", "onAdShow", "onVideoComplete", "onAdClose"), heard);
        // A shown ad is used up, so the position is no longer ready until it loads again.
        assertFalse(sdk.isRewardedVideoAdReady("reward"));
        assertEquals(1, sdk.getCurrentShowCount("reward"));
        assertTrue(sdk.getLastDisplayTime("reward") > 0);
        // a reload that shows at once keeps the game's listener
        heard.clear();
        // A load with true shows as soon as the ad is loaded. The listener passed to the first
        // load hears the whole sequence again without being passed in again.
        YunAdManager.instance().loadRewardVideo(activity, "reward", true);
        idle();
        assertEquals(Arrays.asList("onRewardedVideoAdLoaded", "onAdShow", "onVideoComplete", "onAdClose"), heard);
    }

    @Test
    public void loadWithoutCodeIdFails() {
        // A position with no code id fails the load with onError and never becomes ready.
        sdk.loadRewardedAd(activity, "reward_no_code", listener(OnRewardVideoAdListener.class, heard));
        idle();
        assertEquals(Arrays.asList("onError"), heard);
        assertFalse(sdk.isRewardedVideoAdReady("reward_no_code"));
    }

    @Test
    public void fullscreenVideoLoadsThenPlays() {
        sdk.loadFullscreenVideoAd(activity, "fullscreen", listener(OnFullScreenVideoAdListener.class, heard));
        idle();
        sdk.showFullscreenVideoAd(activity, "fullscreen");
        idle();
        // One load is reported with onFullScreenAdLoaded twice before the show's callbacks.
        assertEquals(Arrays.asList("onFullScreenAdLoaded", "onFullScreenAdLoaded",
                "onFullScreenAdShow", "onFullScreenAdVideoComplete", "onFullScreenAdClose"), heard);
        assertEquals(1, sdk.getCurrentShowCount("fullscreen"));
        // the show that picks the full-screen position has nothing ready, so it loads for its own listener
        List<String> second = heard();
        // This show names no position: it picks the full-screen position itself. Since the earlier
        // ad is used up, it starts a load for the given listener, which hears only the two load
        // callbacks.
        YunAdManager.instance().showFullscreenVideoAd(activity, listener(OnFullScreenVideoAdListener.class, second));
        idle();
        assertEquals(Arrays.asList("onFullScreenAdLoaded", "onFullScreenAdLoaded"), second);
    }
}
