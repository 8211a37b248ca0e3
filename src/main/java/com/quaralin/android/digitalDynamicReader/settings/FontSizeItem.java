package com.quaralin.android.digitalDynamicReader.settings;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quaralin.android.dalailAlKhairaat.R;
import com.quaralin.android.digitalDynamicReader.ReaderSettings;

/**
 * Font size slider; language "English" controls the English translation size, any other value the
 * Urdu translation size.
 */
public class FontSizeItem implements ListItem
{
	private Context context;

	private String title;

	String language;

	public FontSizeItem(Context context, String title,String language)
	{
		this.context = context;
		this.title = title;
		this.language = language;
	}

	@Override
	public boolean isEnabled()
	{
		return true;
	}

	@Override
	public int getViewType()
	{
		return ItemType.TRANSLATION_FONT_SIZE_ITEM.ordinal();
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView)
	{
		View view;
		FontSizeViewHolder holder;
		// when called for the first time, or with another item's view, inflate the view
		if (convertView == null || ((FontSizeViewHolder) convertView.getTag()).owner != this)
		{
			view = inflater.inflate(R.layout.settings_list_item_font_text_size_slider, null);
			
			holder =  new FontSizeViewHolder(this);
			holder.label = (TextView) view.findViewById(R.id.text_font_size_slider_list_item_textView);
			holder.label.setText(this.title);
			holder.label.setTextColor(Color.WHITE);
			holder.seekBar = (SeekBar) view.findViewById(R.id.text_font_size_slider_list_item_seekBar);
			view.setTag(holder);


		    // Progress 0 to 10 maps to font sizes 15 to 25.
		    holder.seekBar.setMax(10);
			holder.seekBar.setOnSeekBarChangeListener(new FontSizeSeekListener(this, holder));
		}
		// when called for the second and subsequent times, we can use this
		// item's holder from the first run
		else
		{
			view = convertView;
			holder = (FontSizeViewHolder) view.getTag();
		}
		// Label size and slider position are rebound on every call. Size 18 sets progress 3.
		if(this.language.equals("English")) {
            holder.label.setTextSize(ReaderSettings.englishTranslationFontSize);
            holder.seekBar.setProgress(ReaderSettings.englishTranslationFontSize - 15);
        }
        else
        {

            holder.label.setTextSize(ReaderSettings.urduTranslationFontSize);
            holder.seekBar.setProgress(ReaderSettings.urduTranslationFontSize - 15 );
        }

		return view;

	}
}
