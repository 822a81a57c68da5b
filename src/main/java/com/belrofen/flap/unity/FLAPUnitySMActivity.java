/*
 * Runs the same lifecycle and input wiring on top of BaseActivity instead of the Unity player
 * activity. Setup in onCreate configures the XML driver, the root activity and GCM; onPostCreate
 * resets swipe handling and, from API 12, stores the gamepad manager. Analytics activation and
 * deactivation follow create, focus and pause/destroy. Key events send Unity a back-button message
 * and then give the gamepad manager the first chance to consume them before the base class sees
 * them.
 */
package com.belrofen.flap.unity;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.belrofen.flap.FLAPAnalytics;
import com.belrofen.flap.gamepad.FLAPGamepadManager;
import com.belrofen.flap.notify.FLAPNotificationsManager;
import com.belrofen.flap.swipe.FLAPSwipeManager;
import com.belrofen.flap.util.FLAPLog;
import com.belrofen.flap.util.FLAPUtil;
import com.belrofen.gcm.GCMUtil;
import com.google.android.gcm.GCMRegistrar;
import com.sessionm.unity.BaseActivity;
import com.unity3d.player.UnityPlayer;

public class FLAPUnitySMActivity extends BaseActivity implements FlapUnityConstants {
	/**
	 * Assigned only in onPostCreate and only from API 12, so the key handlers must tolerate null.
	 */
	FLAPGamepadManager _gamepadManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();		
		
		// The first activation is reported with false; onPostCreate and later focus gains report
		// true.
		FLAPAnalytics.getInstance().appHandleActivate(false);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		FLAPSwipeManager.getInstance().resetActivity(this);
		FLAPAnalytics.getInstance().appHandleActivate(true);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			_gamepadManager = FLAPGamepadManager.getInstance();
		}
	}

	private void init() {
		// XML SAX: this needs to be set here before any XmlReader is
		// instantiated
		System.setProperty("org.xml.sax.driver",
				"org.xmlpull.v1.sax2.Driver");

		// Initialise the flap util with the activity
		FLAPUtil.setRootActivity(this);

		Resources res = getResources();
		// A result of 0 means no notification_icon drawable was found. It is logged as a warning
		// and still used for GCM registration.
		int icon = res.getIdentifier("notification_icon",
				"drawable", FLAPUtil.getPackageName());

		if (icon == 0) {
			FLAPLog.warn(FLAPNotificationsManager.class,
					"Missing resource 'drawable.notification_icon'"
							+ " check you have one in Assets/Plugins/Android/res");
		}

		// Runs after setRootActivity, so FLAPUtil already holds this activity when GCM
		// registration starts.
		GCMUtil.Register(this, icon);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// GCM is torn down after the superclass has finished destroying, and analytics is then
		// told of deactivation.
		GCMRegistrar.onDestroy(getApplicationContext());
		FLAPAnalytics.getInstance().appHandleDeactivate();
	}

	@Override
	protected void onPause() {
		super.onPause();
		FLAPAnalytics.getInstance().appHandleDeactivate();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			FLAPAnalytics.getInstance().appHandleActivate(true);
		} else {
			FLAPAnalytics.getInstance().appHandleDeactivate();
		}
	}

	@Override
	public void onBackPressed() {
		// Handled by Unity instead of the default behaviour
		Log.d(getClass().getSimpleName(), "Activity's BACK PRESSED");
		// "false" marks the onBackPressed path; onKeyDown sends "true" on the first back key-down.
		UnityPlayer.UnitySendMessage("FLIPCallbacks", "_HwBackButton", Boolean.FALSE.toString());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// A repeat count of 0 limits this to the initial press, so auto-repeat while the key
			// is held sends nothing more.
			UnityPlayer.UnitySendMessage("FLIPCallbacks", "_HwBackButton", Boolean.TRUE.toString());
		}
		// gamepad
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 && _gamepadManager != null) {
			boolean gamepadResult = _gamepadManager.onKeyDown(keyCode, event);
			// Returning true tells Android the key was handled, so the base class never sees the
			// event.
			if (gamepadResult)
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 && _gamepadManager != null) {
			// Mirrors the key-down path: the gamepad manager may consume the release, and
			// otherwise BaseActivity handles it.
			boolean gamepadResult = _gamepadManager.onKeyUp(keyCode, event);
			if (gamepadResult)
				return true;
		}

		return super.onKeyUp(keyCode, event);
	}
}
