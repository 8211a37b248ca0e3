/*
 * License row: shows a fixed heading and a registration status chosen by whether
 * ReaderSettings.licenseKey equals the empty string. Tapping the row opens license management
 * through LicenseClickListener.
 */
package com.quaralin.android.digitalDynamicReader.settings;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quaralin.android.dalailAlKhairaat.R;
import com.quaralin.android.digitalDynamicReader.ReaderSettings;

public class LicenseKeyItem implements ListItem
{
    Context context;

    public LicenseKeyItem(Context context2)
    {
        context = context2;
    }

    @Override
    public boolean isEnabled()
    {
        return true;
    }

    @Override
    public int getViewType()
    {
        return ItemType.HEADING_DETAIL_TEXTVIEW.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView)
    {
        View view;
        TextView headingView;
        TextView detailView;

        // The click listener is set only on inflation; a recycled view keeps the listener it got
        // then.
        if (convertView == null)
        {
            view = inflater.inflate(R.layout.settings_list_item_heading_detail_text_view, null);
            view.setOnClickListener(new LicenseClickListener(this));
        }
        else
        {
            view = convertView;
        }

        // Heading, colors and status are rebound on every call, so the status follows licenseKey
        // whenever the list redraws.
        headingView = (TextView) view.findViewById(R.id.heading_textView);
        detailView = (TextView) view.findViewById(R.id.detail_textView);
        headingView.setTextColor(Color.WHITE);
        headingView.setText(R.string.license_key_management);
        detailView.setTextColor(Color.GRAY);
        // licenseKey must be non-null here, since equals is called on it.
        if (ReaderSettings.licenseKey.equals(""))
        {
            detailView.setText(R.string.this_device_is_not_registered);
        }
        else
        {
            detailView.setText(R.string.this_device_is_registered);
        }

        return view;
    }
}
