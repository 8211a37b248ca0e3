package com.quaralin.android.digitalDynamicReader.util;

/**
 * Implemented by callers of FileDownloadTask to receive its result.
 */
public interface DownloadCallback {


    /**
     * Returns the download result.
     * @param result null if download success.
     * Error message on failure.
     */
    public void onDownloadFinished(String result);
}
