/*
 * Stand-in for the Unity engine's player (the engine itself is not part of this project). It is a
 * plain view made from the activity; its lifecycle calls and every message sent to the Unity side
 * are written to the log, so what reaches Unity can be seen.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
	/** Log tag of the messages that reach the Unity side. */
	public static final String MESSAGE_TAG = "Unity";
	private static final String TAG = "UnityPlayer";

	public UnityPlayer(Context context) {
		super(context);
		Log.i(TAG, "created for " + context.getClass().getName());
	}

	public void pause() {
		Log.i(TAG, "pause");
	}

	public void resume() {
		Log.i(TAG, "resume");
	}

	public void quit() {
		Log.i(TAG, "quit");
	}

	/**
	 * Only logs here; in Unity this calls the named method on the named GameObject with the
	 * message.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i(MESSAGE_TAG, gameObject + "." + method + "(" + message + ")");
	}
}
