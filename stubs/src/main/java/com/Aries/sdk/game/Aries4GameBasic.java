/*
 * Stand-in for the Aries SMS billing SDK's lifecycle hooks (a billing service is not rebuilt here):
 * each call is logged.
 */
package com.Aries.sdk.game;

import android.app.Activity;
import android.util.Log;

public class Aries4GameBasic {
	private static final Aries4GameBasic INSTANCE = new Aries4GameBasic();

	public static Aries4GameBasic getInstance() {
		return INSTANCE;
	}

	public void onPause(Activity activity) {
		Log.i(Aries4GameSmsPay.TAG, "onPause");
	}

	public void onResume(Activity activity) {
		Log.i(Aries4GameSmsPay.TAG, "onResume");
	}
}
