/*
 * Polled for the playback position and told when the verse or word index changes.
 */
package com.quaralin.android.digitalDynamicReader.playback;

import com.quaralin.android.digitalDynamicReader.content.Verse;

public interface TimingListener {
	public int getPosition();

	public void onVerseChanged(int newverse);

	public void onWordChanged(Verse verse, int newword);

}
