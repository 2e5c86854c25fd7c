/*
 * Cancels a CountDownTimer, ignoring null so that a timer which was never created can still be
 * released.
 */
package com.ixlabex.wjgy.manager.helper;

import android.os.CountDownTimer;

public class HTimer {

	public static void releaseTimer(final CountDownTimer countdownTimer) {
		if (null != countdownTimer) {
			countdownTimer.cancel();
		}
	}
	
}
