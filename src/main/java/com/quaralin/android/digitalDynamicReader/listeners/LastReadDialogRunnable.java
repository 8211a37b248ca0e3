package com.quaralin.android.digitalDynamicReader.listeners;

import android.app.AlertDialog;

import com.quaralin.android.dalailAlKhairaat.R;
import com.quaralin.android.digitalDynamicReader.ReaderSettings;
import com.quaralin.android.digitalDynamicReader.content.Chapter;
import com.quaralin.android.digitalDynamicReader.content.ChapterRegistry;
import com.quaralin.android.digitalDynamicReader.content.Verse;

/**
 * Builds the resume dialog from ReaderSettings.lastReadCardIndex, used as a chapter index, and
 * lastReadListItemIndex, used as a verse index.
 */
class LastReadDialogRunnable implements Runnable {

    CheckpointClickListener listener;

    LastReadDialogRunnable(CheckpointClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AlertDialog.Builder resumeDialog = new AlertDialog.Builder(listener.context);
        resumeDialog.setTitle(listener.context.getString(R.string.last_read_location));
        // Verse numbering may start at 0, in which case the stored index is shown as is
        Chapter chapter = (Chapter) ChapterRegistry.getInstance(null).getChapters().get(0);
        // The first verse of the first chapter sets the numbering base for every chapter. If it is
        // 1, a lastReadListItemIndex of 4 is shown as verse 5.
        Integer chapterVerseStart = ((Verse) chapter.getVerses().get(0)).getVerseNumber();
        int end ;
        if (chapterVerseStart == 0)
            end = ReaderSettings.lastReadListItemIndex;
        else
            end = ReaderSettings.lastReadListItemIndex + 1;

        // lastReadCardIndex indexes the chapter list directly, so it must be below the chapter
        // count.
        String message = "You were on verse number " +
                end + " of chapter \"" + ((Chapter) ChapterRegistry.getInstance(null).getChapters().get(ReaderSettings.lastReadCardIndex)).getTitle() + "\"";

        // The dialog is not cancelable, so it closes only through Yes or No.
        resumeDialog.setMessage(message + "\n" + "Go there now?").setCancelable(false).setPositiveButton("Yes",
                new ConfirmDialogListener(this)
        ).setNegativeButton("No", new CancelDialogListener(this));
        AlertDialog alert = resumeDialog.create();
        alert.show();
    }
}
