/*
 * Share row with text and icon: inflates the image-and-text layout when no view is given and
 * rebinds text, color and icon on every call. It also sets a new ShareClickListener, so a tap
 * starts the share chooser.
 */
package com.quaralin.android.digitalDynamicReader.settings;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralin.android.dalailAlKhairaat.R;

public class ShareItem implements ListItem
{
    /**
     * ShareClickListener uses this for strings, resources and starting the chooser.
     */
    Context context;

    public ShareItem(Context context) {
        this.context = context;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public int getViewType()
    {
        return ItemType.TEXT_AND_IMAGE.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView)
    {
        View view;
        TextView shareTextView;
        ImageView shareImageView;

        if (convertView == null)
        {
            view = inflater.inflate(R.layout.settings_list_item_image_and_text, null);
        }
        else
        {
            view = convertView;
        }

        shareTextView = (TextView) view.findViewById(R.id.image_and_text_list_item_textView);
        shareTextView.setText(R.string.tell_your_friends);
        shareTextView.setTextColor(Color.WHITE);
        shareImageView = (ImageView) view.findViewById(R.id.image_and_text_list_item_imageView);
        shareImageView.setImageResource(R.drawable.ic_share);

        // The listener is replaced on each bind, so a recycled view always shares through this
        // item's context.
        view.setOnClickListener(new ShareClickListener(this));

        return view;
    }
}
