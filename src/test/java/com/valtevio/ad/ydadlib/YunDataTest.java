/*
 * Checks YunData's display rules on a config parsed from one JSON string: day limits, the minimum
 * interval between displays, disabled and unknown positions, lookup by type, and unreadable input.
 * JUnit builds a fresh instance for each test, so counters changed in one test never reach
 * another.
 */
package com.valtevio.ad.ydadlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valtevio.ad.ydadlib.network.YunConfigInfo;
import com.valtevio.ad.ydadlib.network.YunData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YunDataTest {
    /**
     * No position here has type 1; "off" is the only disabled one and the only one of type 2.
     */
    private final YunData data = YunConfigInfo.parseJson("{\"code\": 200, \"data\": {\"positions\": ["
            + "{\"position_id\": \"free\", \"type\": 3, \"enabled\": true, \"day_limits\": 0},"
            + "{\"position_id\": \"two_a_day\", \"type\": 4, \"enabled\": true, \"day_limits\": 2},"
            + "{\"position_id\": \"every_minute\", \"type\": 4, \"enabled\": true, \"ad_interval\": 60},"
            + "{\"position_id\": \"off\", \"type\": 2, \"enabled\": false}]}}").getYunData();

    @Test
    public void dayLimitOfZeroMeansNone() {
        // A hundred shows, each stamped as displayed just now, still allow load and display, so a
        // day_limits of 0 sets no cap.
        for (int i = 0; i < 100; i++) {
            data.updateCurrentShowCount("free");
            data.updateLastDisplayTime("free");
        }
        assertTrue(data.shouldLoadAd("free"));
        assertTrue(data.isDisplayAd("free"));
    }

    @Test
    public void reachedDayLimitStopsTheAd() {
        data.updateCurrentShowCount("two_a_day");
        assertTrue(data.isDisplayAd("two_a_day"));
        // This second show reaches the limit of 2.
        data.updateCurrentShowCount("two_a_day");
        assertFalse(data.shouldLoadAd("two_a_day"));
        assertFalse(data.isDisplayAd("two_a_day"));
        // Reaching the limit blocks loading and display but leaves the slot enabled.
        assertTrue(data.isSlotEnabled("two_a_day"));
    }

    @Test
    public void intervalMustPassSinceTheLastDisplay() {
        assertTrue(data.isDisplayAd("every_minute"));
        data.updateLastDisplayTime("every_minute");
        // Within the 60-second interval, display is blocked while loading is still allowed.
        assertFalse(data.isDisplayAd("every_minute"));
        assertTrue(data.shouldLoadAd("every_minute"));
        // Moving the last display back by exactly 60 * 1000 ms puts it at the interval, and
        // display is then allowed.
        data.getAdPostionById("every_minute").setLastDisplayTime(System.currentTimeMillis() - 60 * 1000);
        assertTrue(data.isDisplayAd("every_minute"));
    }

    @Test
    public void unknownAndDisabledPositionsNeverShow() {
        assertNull(data.getAdPostionById("unknown"));
        assertFalse(data.isDisplayAd("unknown"));
        assertEquals(0, data.getLastDisplayTime("unknown"));
        assertFalse(data.isSlotEnabled("off"));
        assertFalse(data.shouldLoadAd("off"));
        assertFalse(data.isDisplayAd("off"));
        assertEquals("off", data.getPositionIdByType(2));
        // A type with no position gives an empty string, not null.
        assertEquals("", data.getPositionIdByType(1));
    }

    @Test
    public void unreadableConfigGivesNothing() {
        assertNull(YunConfigInfo.parseJson("<html>bad gateway</html>"));
    }
}
