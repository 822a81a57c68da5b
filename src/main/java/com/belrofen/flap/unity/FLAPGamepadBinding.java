/*
 * Bridges gamepad D-pad input to Unity. _gamepadAddGestureRecognizer wraps a Unity GameObject name
 * and method name in a delegate and hands it to the shared FLAPGamepadManager instance. That
 * delegate then forwards each D-pad state to Unity through UnitySendMessage.
 */
package com.belrofen.flap.unity;

import android.os.Build;

import com.belrofen.flap.gamepad.FLAPGamepadManager;
import com.belrofen.flap.gamepad.FLAPGamepadManagerDelegate;
import com.belrofen.flap.util.FLAPLog;
import com.unity3d.player.UnityPlayer;

/**
 * Gamepad binding does not use gesture recognizers, despite the method
 * names.
 */
public class FLAPGamepadBinding {
	public void _gamepadAddGestureRecognizer(String gameObject, String method) {
		// Below API level 12 (HONEYCOMB_MR1) both entry points do nothing, which matches the level
		// at which the activities fetch the gamepad manager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			trace("_gamepadAddGestureRecognizer: " + gameObject + "::"
					+ method);
			FLAPGamepadManager.getInstance().setDelegate(
					new FLAPGamepadBindingDelegate(gameObject, method));
			trace("_gamepadAddGestureRecognizer: " + gameObject + "::"
					+ method);
		}
	}

	public void _gamepadRemoveGestureRecognizer() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			trace("_gamepadRemoveGestureRecognizer");
			// Hands null to the manager in place of the delegate installed by
			// _gamepadAddGestureRecognizer.
			FLAPGamepadManager.getInstance().setDelegate(null);
		}
	}

	private void trace(String msg) {
		FLAPLog.info(FLAPGamepadBinding.class, msg);
	}

	class FLAPGamepadBindingDelegate implements FLAPGamepadManagerDelegate {
		String gameObject;
		String method;

		public FLAPGamepadBindingDelegate(String gameObject, String method) {
			trace("FLAPGamepadBindingDelegate " + gameObject + "::" + method);
			this.gameObject = gameObject;
			this.method = method;
		}

		@Override
		public void onDPadChange(int state) {
			FLAPLog.info(FLAPGamepadBinding.class, "Sending on dpad to "
					+ gameObject + "::" + method);
			// The state is sent as decimal text, so state 3 arrives in Unity as "3" and the Unity
			// method has to parse it.
			UnityPlayer.UnitySendMessage(gameObject, method,
					Integer.toString(state));
		}
	}
}
