/*
 * Holds one shared chapter list. The first getInstance call with a non-null list creates the
 * instance, and every later call returns it, even with null; before that, getInstance returns
 * null.
 */
package com.quaralin.android.digitalDynamicReader.content;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChapterRegistry {
	private static ChapterRegistry	instance	= null;
	ArrayList						chapters;

	private ChapterRegistry(ArrayList chapters) {
		this.chapters = chapters;
	}

	public static ChapterRegistry getInstance(ArrayList chapters) {
		if (instance == null && chapters != null){
			ChapterRegistry.instance = new ChapterRegistry(chapters);
		}
		return instance;
	}

	public Chapter getChapter(Integer number) {
		return (Chapter) (this.chapters.get(number - 1));
	}

	/**
	 * Expects the string fields chapterNumber and verseNumber, as written by Verse.toJson; chapter
	 * 1 sits at index 0.
	 */
	public Verse getVerse(JSONObject j) throws JSONException {
		Integer chapterNumber = Integer.parseInt(j.getString("chapterNumber"));
		Integer verseNumber = Integer.parseInt(j.getString("verseNumber"));
		return this.getChapter(chapterNumber).getVerse(verseNumber);
	}
	
	public ArrayList getChapters(){
		return this.chapters;
	}

}
