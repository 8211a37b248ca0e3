package com.quaralin.android.digitalDynamicReader.playback;

import android.content.Context;

import com.quaralin.android.digitalDynamicReader.content.Verse;
import com.quaralin.android.digitalDynamicReader.listeners.VerseActions;

public interface PlaybackController {


	/**
	 * Play the verse as soon as the object is ready for playback
	 *
	 * @param context the context
	 * @param verse the verse
	 * @param force restart playback even if the verse is already active
	 */
	void play(Context context, Verse verse, boolean force);

	/**
	 * Stop playing the currently active verse 
	 */
	void stop();

	void setVerseListener(VerseActions va);
	
}
