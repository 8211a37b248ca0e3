package com.quaralin.android.digitalDynamicReader.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaralin.android.digitalDynamicReader.ReaderSettings;
import com.quaralin.android.digitalDynamicReader.StateImageView;
import com.quaralin.android.digitalDynamicReader.exceptions.ReaderException;
import com.quaralin.android.digitalDynamicReader.content.Word;

import java.util.ArrayList;

public class WordLayoutBuilder {

	/**
	 * Draws each word into its own bitmap, right to left, and chains the views leftwards in the
	 * container. Only views of words with text tokens are returned.
	 */
	public static ArrayList buildLayout(RelativeLayout container,
			ArrayList wordsList, Context appContext,
			Integer tashkeelRowSize)  throws ReaderException {
		ArrayList textImageViews = new ArrayList();
		ImageView prevWordImageView = null;
		for (int iword = 0; iword < wordsList.size(); iword++) {
			Word currentWord = (Word) wordsList.get(iword);
			int height = (tashkeelRowSize != null) ? tashkeelRowSize
					: currentWord.getHeight();
			ArrayList currentWordGlyphNames = currentWord.getTokens();
			// Every word must have at least one token.
			String firstGlyphName = (String) currentWordGlyphNames.get(0);

			// The word bitmap needs a config; all glyph drawables share the same one,
			// so the config of the first glyph is used.
            Bitmap glyph = GlyphResources.getBitmap(firstGlyphName, appContext);

			Bitmap wordBitmap = Bitmap.createBitmap(currentWord.getWidth(),
					height, glyph.getConfig());

			Canvas canvas = new Canvas(wordBitmap);

			// Glyphs are drawn right to left, starting at the right edge
			int x = currentWord.getWidth();

			// Without a fixed row size, base glyphs are pushed down by tashdeed height × icon
			// spacing. This leaves room for super diacritics above them.
			int y = (tashkeelRowSize != null) ? 0
					: GlyphResources.getTashdeedHeight(appContext)
							* currentWord.getIconSpacing();

			int iSuperEOP = 0;
			int iSubBOP = 0;
			String prevImageName = null;
			Bitmap prevImage = null;
			for (String imageName : (ArrayList<String>) currentWordGlyphNames) {

				if (imageName.contains("punc_noon")) {
					Log.d("CharacterImageLayoutManager", "This is punc_noon");
				}

				Bitmap charImage = GlyphResources.getBitmap(imageName, appContext);
				// Glyphs are scaled by arabicFontSizeMultiplier. For example, a 40×30 glyph at 1.5
				// becomes 60×45.
				Bitmap newbitmap = Bitmap.createScaledBitmap(charImage,
                        (int) (charImage.getWidth() * ReaderSettings.arabicFontSizeMultiplier),
                        (int) (charImage.getHeight() * ReaderSettings.arabicFontSizeMultiplier), false);

				if (!ArabicShaper.isDiacritic(imageName)) {

					// copy the character to the canvas
					x -= newbitmap.getWidth();
					canvas.drawBitmap(newbitmap, x, y, null);

					// The stack counters restart on every base glyph.
					iSuperEOP = 0;
					iSubBOP = 0;
				} else if (imageName.contains("dia_super_")) {

					int imageY = 0;
					
					// Adjust SUPER Diacritic Y coordinate to the previous glyph
					// A super diacritic rises 3/4 of the tashdeed height over a dual-joining base
					// and 1/4 over others, plus 2/3 for each one already stacked. Example:
					// tashdeed 24, dual-joining base, second mark: y − 18 − 16 = y − 34.
					if (ArabicShaper.isDualJoining(prevImageName)) {
						imageY = y
								- GlyphResources.getTashdeedHeight(appContext)
								* 3 / 4
								- GlyphResources.getTashdeedHeight(appContext)
								* 2 / 3 * iSuperEOP;
					} else {
						imageY = y - GlyphResources.getTashdeedHeight(appContext) / 4
								- GlyphResources.getTashdeedHeight(appContext)
								* 2 / 3 * iSuperEOP;
					}

					// x is the base glyph's left edge, so x − new/2 + base/2 centres the mark on
					// the base.
					int x2 = x - newbitmap.getWidth() / 2;

					// Stacked SUPER diacritics are each placed 2/3 of the
					// tashdeed height higher, centred on the base glyph
					if (prevImage != null) {

						canvas.drawBitmap(newbitmap, x2 + prevImage.getWidth()/2, imageY, null);

					} else {
						// A diacritic with no base glyph before it in the word aborts the whole
						// layout.
						Log.d("CharacterImageLayoutManager",
								"DIA_SUPER: Misplaced harakah when imageName: "
										+ imageName + " Word: "
										+ currentWord.getText());
						throw new ReaderException("A SUPER Harakah is misplaced. Check the ayaah");
					}
					iSuperEOP++;
					iSubBOP = 0;
					// keep the base glyph as the reference for following diacritics
					newbitmap = prevImage;
					imageName = prevImageName;
				} else {

					// For a SUB we adjust the Y coordinate so it is placed
					// under the previous character
					int imageY = 0;
					
					// A sub diacritic drops by the middle_laam height; for bases outside the
					// right-only list it is raised back by half the tashdeed height. Each stacked
					// mark adds half a tashdeed. Example: tashdeed 24, middle_laam 30, other base,
					// second mark: y + 30 − 12 + 12 = y + 30.
					if (ArabicShaper.isRightOnlyJoin(prevImageName)) {
						imageY = y
							+ GlyphResources.getMiddleLaamHeight(appContext) 
							+ (GlyphResources.getTashdeedHeight(appContext) /2 )*iSubBOP;						
					} else {
						imageY = y
								+ GlyphResources.getMiddleLaamHeight(appContext) 
								- GlyphResources.getTashdeedHeight(appContext) /2 						
								+(GlyphResources.getTashdeedHeight(appContext) /2 )*iSubBOP;
					}
					int x2 = x - newbitmap.getWidth()/2;

					// Stacked SUB diacritics are each placed half the
					// tashdeed height lower, centred on the base glyph
					if (prevImage != null) {						
						canvas.drawBitmap(newbitmap, x2 + prevImage.getWidth()/2, imageY, null);
					} else {
						Log.d("CharacterImageLayoutManager",
								"DIA_SUB: Misplaced harakah when imageName: "
										+ imageName + " Word: "
										+ currentWord.getText());
						throw new ReaderException("A SUB Harakah is misplaced. Check the ayaah");
					}
					iSuperEOP = 0;
					// keep the base glyph as the reference for following diacritics
					newbitmap = prevImage;
					imageName = prevImageName;
					iSubBOP++;
				}
				prevImageName = imageName;
				prevImage = newbitmap;

			}
			StateImageView wordIconImageView = new StateImageView(appContext, currentWord.hasTextTokens());
			wordIconImageView.setImageBitmap(wordBitmap);
			// Ids start at 1, so no view gets id 0, and LEFT_OF can refer to the previous word.
			wordIconImageView.setId(iword + 1);
			wordIconImageView.setScaleType(ImageView.ScaleType.CENTER);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			// The first word anchors bottom-right and each later word sits left of the one before,
			// giving a right-to-left line.
			if (iword == 0) {
				// the first word is placed at the bottom right
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			} else {
				params.addRule(RelativeLayout.LEFT_OF,
						prevWordImageView.getId());
			}

			container.addView(wordIconImageView, iword);
			wordIconImageView.setLayoutParams(params);
			
			prevWordImageView = wordIconImageView;
			if (currentWord.hasTextTokens())
				textImageViews.add(wordIconImageView);
		}
		return textImageViews;
	}
}
