/*
 * Decides which contextual form each glyph of a verse takes: initial, medial, final, or part of a
 * laam-alif ligature. The verse arrives as an array of single Arabic characters. Every check maps
 * characters to English glyph names through GlyphResources with a null context, so the name map
 * must already be loaded, as GlyphResources.splitIntoGlyphNames does first. Each check then looks
 * past diacritics to the nearest significant neighbour on each side via previousSignificant and
 * nextSignificant. splitIntoGlyphNames calls these checks in a fixed order and turns the answer
 * into a prefixed drawable name.
 */
package com.quaralin.android.digitalDynamicReader.util;

import java.util.ArrayList;
import java.util.Arrays;

public class ArabicShaper {

	/**
	 * Name lists filled on first use of their check and kept for the rest of the process;
	 * membership is an exact name match.
	 */
	private static ArrayList dualJoiningLetters;
	private static ArrayList rightOnlyLetters;
	private static ArrayList hamzaLetters;
	private static ArrayList alifLikeLetters;

	/*
	 * Check if this is the initial form of its word
	 */

	public static boolean isInitialForm(final String[] glyphNames, int pos) {
		// Neighbours are the nearest non-diacritic names; they stay null at the text edges or when
		// only diacritics lie beyond.
		String currentImageName = GlyphResources.getEnglishName(glyphNames[pos], null);
		String previousImageName = null;
		String nextImageName = null;

		if (pos > 0) {
			previousImageName = ArabicShaper.previousSignificant(glyphNames, pos - 1);
		}

		if (pos < glyphNames.length - 1) {
			nextImageName = ArabicShaper.nextSignificant(glyphNames, pos + 1);
		}

		// Marks, punctuation, joiners, spaces and letters that never join leftwards are never
		// initial, and neither is a letter followed by punctuation.
		if (isDiacritic(currentImageName)) {
			return false;
		} else if (isPunctuation(currentImageName)) {
			return false;
		} else if (isPunctuation(nextImageName)) {
			return false;
		} else if (currentImageName.equals("join")) {
			return false;
		} else if (isAlifLike(currentImageName)) {
			return false;
		} else if (currentImageName.equals("space")) {
			return false;
		} else if (currentImageName.equals("alif")) {
			return false;
		} else if (pos == 0) {
			// The first glyph of the text starts a word
			return true;
		} else if (pos == glyphNames.length - 1) {
			// The last glyph cannot be initial
			return false;
		} else if (previousImageName == null || nextImageName == null) {
			// No neighbouring letters to work with
			return false;
		} else if (previousImageName.equals("space") || isAlifLike(previousImageName)
				|| isPunctuation(previousImageName)) {
			// A letter after a word break starts a word unless a space follows it, e.g. [space,
			// laam, meem] at position 1 gives true, while [space, laam, space] gives false because
			// the letter stands alone.
			return !nextImageName.equals("space");
		} else {
			return false;
		}
	}


