/*
 * Each timer tick posts a VerseTickRunnable to the manager's handler, so checks run on the
 * handler's thread.
 */
package com.quaralin.android.digitalDynamicReader.playback;

import java.util.TimerTask;

class VerseTimerTask extends TimerTask {
	final VerseTimingsManager owner;

	VerseTimerTask(VerseTimingsManager mgr) {
		owner = mgr;

	}

	@Override
	public void run() {
		owner.handler.post(new VerseTickRunnable(this));
	}
}
