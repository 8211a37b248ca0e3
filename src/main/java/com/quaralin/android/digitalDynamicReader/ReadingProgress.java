package com.quaralin.android.digitalDynamicReader;

/**
 * The open chapter card and the verse row at the top of the reading view; onPause saves both.
 */
public class ReadingProgress {
    public static int cardIndex;
    public static int listItemIndex;
}
