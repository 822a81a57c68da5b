/*
 * Singleton that turns D-Pad key presses into a bit mask of held directions and pushes each new
 * mask to a delegate. Key-down sets a bit only for events whose source includes the gamepad flag.
 * Key-up clears the bit for a D-Pad key from any source. Both call onDPadChange, so after every
 * change the delegate gets the whole mask, which lives in the one shared instance.
 */
package com.belrofen.flap.gamepad;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.InputDevice;
import android.view.KeyEvent;

import com.belrofen.flap.util.FLAPLog;

/**
 * GamePad manager.
 * Tracks D-Pad button state and forwards changes to a delegate.
 */

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class FLAPGamepadManager {

	/**
	 * Single shared instance, created on the first getInstance call and then reused, so the mask
	 * and delegate are shared by every caller.
	 */
	private static FLAPGamepadManager _instance = null;
	/**
	 * May be null; in that case mask changes are only logged and never delivered.
	 */
	private FLAPGamepadManagerDelegate _delegate = null;

	/**
	 * Bit mask fields for D-Pad buttons.
	 * Each bit tracks the state of one D-Pad button.
	 */
	private int mDPadState;

	/* Key for DPad State Bit Mask. */
	private static final int DPAD_STATE_LEFT = 1;
	/**
	 * Each flag is a distinct power of two so they combine with OR; for example, LEFT and UP held
	 * together give 1|4 = 5.
	 */
	private static final int DPAD_STATE_RIGHT = 2;
	private static final int DPAD_STATE_UP = 4;
	private static final int DPAD_STATE_DOWN = 8;

	public static FLAPGamepadManager getInstance () {
		if (_instance == null)
			_instance = new FLAPGamepadManager();
		return _instance;
	}

	public void setDelegate (FLAPGamepadManagerDelegate delegate) {
		_delegate = delegate;
	}

	/*
	 * Returns true if event is handled, false otherwise.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean dPadEventHandled = false;

		// All SOURCE_GAMEPAD bits must be present; events from other sources return false and
		// leave the mask unchanged.
		if ((event.getSource() & InputDevice.SOURCE_GAMEPAD) != InputDevice.SOURCE_GAMEPAD) {
			trace("Source is not Gamepad");
		} else {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// OR keeps the other held directions. A repeated key-down for an already held
				// direction leaves the mask the same but still notifies the delegate.
				mDPadState = mDPadState | DPAD_STATE_LEFT;
				onDPadChange();
				dPadEventHandled = true;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				mDPadState = mDPadState | DPAD_STATE_RIGHT;
				onDPadChange();
				dPadEventHandled = true;
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				mDPadState = mDPadState | DPAD_STATE_UP;
				onDPadChange();
				dPadEventHandled = true;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				mDPadState = mDPadState | DPAD_STATE_DOWN;
				onDPadChange();
				dPadEventHandled = true;
				break;
			default:
				break;
			}
		}
		return dPadEventHandled;
	}

	/*
	 * Returns true if event is handled, false otherwise.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Starts true and is cleared only by the default case; there is no source check here, so
		// any D-Pad key-up clears its bit.
		boolean dPadEventHandled = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// AND with the inverted flag clears just this direction; for example, mask 5 (LEFT|UP)
			// with LEFT released becomes 4.
			mDPadState = mDPadState & ~DPAD_STATE_LEFT;
			onDPadChange();
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			mDPadState = mDPadState & ~DPAD_STATE_RIGHT;
			onDPadChange();
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			mDPadState = mDPadState & ~DPAD_STATE_UP;
			onDPadChange();
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			mDPadState = mDPadState & ~DPAD_STATE_DOWN;
			onDPadChange();
			break;
		default:
			dPadEventHandled = false;
			break;
		}
		return dPadEventHandled;
	}

	/**
	 * Sends the whole mask rather than the changed key, so the delegate sees releases as well as
	 * presses.
	 */
	private void onDPadChange () {
		if (_delegate != null) {
			trace("gamepad delegate sending " + mDPadState);
			_delegate.onDPadChange(mDPadState);
		} else {
			trace("gamepad delegate is null");
		}
	}

	private void trace (String msg) {
		FLAPLog.info(FLAPGamepadManager.class, msg);
	}

}
