/*
 * Reports the manager's verse and current word index to the listener once.
 */
package com.quaralin.android.digitalDynamicReader.playback;

class WordHighlightRunnable implements Runnable {
	final WordTimingsManager owner;

	WordHighlightRunnable(WordTimingsManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.listener.onWordChanged(owner.verse, owner.wordIndex);
	}
}
