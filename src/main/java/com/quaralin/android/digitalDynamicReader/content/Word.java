package com.quaralin.android.digitalDynamicReader.content;

import android.content.Context;
import android.util.Log;

import com.quaralin.android.digitalDynamicReader.ReaderSettings;
import com.quaralin.android.digitalDynamicReader.util.AppUtils;
import com.quaralin.android.digitalDynamicReader.util.ArabicShaper;
import com.quaralin.android.digitalDynamicReader.util.GlyphResources;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * One whitespace-separated word, with its tokens, width and height computed on first use.
 */
public class Word {
	String		text;
	ArrayList	tokens			= null;
	ArrayList	pieces			= null;
	Context		context;
	private int	heightCache;
	private int	widthCache;

	public Word(Context context, String text) {
		this.context = context;
		this.text = text;
	}

	public int getIconSpacing() {
		return 2;
	}

	public int getGapSpacing() {
		return 1;
	}

	public void clearCache() {
		Log.d("Word", "Cleared Word Cache");
		// Zero means "not computed", so a genuine value of 0 is recomputed on every call.
		this.widthCache = 0;
		this.heightCache = 0;
	}

	/**
	 * True if any token is neither a diacritic, punctuation, nor the trailing "space".
	 */
	public boolean hasTextTokens() {

		Iterator itr = this.getTokens().iterator();
		while (itr.hasNext()) {
			String token = (String) itr.next();
			if (!ArabicShaper.isDiacritic(token) && !ArabicShaper.isPunctuation(token) && !token.equals("space")) {
				return true;
			}
		}
		return false;
	}

	public ArrayList getTokens() {
		if (tokens == null) {
			this.tokens = GlyphResources.splitIntoGlyphNames(this.text, context);
			// Every token list ends with "space", so the gap counts toward the width.
			this.tokens.add("space");
		}
		return this.tokens;
	}

	/**
	 * The sum of glyph image widths at ReaderSettings.arabicFontSizeMultiplier, with diacritics
	 * skipped.
	 */
	public int getWidth() {
		if (this.widthCache == 0) {
			Iterator itr = this.getTokens().iterator();

			while (itr.hasNext()) {
				String glyphName = (String) itr.next();
				if (ArabicShaper.isDiacritic(glyphName)) {
				} else {
					this.widthCache = this.widthCache + AppUtils.getImageSize(glyphName, this.context, ReaderSettings.arabicFontSizeMultiplier).getWidth();
				}
			}
		}
		return this.widthCache;
	}

	/**
	 * Independent of the text. Example: laam height L and tashdeed height T give L + 3T.
	 */
	public int getHeight() {
		if (this.heightCache == 0) {
			this.heightCache = GlyphResources.getMiddleLaamHeight(context) 
					+ (this.getGapSpacing() + this.getIconSpacing()) * GlyphResources.getTashdeedHeight(context);
		}

		return this.heightCache;
	}

	public String getText() {
		return this.text;
	}

}
