/*
 * Settings menu row that shows an icon and a white label and opens its url in a viewing app when
 * tapped. getView reuses a recycled view if one is given and otherwise inflates the image-and-text
 * layout. It then fills in the text and image and sets a MenuItemLinkListener, which reads this
 * item's url and context.
 */
package com.quaralin.android.digitalDynamicReader.settings;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralin.android.dalailAlKhairaat.R;

public class ImageTextMenuItem implements ListItem {

    Context context;
    /**
     * Read by MenuItemLinkListener when the row is tapped.
     */
    String url;
    private int imageResId;
    private String text;

    public ImageTextMenuItem(Context context, String url, int resid, String title) {
        this.context = context;
        this.url = url;
        imageResId = resid;
        text = title;
    }

    @Override
    public boolean isEnabled() {
        // The row is always enabled, so it can be tapped.
        return true;
    }

    @Override
    public int getViewType() {
        // The view type is the ordinal of TEXT_AND_IMAGE, so it changes if the enum's order
        // changes.
        return ItemType.TEXT_AND_IMAGE.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        if (convertView == null) {
            // It is inflated with a null parent, so layout params set on the XML root are not
            // applied.
            convertView = inflater.inflate(R.layout.settings_list_item_image_and_text, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.image_and_text_list_item_textView);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image_and_text_list_item_imageView);
        imageView.setImageResource(imageResId);
        // Each call sets a new listener, which replaces any listener left on a recycled view.
        convertView.setOnClickListener(new MenuItemLinkListener(this));
        return convertView;
    }
}
