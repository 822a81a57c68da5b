/*
 * Stand-in for the GCM push client, whose service is gone and which no registry serves. The
 * registration id is kept in the app's preferences: "" until register stores an id made for the
 * sender.
 */
package com.google.android.gcm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

public class GCMRegistrar {
	private static final String PREFS = "gcm_registrar";
	private static final String TAG = "GCMRegistrar";

	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("regId", "");
	}

	public static void register(Context context, String... senderIds) {
		// Stores an id at once; the real client gets it later, asynchronously, from the GCM
		// service.
		String regId = TextUtils.join(",", senderIds) + ":" + UUID.randomUUID();
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("regId", regId).commit();
		Log.i(TAG, "registered " + regId);
	}

	public static void onDestroy(Context context) {
		Log.i(TAG, "onDestroy");
	}
}
