/*
 * Handler for the resume dialog's negative button. It only cancels the dialog and leaves the
 * reading position unchanged.
 */
package com.quaralin.android.digitalDynamicReader.listeners;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    LastReadDialogRunnable dialogRunnable;

    CancelDialogListener(LastReadDialogRunnable dialogRunnable) {
        this.dialogRunnable = dialogRunnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
