/*
 * An ImageView that carries a flag fixed at construction; there is no setter, so the flag can only
 * be read back through getFlagged.
 */
package com.quaralin.android.digitalDynamicReader;

import android.content.Context;
import android.widget.ImageView;

public class StateImageView extends ImageView {
    private boolean flagged;

    public StateImageView(Context context, boolean flagged) {
        super(context);
        this.flagged = flagged;
    }

    public boolean getFlagged() {
        return this.flagged;
    }
}
