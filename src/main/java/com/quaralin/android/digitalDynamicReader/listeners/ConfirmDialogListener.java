/*
 * Handler for the resume dialog's positive button. It moves the reader to the stored last-read
 * chapter and verse.
 */
package com.quaralin.android.digitalDynamicReader.listeners;

import android.content.DialogInterface;

import com.quaralin.android.digitalDynamicReader.ReaderSettings;
import com.quaralin.android.digitalDynamicReader.ReaderFragment;

class ConfirmDialogListener implements DialogInterface.OnClickListener {

    LastReadDialogRunnable dialogRunnable;

    ConfirmDialogListener(LastReadDialogRunnable dialogRunnable) {
        this.dialogRunnable = dialogRunnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The static indices are read when Yes is tapped, not when the dialog was built, so any
        // change in between is what the reader moves to.
        ReaderFragment.navigateTo(ReaderSettings.lastReadCardIndex, ReaderSettings.lastReadListItemIndex);
    }

}
