/*
 * Records slider progress on every change, but acts only when the touch ends. It then applies
 * progress + 15 to the row label and to the English or Urdu size in ReaderSettings, picked by the
 * owner's language, and notifies ReaderFragment if its activity is set.
 */
package com.quaralin.android.digitalDynamicReader.settings;

import android.widget.SeekBar;

import com.quaralin.android.digitalDynamicReader.ReaderFragment;
import com.quaralin.android.digitalDynamicReader.ReaderSettings;

class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final FontSizeItem owner;
	final FontSizeViewHolder holder;
	int progress = 0;

	FontSizeSeekListener(FontSizeItem owner, FontSizeViewHolder holder)
	{
		this.owner = owner;
		this.holder = holder;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		this.progress = progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
	    // The slider runs 0..10, so sizes run 15..25; for example, progress 3 gives size 18.
	    holder.label.setTextSize(this.progress + 15);
		if(owner.language.equals("English"))
            ReaderSettings.englishTranslationFontSize = this.progress + 15;
        else
        {
            ReaderSettings.urduTranslationFontSize = this.progress + 15;
        }
		
		if (ReaderFragment.activity != null)
		{
			ReaderFragment.onFontSizeChanged();
		}
	}
}
