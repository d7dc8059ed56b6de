/*
 * Robolectric tests of native and feed ads, which the library adds to the activity's
 * android.R.id.content view. After a load or show and an idle, each test finds the ad as the last
 * child of content. It then checks the sizes, the children and the callback order, and closes or
 * hides the ad.
 */
package com.valtevio.ad.ydadlib;

import static com.valtevio.ad.ydadlib.TestGame.heard;
import static com.valtevio.ad.ydadlib.TestGame.listener;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeFeedAdTest {
    private final PolySDK sdk = PolySDK.instance();
    private final List<String> heard = heard();
    private Activity activity;
    private ViewGroup content;

    @Before
    public void setUp() throws Exception {
        activity = TestGame.startActivity();
        TestGame.initWithTestConfig(activity, heard());
        content = activity.findViewById(android.R.id.content);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nativeAdLoadsShowsAtTheGameSizeAndClosesByItsButton() {
        // Sizes are in dp; the ad view's height below is 250 multiplied by the display density.
        sdk.setNativeAdWidth(300);
        sdk.setNativeAdHeight(250);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
        // The count is read first, so the final check only requires that this one show adds
        // exactly one.
        int shows = sdk.getCurrentShowCount("native");
        sdk.loadNativeAd(activity, "native", false, listener(OnNativeAdListener.class, heard));
        idle();
        // A load with false adds nothing to content; the ad appears only with showNativeAd.
        assertEquals(0, content.getChildCount());
        sdk.showNativeAd(activity, lp, "native", listener(OnNativeAdListener.class, heard));
        idle();
        ViewGroup shown = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        // The wrapper holds the game's layout params exactly as given.
        assertEquals(lp, shown.getLayoutParams());
        View ad = shown.getChildAt(0);
        assertEquals((int) (250 * activity.getResources().getDisplayMetrics().density), ad.getLayoutParams().height);
        ad.performClick();
        ((Button) shown.getChildAt(1)).performClick();
        assertEquals(-1, content.indexOfChild(shown));
        assertEquals(Arrays.asList("onAdLoaded", "onAdShow", "onAdClicked", "onAdDissmiss"), heard);
        assertEquals(shows + 1, sdk.getCurrentShowCount("native"));
    }

    @Test
    public void hideTakesTheShownAdOut() {
        int before = content.getChildCount();
        // This load shows at once, adding one wrapper with one child at the old end of content.
        sdk.loadNativeAd(activity, "native", null, false, true, listener(OnNativeAdListener.class, heard));
        idle();
        assertEquals(before + 1, content.getChildCount());
        assertEquals(1, ((ViewGroup) content.getChildAt(before)).getChildCount());
        // Hiding takes effect at once, without an idle.
        sdk.hideNativeAd(activity);
        assertEquals(before, content.getChildCount());
        assertEquals(Arrays.asList("onAdLoaded", "onAdShow"), heard);
    }

    @Test
    public void feedAdShowsInTheContent() {
        sdk.showFeedAd(activity, "feed");
        idle();
        ViewGroup shown = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        // The feed view's first child is a TextView whose text includes the position's code id.
        assertTrue(((TextView) shown.getChildAt(0)).getText().toString().contains("945001201"));
        assertEquals(1, sdk.getCurrentShowCount("feed"));
    }

    @Test
    public void nativePositionWithoutCodeIdFails() {
        // A native position with no code id fails the load with onError alone.
        sdk.loadNativeAd(activity, "native_no_code", true, listener(OnNativeAdListener.class, heard));
        idle();
        assertEquals(Arrays.asList("onError"), heard);
    }
}
