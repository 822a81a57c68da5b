/*
 * One static field, set by setRootActivity and read by the getters; getPackageName throws until an
 * activity has been set.
 */
package com.belrofen.flap.util;

import android.app.Activity;

/**
 * Holds the activity that the plug-in works on.
 */
public class FLAPUtil {
	private static Activity _rootActivity;

	public static void setRootActivity(Activity activity) {
		_rootActivity = activity;
	}

	public static Activity getRootActivity() {
		return _rootActivity;
	}

	public static String getPackageName() {
		return _rootActivity.getPackageName();
	}
}
