// Stand-in for the Unity engine: the game's side of UnitySendMessage. It logs and keeps what the
// game would receive.
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    /** Each message as "object.method(message)". */
    public static final List<String> received = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        received.add(line);
        Log.i("Unity", line);
    }
}
