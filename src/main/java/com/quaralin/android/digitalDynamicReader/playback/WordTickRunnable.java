/*
 * Each tick compares the playback position minus offsetMillis with the word stamps, parsed as
 * floats, and moves the word index forward.
 */
package com.quaralin.android.digitalDynamicReader.playback;

class WordTickRunnable implements Runnable {
	final WordTimerTask owner;

	WordTickRunnable(WordTimerTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		int rawPosition = owner.owner.listener.getPosition() - owner.owner.offsetMillis;

		// Past the last stamp, the index becomes timings.size(), one past the final word.
		if (rawPosition > Float.parseFloat((String) owner.owner.timings.get(owner.owner.timings.size() - 1))) {
			owner.owner.wordIndex = owner.owner.timings.size();
			owner.owner.listener.onWordChanged(owner.owner.verse, owner.owner.wordIndex);
		} else {

			// The index rises by one when the position lies in [timings[wordIndex],
			// timings[wordIndex+1]) and may rise again in the same loop. With stamps 0, 400, 900,
			// index 1 and position 500, it becomes 2 and the listener hears 2 twice.
			for (int i = owner.owner.wordIndex; i < owner.owner.timings.size(); i++) {
				if (owner.owner.wordIndex == (owner.owner.timings.size() - 1)) {
					owner.owner.listener.onWordChanged(owner.owner.verse, owner.owner.wordIndex);
				} else if (rawPosition >= Float.parseFloat((String) owner.owner.timings.get(owner.owner.wordIndex))
					&& rawPosition < Float.parseFloat((String) owner.owner.timings.get(owner.owner.wordIndex + 1))) {
					owner.owner.wordIndex++;
					owner.owner.listener.onWordChanged(owner.owner.verse, owner.owner.wordIndex);
				}
			}
		}
	}
}
