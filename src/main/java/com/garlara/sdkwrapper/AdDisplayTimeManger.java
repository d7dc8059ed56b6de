package com.garlara.sdkwrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Last display time of each position shown through MetaAdHelper, in memory.
 */
public class AdDisplayTimeManger {
    private static final Map<String, Long> sDisplayTimes = new HashMap<>();

    public static synchronized void updateDisplayTimeById(String positionId, long time) {
        sDisplayTimes.put(positionId, time);
    }

    /**
     * 0 when the position was never shown.
     */
    public static synchronized long getDisplayTime(String positionId) {
        Long time = sDisplayTimes.get(positionId);
        return time == null ? 0 : time;
    }
}
