/*
 * Static logo row: inflates the logo layout once and returns recycled views unchanged. It reports
 * itself disabled, so the list does not treat it as clickable.
 */
package com.quaralin.android.digitalDynamicReader.settings;

import android.view.LayoutInflater;
import android.view.View;

import com.quaralin.android.dalailAlKhairaat.R;

public class LogoItem implements ListItem
{
    public boolean isEnabled()
    {
        return false;
    }

    @Override
    public int getViewType()
    {
        return ItemType.LOGOIMAGE.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView)
    {
        View view;

        if (convertView == null) {
            view = inflater.inflate(R.layout.settings_list_item_about_us_logo,
                    null);
        } else {
            view = convertView;
        }

        return view;
    }
}
