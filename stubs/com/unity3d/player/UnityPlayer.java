/*
 * Stand-in for the Unity engine, the host of the games: UnityPlayer.UnitySendMessage only logs
 * what it is sent.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
