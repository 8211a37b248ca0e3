package com.quaralin.android.digitalDynamicReader.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads each URL given to execute into a private app file. The constructor array supplies the
 * local file names.
 */
public class FileDownloadTask extends AsyncTask<String, Integer, String> {

    private int completedCount;
    private DownloadCallback callback;
    Context context;
    PowerManager.WakeLock wakeLock;
    ProgressDialog progressDialog;
    String[] fileNames;

    public FileDownloadTask(final Context c, String[] fileNames, DownloadCallback callback) {
        // Entry i names the local file for URL i, so it needs at least as many entries as the URLs
        // passed to execute.
        this.fileNames = fileNames;
        context = c;
        this.callback = callback;
        completedCount = 0;

    }

    /**
     * Returns null on success or cancellation, otherwise a text describing the error.
     */
    private String downloadFile(String sUrl, String fileName) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(sUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }

            // Content length is −1 when the server does not send it, and then no progress is
            // published.
            int fileLength = connection.getContentLength();
            // input stream to read file
            input = connection.getInputStream();
            // output stream to write file
            output = context.openFileOutput(fileName, Context.MODE_PRIVATE);

            byte data[] = new byte[4096];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // stop when the task has been cancelled
                if (isCancelled()) {
                    input.close();
                    return null;
                }
                total += count;
                // publishing the progress....
                if (fileLength > 0) // only if total length is known
                    this.publishProgress((int) (total * 100 / fileLength));
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            // Any exception is turned into the returned error text.
            return e.toString();
        } finally {
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    protected String downloadAll(String... params) {
        String download = null;
        // The first failing file, or a cancel, stops the remaining downloads.
        for (int i = 0; i < params.length && !isCancelled(); i++) {
            download = downloadFile(params[i], fileNames[i]);
            // Handling bad download in a restrictive way.
            // Stopping all download processing in case of any error. The task is not cancelled, so
            // onPostExecute still reports the error and removes the files.
            if (download != null) {
                break;
            }
        }
        return download;
    }


    protected void onDownloadComplete(String result) {
        super.onPostExecute(result);

        // release the CPU lock taken for the download
        wakeLock.release();
        progressDialog.dismiss();
        // if there was any error, remove the downloaded files

        if (result != null) {
            for (String fileName : fileNames) {
                AppUtils.deleteFile(context, fileName);
            }
        }
        callback.onDownloadFinished(result);
    }


    protected void updateProgress(Integer... progress) {
        super.onProgressUpdate(progress);
        // if we get here, length is known, now set indeterminate to false
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgress(progress[0]);
        // Reaching 100 percent counts one finished file.
        if (progress[0] >= 100) {
            completedCount++;
        }
        if (fileNames.length > 1) {
            // For example, 2 of 4 files done gives secondary progress 50.
            progressDialog.setSecondaryProgress(completedCount * 100 / fileNames.length);
            progressDialog.setMessage("Completed: " + completedCount + " of " + fileNames.length + " files.");
        }
    }


    @Override
    protected String doInBackground(String... params) {
        return downloadAll(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onDownloadComplete(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // take CPU lock to prevent CPU from going off if the user
        // presses the power button during download
        PowerManager pm = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        // The partial wake lock is released in onDownloadComplete.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                getClass().getName());
        wakeLock.acquire();
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Downloading..");
        progressDialog.setMessage("Download in progress ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        progressDialog.setOnCancelListener(new DownloadCancelListener(this));


    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }
}
