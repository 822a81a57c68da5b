/*
 * Stand-in for the Aries SMS billing SDK's pay listener.
 */
package com.Aries.sdk.game;

public interface Aries4GameSmsPayListener {
	void onSuccess();

	void onFailed();

	void onCanceled();
}
