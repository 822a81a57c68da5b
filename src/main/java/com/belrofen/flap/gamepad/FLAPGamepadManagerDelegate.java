package com.belrofen.flap.gamepad;

/**
 * GamePad manager delegate.
 */

public interface FLAPGamepadManagerDelegate {
	/**
	 * Receives the D-Pad state in one integer.
	 * Bit mask Flags.
	 * 
	 * @param dPadState D-Pad button(s) currently pressed.
	 */
	public void onDPadChange (int dPadState);
}
