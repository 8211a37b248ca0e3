package com.quaralin.android.digitalDynamicReader.listeners;

import com.quaralin.android.digitalDynamicReader.content.Verse;

/**
 * Actions a verse row can request: play, stop, favourite toggling and state queries.
 */
public interface VerseActions {
    public void playVerse(Verse verse, int verseIndex);
    public void stopVerse(Verse verse);

    public void toggleFavourite(Verse verse);

    public boolean isPlaying(Verse verse);
    public boolean isFavourite(Verse verse);
}
