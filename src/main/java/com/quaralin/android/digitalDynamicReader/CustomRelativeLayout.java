/*
 * A RelativeLayout with no added behaviour; its only constructor passes the context straight to
 * the parent.
 */
package com.quaralin.android.digitalDynamicReader;

import android.content.Context;
import android.widget.RelativeLayout;

public class CustomRelativeLayout extends RelativeLayout {

    public CustomRelativeLayout(Context context) {
        super(context);
    }
}
