/*
 * A lazily made singleton that keeps only the last activity passed to resetActivity, replacing any
 * earlier one, and logs that activity's simple class name.
 */
package com.belrofen.flap.swipe;

import android.app.Activity;

import com.belrofen.flap.util.FLAPLog;

/**
 * Keeps the activity that swipes are taken from.
 */
public class FLAPSwipeManager {
	private static FLAPSwipeManager _instance = null;
	private Activity _activity;

	public static FLAPSwipeManager getInstance() {
		if (_instance == null)
			_instance = new FLAPSwipeManager();
		return _instance;
	}

	public void resetActivity(Activity activity) {
		_activity = activity;
		// A null activity is stored first and then throws on getClass.
		FLAPLog.info(FLAPSwipeManager.class, "activity reset to " + _activity.getClass().getSimpleName());
	}
}
