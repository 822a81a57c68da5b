/*
 * Stand-in for the Umeng analytics SDK, which no registry serves. Each call is logged. The online
 * config server can't be had: the config is what the app's preferences file ONLINE_CONFIG holds,
 * which stays empty unless a test writes to it, and a param it doesn't hold reads as "".
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	/** Preferences file that holds the online config params. */
	public static final String ONLINE_CONFIG = "umeng_online_config";
	private static final String TAG = "Umeng";

	public static void openActivityDurationTrack(boolean track) {
		Log.i(TAG, "openActivityDurationTrack " + track);
	}

	public static void updateOnlineConfig(Context context) {
		Log.i(TAG, "updateOnlineConfig");
	}

	public static String getConfigParams(Context context, String key) {
		String value = context.getSharedPreferences(ONLINE_CONFIG, Context.MODE_PRIVATE).getString(key, "");
		Log.i(TAG, "getConfigParams " + key + "=" + value);
		return value;
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause");
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume");
	}

	public static void onKillProcess(Context context) {
		Log.i(TAG, "onKillProcess");
	}
}
