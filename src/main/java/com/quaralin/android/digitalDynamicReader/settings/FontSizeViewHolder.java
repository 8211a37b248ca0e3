/*
 * Holds one font-size row's label and slider, with the FontSizeItem that created them.
 */
package com.quaralin.android.digitalDynamicReader.settings;

import android.widget.SeekBar;
import android.widget.TextView;

class FontSizeViewHolder
{
	final FontSizeItem owner;
	TextView label;
	SeekBar seekBar;

	FontSizeViewHolder(FontSizeItem owner)
	{
		this.owner = owner;
	}
}
