/*
 * Row click handler that only logs the tapped position and the child count of the row's Arabic
 * layout; it changes nothing.
 */
package com.quaralin.android.digitalDynamicReader.settings;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.quaralin.android.dalailAlKhairaat.R;

class VerseClickListener implements View.OnClickListener {

    private int position;
    VerseListAdapter adapter;

    VerseClickListener(VerseListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        // findViewById searches the clicked row, so a row without this layout would make
        // getChildCount throw.
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.list_item_arabic_text_linear_layout);
        Log.d("VerseListAdapter", "Tapped Item at: " + position + " With child count: " + layout.getChildCount());
    }
}
