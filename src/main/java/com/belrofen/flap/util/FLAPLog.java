/*
 * Both methods pass the message through unchanged; a null class throws before anything is logged.
 */
package com.belrofen.flap.util;

import android.util.Log;

/**
 * Writes to the Android log, tagged with the simple name of the class that logs.
 */
public class FLAPLog {
	public static void info(Class<?> cls, String msg) {
		Log.i(cls.getSimpleName(), msg);
	}

	public static void warn(Class<?> cls, String msg) {
		Log.w(cls.getSimpleName(), msg);
	}
}
