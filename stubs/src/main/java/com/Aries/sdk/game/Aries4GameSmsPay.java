/*
 * Stand-in for the Aries SMS billing service, which can't be had here. Every pay answers unpaid
 * (onFailed); only a test's own call to answerNextPay makes the next answer paid or cancelled.
 */
package com.Aries.sdk.game;

import android.app.Activity;
import android.util.Log;

public class Aries4GameSmsPay {
	public enum Answer { FAILED, PAID, CANCELLED }

	static final String TAG = "Aries";
	private static final Aries4GameSmsPay INSTANCE = new Aries4GameSmsPay();
	private Answer nextAnswer = Answer.FAILED;

	public static Aries4GameSmsPay getInstance() {
		return INSTANCE;
	}

	/** For tests: the answer to the next startPay only. */
	public void answerNextPay(Answer answer) {
		nextAnswer = answer;
	}

	public void startPay(Activity activity, String productId, Aries4GameSmsPayListener listener) {
		Answer answer = nextAnswer;
		nextAnswer = Answer.FAILED;
		Log.i(TAG, "startPay " + productId + ": " + answer);
		if (answer == Answer.PAID) {
			listener.onSuccess();
		} else if (answer == Answer.CANCELLED) {
			listener.onCanceled();
		} else {
			listener.onFailed();
		}
	}
}
