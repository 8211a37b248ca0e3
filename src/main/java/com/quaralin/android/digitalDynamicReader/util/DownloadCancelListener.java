package com.quaralin.android.digitalDynamicReader.util;

import android.content.DialogInterface;
import android.util.Log;

/**
 * Cancels a running FileDownloadTask when its progress dialog is cancelled, and removes the files
 * for each of the task's files.
 */
class DownloadCancelListener implements DialogInterface.OnCancelListener {
    private final FileDownloadTask task;

    DownloadCancelListener(FileDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        /* Turn off the lock acquired before trying to download */
        task.wakeLock.release();
        /* We have the cancel event here, so call cancel on the task which will call onCancelled
         * automatically */
        task.cancel(true);

        // Files are deleted after cancel(true) has been sent; a failed delete is only logged and
        // the loop goes on.
        for (String fileName : task.fileNames) {
            /* Get the file that we created and delete it */
            boolean result = AppUtils.deleteFile(task.context, fileName);
            if (result) {
                Log.i("Downloader", "Deleted the file");
            } else {
                Log.i("Downloader", "COuld not delete the file. It exists: " + AppUtils.fileExists(task.context, fileName));
            }
        }
        /* Now dismiss the progress dialog as it is no longer needed */
        task.progressDialog.dismiss();
    }
}
