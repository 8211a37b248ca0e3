/*
 * Dialog button listener that closes its dialog whichever button was pressed.
 */
package com.quaralin.android.digitalDynamicReader.util;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
