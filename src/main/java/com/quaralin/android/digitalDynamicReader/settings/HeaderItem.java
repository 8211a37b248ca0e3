/*
 * Section header row: inflates the header layout when no view is given, reuses any recycled one,
 * and sets the separator text on every call.
 */
package com.quaralin.android.digitalDynamicReader.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quaralin.android.dalailAlKhairaat.R;

public class HeaderItem implements ListItem
{
    private final String text;

    public HeaderItem(String text) {
        this.text = text;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public int getViewType()
    {
        return ItemType.HEADER_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView)
    {
        View view;

        // A recycled view comes only from a row of the same view type, so it always has the
        // separator TextView.
        if (convertView == null)
        {
            view = inflater.inflate(R.layout.settings_header, null);
        }
        else
        {
            view = convertView;
        }

        ((TextView) view.findViewById(R.id.separator)).setText(text);

        return view;
    }
}
