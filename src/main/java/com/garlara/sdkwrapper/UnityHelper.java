package com.garlara.sdkwrapper;

import com.unity3d.player.UnityPlayer;

public class UnityHelper {

    /**
     * The GameObject in the Unity game that receives the wrapper's messages.
     */
    public static final String RECEIVER_GAME_OBJECT = "SDKWrapper";

    /**
     * Hands the message to the Unity engine that hosts the game: the receiver GameObject runs
     * {@code method} with the two strings, joined with a comma, as its argument.
     */
    public static void unitySendMessage(String method, String first, String second) {
        String message = first + "," + second;
        LogUtils.i("to unity: " + RECEIVER_GAME_OBJECT + " " + method + " " + message);
        UnityPlayer.UnitySendMessage(RECEIVER_GAME_OBJECT, method, message);
    }
}
