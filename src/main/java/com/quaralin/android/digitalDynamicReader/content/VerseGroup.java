/*
 * A titled list of verses, shared by chapters and the favourites store.
 */
package com.quaralin.android.digitalDynamicReader.content;

import java.util.ArrayList;

public interface VerseGroup {
	public ArrayList getVerses();

	public String getTitle();
}
