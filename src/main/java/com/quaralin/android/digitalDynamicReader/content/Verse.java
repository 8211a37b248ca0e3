/*
 * Holds a verse's text, translations and position, splits the text into words, groups words into
 * width-limited lines and reads word timing stamps. It reaches its chapter through the shared
 * ChapterRegistry, which must already hold the chapters before getChapter, getIndex, getStartTime
 * or getNextVerse run. Words, groups and word timings are each built once and cached; clearCache
 * resets word widths and drops the groups.
 */
package com.quaralin.android.digitalDynamicReader.content;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;

import com.quaralin.android.digitalDynamicReader.util.AppUtils;
import com.quaralin.android.digitalDynamicReader.util.ProjectProperties;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A verse's text and metadata, with its word list and word timings loaded on first use.
 */
public class Verse {
	Integer		chapterNumber;
	Integer		verseNumber;
	String		text;
	String		urduTranslation;
	String		englishTranslation;
	String		specialText;
	String		reference;
	Context		context;
	ArrayList	wordTimings;
	ArrayList	words;
	public ArrayList	wordGroupCache	= null;

	public Verse(Context context, Integer chapterNumber, Integer verseNumber, String text, String urduTranslation, String englishTranslation, String specialText, String reference) {
		this.chapterNumber = chapterNumber;
		this.verseNumber = verseNumber;
		// Trims the text and strips zero-width non-joiner and joiner characters before any word
		// splitting.
		this.text = text.trim().replace(String.valueOf('\u200c'), "").replace(String.valueOf('\u200d'), "");
		this.urduTranslation = urduTranslation;
		this.englishTranslation = englishTranslation;
		this.specialText = specialText;
		this.reference = reference;

		this.context = context;
	}

	/*
	 * Groups words together so that each group's summed width stays below the given maximum
	 */

	public ArrayList getWordGroups(int maxGroupWidth) {
		// A word joins the current group while the running width stays below the maximum;
		// otherwise the group closes and the word starts the next group with its own width. With
		// maximum 100 and widths 40, 50, 30, this gives [w1, w2] and [w3]. Later calls return the
		// cache whatever maximum they pass.
		if (this.wordGroupCache == null) {
			this.wordGroupCache = new ArrayList();
			ArrayList words = this.getWords();
			ArrayList currentGroup = new ArrayList();
			int groupWidth = 0;
			for (Object word : words) {
				groupWidth += ((Word) word).getWidth();

				if (groupWidth < maxGroupWidth) {
					currentGroup.add(word);
				} else {
					this.wordGroupCache.add(currentGroup);
					currentGroup = new ArrayList();
					currentGroup.add(word);
					groupWidth = ((Word) word).getWidth();
				}
			}
			this.wordGroupCache.add(currentGroup);
		}
		return this.wordGroupCache;
	}

	/**
	 * Reads the raw resource named from the filesPrefix property, chapter and verse (for example
	 * prefix_2_7 for chapter 2 verse 7) and keeps each non-blank line as a stamp string. On
	 * failure the exception is printed and the cache may stay null, so a later call tries again.
	 */
	public ArrayList loadWordTimings(Context context) {
		if (this.wordTimings == null) {
			try {

				int textResourceId = AppUtils.getResourceId(
					context,
					ProjectProperties.getProperty(context, "filesPrefix") 
					+ "_" 
					+ this.getChapterNumber().toString() 
					+ "_" + this.getVerseNumber().toString(),
					"raw");

				InputStream textInputStream = context.getResources().openRawResource(textResourceId);

				int size = textInputStream.available();
				byte[] buffer = new byte[size];
				textInputStream.read(buffer);
				textInputStream.close();
				final String content = new String(buffer);

				this.wordTimings = new ArrayList(Arrays.asList(content.trim().split("\\n")));
				this.wordTimings.removeAll(Arrays.asList("", null, " "));
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

		return this.wordTimings;
	}

	/**
	 * Only the two numbers are written, as strings; ChapterRegistry.getVerse parses them back.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("chapterNumber", this.getChapterNumber().toString());
		json.put("verseNumber", this.getVerseNumber().toString());
		return json;

	}

	/**
	 * Each element must be an ImageView, or the cast throws.
	 */
	public void clearHighlights(ArrayList wordViews) {
		Iterator itr = wordViews.iterator();
		while (itr.hasNext()) {
			ImageView v = (ImageView) itr.next();
			v.setColorFilter(Color.TRANSPARENT);
		}
	}

	/**
	 * Splits on runs of whitespace; an empty text yields one empty word.
	 */
	public ArrayList getWords() {
		if (this.words == null) {
			this.words = new ArrayList();
			String[] textWords = this.text.split("\\s+");
			for (int i = 0; i < textWords.length; i++) {
				this.words.add(new Word(this.context, textWords[i]));
			}
		}
		return this.words;
	}

	/**
	 * Needed after ReaderSettings.arabicFontSizeMultiplier changes, because cached word widths
	 * depend on it.
	 */
	public void clearCache() {
		ArrayList words = this.getWords();
		for (Object word : words) {
			((Word) word).clearCache();
		}
		this.wordGroupCache = null;
		Log.d("Verse", "Cleared Verse Cache");
	}

	public Integer getChapterNumber() {
		return this.chapterNumber;
	}

	public Integer getVerseNumber() {
		return this.verseNumber;
	}

	public String getText() {
		return this.text;
	}

	public String getUrduTranslation() {
		return this.urduTranslation;
	}

	public String getEnglishTranslation() {
		return this.englishTranslation;
	}

	public String getSpecialText() {
		return this.specialText;
	}

	public Chapter getChapter() {
		return ChapterRegistry.getInstance(null).getChapter(this.chapterNumber);
	}

	/**
	 * Returns the chapter timing at the entry before this verse's index: where the verse starts in
	 * the chapter audio.
	 */
	public int getStartTime() {
		Log.d("Verse", "Chapter: " + getChapter().getTitle() + " Verse Index-1: " + String.valueOf(this.getIndex() - 1) + " Timing: " + ((String) this.getChapter().loadTimings(context).get(this.getIndex() - 1)).trim());

		// Chapter.loadTimings caches its list once loaded, so this second lookup does not read the
		// resource again.
		return Integer.parseInt(((String) this.getChapter().loadTimings(context).get(this.getIndex() - 1)).trim());
	}

	/**
	 * Same rule as Chapter.getVerse: when the chapter has a verse 0, number and index match;
	 * otherwise verse 5 has index 4.
	 */
	public Integer getIndex() {

		if (((Verse) this.getChapter().getVerses().get(0)).getVerseNumber() == 0) {
			return this.getVerseNumber();
		} else {

			return this.getVerseNumber() - 1;
		}
	}

	/**
	 * Returns null after the last verse in the chapter list.
	 */
	public Verse getNextVerse() {
		int nextVerseIndex = this.getIndex() + 1;
		if (nextVerseIndex < this.getChapter().getVerses().size()) {
			return (Verse) this.getChapter().getVerses().get(nextVerseIndex);
		} else {
			return null;
		}

	}
}
