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
 * One whitespace-separated word, with its tokens, duration and width computed on first use.
 */
public class Word {
	String		text;
	ArrayList	tokens			= null;
	ArrayList	pieces			= null;
	Context		context;
	private int	widthCache;
	private int	durationCache;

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
		this.durationCache = 0;
		this.widthCache = 0;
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
			// Every token list ends with "space", so the gap counts toward duration.
			this.tokens.add("space");
		}
		return this.tokens;
	}

	/**
	 * The sum of glyph image widths at ReaderSettings.arabicFontSizeMultiplier, with diacritics
	 * skipped.
	 */
	public int getDuration() {
		if (this.durationCache == 0) {
			Iterator itr = this.getTokens().iterator();

			while (itr.hasNext()) {
				String glyphName = (String) itr.next();
				if (ArabicShaper.isDiacritic(glyphName)) {
				} else {
					this.durationCache = this.durationCache + AppUtils.getImageSize(glyphName, this.context, ReaderSettings.arabicFontSizeMultiplier).getWidth();
				}
			}
		}
		return this.durationCache;
	}

	/**
	 * Independent of the text. Example: laam width L and tashdeed width T give L + 3T.
	 */
	public int getWidth() {
		if (this.widthCache == 0) {
			this.widthCache = GlyphResources.getMiddleLaamWidth(context) 
					+ (this.getGapSpacing() + this.getIconSpacing()) * GlyphResources.getTashdeedWidth(context);
		}

		return this.widthCache;
	}

	public String getText() {
		return this.text;
	}

}
