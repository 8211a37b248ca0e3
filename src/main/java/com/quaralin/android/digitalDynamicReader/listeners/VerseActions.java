package com.quaralin.android.digitalDynamicReader.listeners;

import com.quaralin.android.digitalDynamicReader.content.Verse;

/**
 * What the players report to the reader: the word to highlight, a verse started or stopped, and
 * whether a verse may play or playback may go on to it.
 */
public interface VerseActions {
    public void highlightWord(Verse verse, int wordIndex);
    public void showPlaying(Verse verse);

    public void showStopped(Verse verse);

    public boolean canContinueTo(Verse verse);
    public boolean canPlay(Verse verse);
}