	/**
	 * Diacritic names carry the dia_ marker; the name must not be null here, unlike isPunctuation.
	 */
	public static boolean isDiacritic(String imageName) {
		if (imageName.contains("dia_")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isPunctuation(String imageName) {
		// A null name, as for a missing neighbour, counts as not punctuation.
		if (imageName != null && imageName.contains("punc_")) {
			return true;
		} else {
			return false;
		}
	}
	public static boolean isMedialForm(String[] glyphNames, int pos) {
		String currentImageName = GlyphResources.getEnglishName(glyphNames[pos], null);
		String previousImageName = null;
		String nextImageName = null;

		if (pos > 0) {
			previousImageName = ArabicShaper.previousSignificant(glyphNames, pos - 1);
		}

		if (pos < glyphNames.length - 1) {
			nextImageName = ArabicShaper.nextSignificant(glyphNames, pos + 1);
		}

		if (isDiacritic(currentImageName)) {
			return false;
		} else if (isPunctuation(currentImageName)) {
			return false;
		} else if (currentImageName.equals("space")) {
			return false;
		} else if (currentImageName.equals("join")) {
			// A join glyph is always medial once marks, punctuation and spaces are ruled out.
			return true;
		} else if (isAlifLike(currentImageName)) {
			return false;
		} else if (pos == 0) {
			return false;
		} else if (pos == glyphNames.length - 1) {
			return false;
		} else if (previousImageName == null || nextImageName == null) {
			// No neighbouring letters to work with
			return false;
		} else {
			// Medial needs a joining letter on both sides: the previous name is not a space or
			// alif-like, the next is not a space or hamza. E.g. laam between meem and kaaf gives
			// true; after alif it gives false, since alif-like letters don't connect to the letter
			// after them.
			return (!previousImageName.equals("space")
					&& nextImageName != null
					&& !nextImageName.equals("space") && !isAlifLike(previousImageName) && !isHamza(nextImageName));
		}
	}

	/**
	 * WordLayoutBuilder uses this to lift a following super diacritic by 3/4 of the tashdeed
	 * height instead of 1/4; the list holds prefixed forms as well as bare names.
	 */
	public static boolean isDualJoining(String imageName) {
		if (dualJoiningLetters == null) {
			dualJoiningLetters = new ArrayList(Arrays.asList("alif",
					"middle_laam", "start_laam", "tuaa", "end_alif",
					"alif_for_laa", "laam_for_laa",
					"laam", "end_laam",
					"start_kaaf", "middle_kaaf", "end_kaaf", "kaaf", "laam_for_laa",
					"alif_for_laa",
					"start_qaaf", "middle_qaaf",
					"start_faa", "middle_faa",
					"start_ghain", "middle_ghain", "end_ghain", "ghain",
					"waowhamza", "end_waowhamza",
					"haataa_round", "end_haataa_round", "tuaa", "end_tuaa",
					"middle_tuaa", "start_tuaa",
					"zuaa", "end_zuaa", "middle_zuaa", "start_zuaa",
					"noon", "zaal", "end_zaal", "middle_laam_for_laa",
					"end_alif_for_laa", "start_saa", "middle_saa", "end_saa", "saa"
					));
		}
		return dualJoiningLetters.contains(imageName);
	}

	public static boolean isFinalForm(String[] glyphNames, int pos) {
		// Check if this is the final form of its word
		String currentImageName = GlyphResources.getEnglishName(glyphNames[pos], null);
		String previousImageName = null;
		String nextImageName = null;

		if (pos > 0) {
			previousImageName = ArabicShaper.previousSignificant(glyphNames, pos - 1);
		}

		if (pos < glyphNames.length - 1) {
			nextImageName = ArabicShaper.nextSignificant(glyphNames, pos + 1);
		}

		if (isDiacritic(currentImageName)) {
			return false;
		} else if (isHamza(currentImageName)) {
			return false;
		} else if (isPunctuation(currentImageName)) {
			return false;
		} else if (currentImageName.equals("join")) {
			return false;
		} else if (currentImageName.equals("space")) {
			return false;
		} else if (isAlifLike(previousImageName)) {
			return false;
		} else if (pos == 0) {
			return false; // Beginning but no end. So it is not Final
		} else if (previousImageName != null) {
			// An alif-like letter after any joining letter is final even mid-word, because it
			// cannot connect onward.
			if (!previousImageName.equals("space")
					&& isAlifLike(currentImageName)
					&& !isPunctuation(previousImageName)) {
				// The current character is "Alifish" so give it the end_ prefix
				return true;
			} else if (nextImageName != null) {
				// Otherwise final needs a joining previous letter and a word end next, meaning a
				// space or a hamza.
				return (!previousImageName.equals("space")
						&& (nextImageName.equals("space") || isHamza(nextImageName)));
			} else { // nextImageName == null
				// We are at the end of the text but the previous char can bond so
				// we use the end_
				return nextImageName == null && !previousImageName.equals("space");
			}
		} else {
			// No neighbouring letters to work with
			return false;
		}
	}

	/**
	 * Letters that end a connected run because they never join the following letter.
	 */
	private static boolean isAlifLike(String imageName) {
		if (alifLikeLetters == null) {
			alifLikeLetters = new ArrayList(Arrays.asList("alif",
					"alif_hamza", "alif_sub_hamza", "daal", "zaal", "raa",
					"zaa", "waow", "hamza", "waowhamza",
					"haataa_round"));
		}
		return alifLikeLetters.contains(imageName);
	}

	/**
	 * WordLayoutBuilder uses this to decide placement: a sub diacritic under one of these names is
	 * not raised back by half a tashdeed height.
	 */
	public static boolean isRightOnlyJoin(String imageName) {
		if (rightOnlyLetters == null) {
			rightOnlyLetters = new ArrayList(Arrays.asList("end_meem", "meem",
					"end_noon", "end_raa", "zaa", "end_zaa", "waow",
					"end_waow", "waowhamza",
					"end_waowhamza", "raa", "daad", "end_yaa",
					"middle_hamza_yaa", "end_laam","end_qaaf",
					"seen", "sheen", "end_seen", "end_sheen",
					"start_ghain", "middle_ghain", "end_ghain", "ghain",
					"haa_heavy", "end_haa_heavy",
					"ain", "end_ain",
					"jeem", "end_jeem", "yaa"));
		}
		return rightOnlyLetters.contains(imageName);
	}

	private static boolean isHamza(String imageName) {
		if (hamzaLetters == null) {
			hamzaLetters = new ArrayList(Arrays.asList("hamza"));
		}
		return hamzaLetters.contains(imageName);
	}

	/**
	 * True for either half of a laam-alif pair, so both glyphs get the _for_laa drawables.
	 */
	public static boolean isLaamAlifLigature(String[] glyphNames, int pos) {
		String currentImageName = GlyphResources.getEnglishName(glyphNames[pos], null);
		String nextImageName = "";

		if (pos < glyphNames.length - 1) {
			nextImageName = ArabicShaper
					.nextSignificant(glyphNames, pos + 1);
		}
		String previousImageName = "";

		if (pos > 0) {
			previousImageName = ArabicShaper
					.previousSignificant(glyphNames, pos - 1);
		}

		// Missing neighbours become empty strings so the equals calls below never meet null.
		previousImageName = previousImageName == null ? "" : previousImageName;
		nextImageName = nextImageName == null ? "" : nextImageName;
		// E.g. [laam, alif] at the start: laam is initial with alif next, and alif is final after
		// laam, so both report true.
		if (isInitialForm(glyphNames, pos) && currentImageName.equals("laam")
				&& nextImageName.equals("alif")) {
			return true; // we have an initial laam followed by alif
		} else if (isFinalForm(glyphNames, pos) && currentImageName.equals("alif")
				&& previousImageName.equals("laam")) {
			return true; // we have a final alif preceded by
			// laam
		} else if (currentImageName.equals("laam")
				&& nextImageName.equals("alif")
				&& !previousImageName.equals("space")) {
			return true; // we have a laam inside a word followed by alif
		} else {
			return false;
		}
	}

	// Returns the first non-diacritic name at or before the starting position
	private static String previousSignificant(String[] glyphNames,
			int startingPosition) {
		for (int index = startingPosition; index >= 0; index--) {
			String imageName = GlyphResources.getEnglishName(glyphNames[index], null);
			if (!isDiacritic(imageName)) {
				return imageName;
			}
		}
		// Null when every glyph back to index 0 is a diacritic.
		return null;
	}

	// Returns the first non-diacritic name at or after the starting position
	private static String nextSignificant(String[] glyphNames,
			int startingPosition) {
		for (int index = startingPosition; index < glyphNames.length; index++) {
			String imageName = GlyphResources.getEnglishName(glyphNames[index], null);
			if (!isDiacritic(imageName)) {
				return imageName;
			}
		}
		// Null when only diacritics remain to the end of the text.
		return null;
	}

}
