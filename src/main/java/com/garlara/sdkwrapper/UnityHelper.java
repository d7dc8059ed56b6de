package com.garlara.sdkwrapper;

import com.unity3d.player.UnityPlayer;

public class UnityHelper {

    /**
     * Hands the message to the Unity engine that hosts the game.
     */
    public static void unitySendMessage(String gameObject, String method, String message) {
        LogUtils.i("to unity: " + gameObject + " " + method + " " + message);
        UnityPlayer.UnitySendMessage(gameObject, method, message);
    }
}
