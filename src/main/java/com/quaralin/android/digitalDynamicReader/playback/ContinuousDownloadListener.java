/*
 * Reports how the per-verse chapter download started by ContinuousAudioPlayer ended. A non-null
 * result shows an error message and null shows a completion message. Nothing is logged, and
 * playback does not resume on its own, so the user must start the verse again.
 */
package com.quaralin.android.digitalDynamicReader.playback;

import android.content.Context;

import com.quaralin.android.digitalDynamicReader.util.AppUtils;
import com.quaralin.android.digitalDynamicReader.util.DownloadCallback;

class ContinuousDownloadListener implements DownloadCallback{

	final ContinuousAudioPlayer owner;
	final Context context;
	
	ContinuousDownloadListener(ContinuousAudioPlayer audioPlaybackManagerContinuous, Context context) {
		this.owner = audioPlaybackManagerContinuous;
		this.context = context;
	}

	@Override
	public void onDownloadFinished(String downloadResult){
		if(downloadResult != null){
			AppUtils.showMessage("Error", "An error occured while downloading the file. Please try again later", context);
		}else{
			AppUtils.showMessage("Download complete", "Audio file download is now complete.", context);
		}
	}

}
