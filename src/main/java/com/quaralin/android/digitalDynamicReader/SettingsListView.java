/*
 * A ListView that serves as the sliding settings menu. Only the constructor used for XML inflation
 * keeps the context and logs that the view was inflated.
 */
package com.quaralin.android.digitalDynamicReader;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ListView;

public class SettingsListView extends ListView {

    private Context context;
    private static String TAG = "SettingsListView";

    public SettingsListView(Context context) {
        super(context);
    }

    public SettingsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        Log.d(TAG, ">>Inflated");
    }
}
