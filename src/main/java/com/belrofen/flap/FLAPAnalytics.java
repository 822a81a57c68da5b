/*
 * A lazily made singleton keeps one flag and a start time. Activate and deactivate log only when
 * they flip the flag, so repeated reports of the same state are ignored. The end message gives the
 * milliseconds since the matching start.
 */
package com.belrofen.flap;

import com.belrofen.flap.util.FLAPLog;

/**
 * Tracks the app's sessions. The activities report activation and deactivation more than once in
 * a row, so each report only counts when it changes whether the app is active.
 */
public class FLAPAnalytics {
	private static FLAPAnalytics _instance = null;

	private boolean _active = false;
	private long _sessionStart;

	public static FLAPAnalytics getInstance() {
		if (_instance == null)
			_instance = new FLAPAnalytics();
		return _instance;
	}

	public void appHandleActivate(boolean flag) {
		if (_active)
			return;
		_active = true;
		// Read back by appHandleDeactivate to compute the session length it logs.
		_sessionStart = System.currentTimeMillis();
		FLAPLog.info(FLAPAnalytics.class, "Session start, activate(" + flag + ")");
	}

	public void appHandleDeactivate() {
		if (!_active)
			return;
		_active = false;
		FLAPLog.info(FLAPAnalytics.class, "Session end after "
				+ (System.currentTimeMillis() - _sessionStart) + " ms");
	}
}
