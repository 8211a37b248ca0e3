/*
 * Each timer tick posts a WordTickRunnable to the manager's handler, so checks run on the
 * handler's thread.
 */
package com.quaralin.android.digitalDynamicReader.playback;

import java.util.TimerTask;

class WordTimerTask extends TimerTask {
	final WordTimingsManager owner;

	WordTimerTask(WordTimingsManager mgr) {
		owner = mgr;

	}

	@Override
	public void run() {
		owner.handler.post(new WordTickRunnable(this));
	}
}
