/*
 * On each tick, moves the verse index at most one step. If the position lies in
 * [timings[verseIndex], timings[verseIndex+1]), the index rises by one and the listener is told.
 * With stamps 0, 5000, 9000, index 0 and position 3000, the index becomes 1.
 */
package com.quaralin.android.digitalDynamicReader.playback;

class VerseTickRunnable implements Runnable {
	final VerseTimerTask owner;

	VerseTickRunnable(VerseTimerTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		int rawPosition = owner.owner.listener.getPosition();

		if (rawPosition <= Integer.parseInt(((String) owner.owner.timings.get(owner.owner.timings.size() - 1))
			.trim())
			&& rawPosition >= Integer.parseInt((String) owner.owner.timings.get(owner.owner.verseIndex))) {

			for (int i = owner.owner.verseIndex; i < owner.owner.timings.size() - 1; i++) {

				if (rawPosition >= Integer.parseInt((String) owner.owner.timings.get(owner.owner.verseIndex))
					&& rawPosition < Integer.parseInt((String) owner.owner.timings.get(owner.owner.verseIndex + 1))) {
					owner.owner.verseIndex++;
					owner.owner.listener.onVerseChanged(owner.owner.verseIndex);
					// The listener may stop this manager, which resets the index, so the loop ends here.
					break;
				}
			}
		}
	}
}
