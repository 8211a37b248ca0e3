/*
 * Maps Arabic characters to English glyph names from a bundled XML asset, turns verse text into
 * drawable names, and supplies cached glyph bitmaps and reference heights. The name map, bitmap
 * cache and heights live in static fields filled on first use. ensureLoaded builds the map through
 * a throwaway instance whose parser fields serve only that load. splitIntoGlyphNames runs
 * ArabicShaper's form checks per character and prefixes each name to match; getBitmap decodes
 * drawables by those names into an LRU cache. The logging methods report characters with no
 * mapping and names with no drawable.
 */
package com.quaralin.android.digitalDynamicReader.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.quaralin.android.digitalDynamicReader.ReaderSettings;
import com.quaralin.android.digitalDynamicReader.content.Verse;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GlyphResources {
	/**
	 * Null until the first lookup loads it; ArabicShaper passes a null context, so a call with a
	 * real context must come first.
	 */
	private static Map glyphNameMap = null;
	/**
	 * A value of 0 means not yet measured.
	 */
	private static int tashdeedHeight = 0;
	private static int middleLaamHeight = 0;
	private Context appContext;
	private XmlPullParserFactory xmlFactory;
	private XmlPullParser xmlParser;
	private String tagName;
	private InputStream inputStream;
	private String mapFileName = "ArabicCharToEnglishNameMap.xml";

	/**
	 * Largest heap the runtime will use, in KB; the bitmap cache gets one eighth, e.g. 256 MB
	 * gives 262144 KB and a 32768 KB cache.
	 */
	final static int maxCacheKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
	static int cacheSizeKb = maxCacheKb / 8;

	static LruCache bitmapCache = null;

	private GlyphResources(final Context appContext) {
		super();
		this.appContext = appContext;
	}
	

	/**
	 * The value from the first call is kept, measured at that call's arabicFontSizeMultiplier.
	 */
	public static int getMiddleLaamHeight(Context context) {

		// A measured height of 0 leaves the field at 0, so it is measured again on the next call.
		if (middleLaamHeight == 0)
			middleLaamHeight = AppUtils.getImageSize("middle_laam", context, ReaderSettings.arabicFontSizeMultiplier).getHeight();
		return middleLaamHeight;
	}

	public static String wordAtIndex(String verseText, final int index) {
		String[] words = verseText.split(" ");
		int length = 0;

		for (int iW = 0; iW < words.length; iW++) {
			String word = words[iW];
			length += word.length();

			// length is the end offset of the current word, e.g. "ab cd" with index 3 gives "cd",
			// index 2 (the space) still gives "ab", and an index past the end gives null.
			if (index <= length) {
				return word;
			}

			// to account for a space in the verse, we must add to the length.
			length++;

		}
		return null;
	}

	/**
	 * Returns null for a character with no mapping; the context is used only while the map is
	 * still unloaded.
	 */
	public static String getEnglishName(final String multiCodePoint, final Context appContext) {
		ensureLoaded(appContext);
		return (String) glyphNameMap.get(multiCodePoint);
	}

	private void loadNameMap() {
		AssetManager assets = appContext.getAssets();
		try {
			inputStream = assets.open(mapFileName);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			xmlFactory = XmlPullParserFactory.newInstance();
			xmlParser = xmlFactory.newPullParser();
			xmlParser.setInput(inputStream, null);
			int eventType = xmlParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				tagName = xmlParser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// Each item maps its arabicChar attribute to englishName; a later duplicate
					// key replaces the earlier entry.
					if (tagName.equals("item")) {
						String arabicCharNew = xmlParser.getAttributeValue(null, "arabicChar");
						// Multi-character keys are stored with all whitespace removed.
						if(arabicCharNew!=" " && (arabicCharNew.length()>1)){
							arabicCharNew=xmlParser.getAttributeValue(null, "arabicChar").replaceAll("\\s","");	
						}
						glyphNameMap.put(arabicCharNew,
										xmlParser.getAttributeValue(null,
												"englishName"));
					}
					break;
				}
				eventType = xmlParser.next();
			}
			inputStream.close();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void logMissingDrawables(final Verse verse, final Context context) {
		String verseRef = verse.getChapter().getTitle() + " : "
				+ verse.getVerseNumber();
		ArrayList words = splitIntoGlyphNames(verse.getText(), context);
		for (int index = 0; index < words.size(); index++) {
			String imageName = (String) words.get(index);
			// A resource id of 0 means no drawable has that name; the neighbours are logged to
			// help trace the form that produced it.
			if (AppUtils.getResourceId(context, imageName, "drawable") == 0) {
				Log
						.e("TESTFAIL", verseRef
								+ "- No re source exists for file name: "
								+ imageName + " prevousImageName: "
								+ (index > 0 ? (String) words.get(index - 1) : "")
								+ " nextImageName: "
								+ (index < words.size() - 1 ? (String) words.get(index + 1) : "")
								+ verse.getText() + " ");
			}
		}
	}

	/**
	 * Measured once, at the arabicFontSizeMultiplier of the first call, and then reused.
	 */
	public static int getTashdeedHeight(Context context) {
		// WordLayoutBuilder uses this height as the unit for diacritic offsets.
		if (tashdeedHeight == 0) {
			tashdeedHeight = AppUtils.getImageSize("dia_super_tashdeed",
					context, ReaderSettings.arabicFontSizeMultiplier).getHeight();
		}
		return tashdeedHeight;
	}

	public static Bitmap getBitmap(String imageName, Context context) {

		if (bitmapCache == null) {
			bitmapCache = new BitmapLruCache(cacheSizeKb);
		}

		// On a miss the drawable is decoded at its unscaled size, multiplier 1.0;
		// WordLayoutBuilder scales it to the font size when drawing.
		if (bitmapCache.get(imageName) == null) {

			Bitmap bitmap =null;

			ImageSize drawableSize = AppUtils.getImageSize(imageName, context, 1.0);

			int resID = AppUtils.getResourceId(context, imageName, "drawable");

			bitmap = AppUtils.decodeSampledBitmap(context, context.getResources(), resID,
					drawableSize.getWidth(), drawableSize.getHeight());

			bitmapCache.put(imageName, bitmap);

		}
		return (Bitmap) bitmapCache.get(imageName);

	}

	public static void logMissingMappings(Verse verse, Context context) {
		String verseText = verse.getText();

		// The lookahead splits between every pair of UTF-16 chars but not at the start, so each
		// element is one char.
		String[] multiCharacters = verseText.split("(?!^)");



		// The context must be an Activity, or this cast throws ClassCastException.
		Activity activity = (Activity)context;

		String verseRef = verse.getChapter().getTitle() + " : "
				+ verse.getVerseNumber();

		for (int index = 0; index < multiCharacters.length; index++) {

			String toFind = getEnglishName(multiCharacters[index], activity);
			// For each unmapped character the enclosing word and the char's code unit in hex and
			// binary are logged.
			if (toFind == null) {
				char somechar = multiCharacters[index].charAt(0);

				Log.e("TESTFAIL", verseRef + "- No mapping in ArabicCharToEnglishNameMap.xml for Word: " + wordAtIndex(verseText, index) +" for character: "
						+ multiCharacters[index] + " hex: " + Integer.toHexString((int)somechar) + " binary: " + Integer.toBinaryString((int)somechar)
						+ verseText);
			}

		}


	}

	public static ArrayList splitIntoGlyphNames(String text, Context context) {
		// Loading here with a real context is what lets ArabicShaper's null-context lookups
		// succeed.
		ensureLoaded(context);
		ArrayList myFileTokenList = new ArrayList();
		String[] glyphs = text.split("(?!^)");
		// set when a medial laam-alif ligature was started; the next glyph closes it
		boolean handled = false;
		for (int index = 0; index < glyphs.length; index++) {
			String imageName = getEnglishName(glyphs[index], context);
			// Diacritics and spaces pass through unchanged and leave the handled flag set, so a
			// mark between laam and alif keeps the pair together.
			if ((ArabicShaper.isDiacritic(imageName) || imageName
					.equals("space"))) {
				myFileTokenList.add(imageName);
			} else if (handled) {
				myFileTokenList.add("end_alif_for_laa");
				handled = false;
			} else if (ArabicShaper.isLaamAlifLigature(glyphs, index) && ArabicShaper.isMedialForm(glyphs, index)) {
				handled = true;
				myFileTokenList.add("middle_" + imageName + "_for_laa");
			} else if (ArabicShaper.isLaamAlifLigature(glyphs, index)) {
				// laam or alif that is part of a laam-alif ligature
				myFileTokenList.add(imageName + "_for_laa");
			} else if (ArabicShaper.isInitialForm(glyphs, index)) {
				// A glyph that passes several checks takes the first one, initial before medial
				// before final; any other glyph keeps its bare name.
				myFileTokenList.add("start_" + imageName);
			} else if (ArabicShaper.isMedialForm(glyphs, index)) {
				myFileTokenList.add("middle_" + imageName);
			} else if (ArabicShaper.isFinalForm(glyphs, index)) {
				myFileTokenList.add("end_" + imageName);
			} else {
				myFileTokenList.add(imageName);
			}
		}
		return myFileTokenList;
	}

	private static void ensureLoaded(final Context context) {
		// The map is assigned before loading and never reloaded, so a failed load leaves it empty
		// or partial for the rest of the process.
		if (glyphNameMap == null) {
			glyphNameMap = new HashMap();
			GlyphResources instance = new GlyphResources(context);
			instance.loadNameMap();
		}
	}
}
