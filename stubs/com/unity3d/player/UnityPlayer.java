package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's player, which is not rebuilt here. Each message meant for the
 * game is written to the Android log under the tag "Unity" as "object.method: text".
 */
public final class UnityPlayer {
	private static final String TAG = "Unity";

	public static void UnitySendMessage(String gameObject, String method, String message) {
		// Unity would call method on the named game object; this only logs it.
		Log.i(TAG, gameObject + "." + method + ": " + message);
	}
}
