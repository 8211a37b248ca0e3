/*
 * Reports how the chapter-file download started by the chapter-file AudioPlayer ended. A non-null
 * result string means failure: an error message is shown and the result is logged under the
 * player's tag. A null result shows a completion message. Playback is not restarted here, so the
 * user has to play the verse again.
 */
package com.quaralin.android.digitalDynamicReader.playback;

import android.content.Context;
import android.util.Log;

import com.quaralin.android.digitalDynamicReader.util.AppUtils;
import com.quaralin.android.digitalDynamicReader.util.DownloadCallback;

class ContinuousDownloadCallback implements DownloadCallback{

	final AudioPlayer owner;
	final Context context;
	
	ContinuousDownloadCallback(AudioPlayer tapAudioPlayer, Context context) {
		this.owner = tapAudioPlayer;
		this.context = context;
	}

	@Override
	public void onDownloadFinished(String downloadResult){
		if(downloadResult != null){
			AppUtils.showMessage("Error", "An error occured while downloading the file. Please try again later", context);
			Log.d(AudioPlayer.TAG,"Download Result: "+downloadResult);
		}else{
			AppUtils.showMessage("Download complete", "Audio file download is now complete.", context);
		}
	}
}
