/*
 * Register stores the icon in a package-private static on every call, but contacts GCMRegistrar
 * only while the stored registration id is empty, so repeated launches register once.
 */
package com.belrofen.gcm;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

/**
 * Registers the device for push.
 */
public class GCMUtil {
	/** Icon of the notifications that pushes show. */
	static int notificationIcon;

	/**
	 * Keeps the icon and registers with the sender id of the string resource gcm_sender_id,
	 * unless the device is registered already.
	 */
	public static void Register(Context context, int icon) {
		notificationIcon = icon;
		if (GCMRegistrar.getRegistrationId(context).length() == 0) {
			// getIdentifier returns 0 when no such resource exists, and getString(0) then throws.
			int senderIdRes = context.getResources().getIdentifier("gcm_sender_id", "string",
					context.getPackageName());
			GCMRegistrar.register(context, context.getString(senderIdRes));
		}
	}
}
