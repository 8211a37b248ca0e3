package com.quaralin.android.digitalDynamicReader.playback;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.util.Log;

import com.quaralin.android.digitalDynamicReader.ReaderSettings;
import com.quaralin.android.digitalDynamicReader.content.Verse;
import com.quaralin.android.digitalDynamicReader.listeners.VerseActions;
import com.quaralin.android.digitalDynamicReader.util.AppUtils;
import com.quaralin.android.digitalDynamicReader.util.FileDownloadTask;
import com.quaralin.android.digitalDynamicReader.util.ProjectProperties;

public class AudioPlayer implements OnCompletionListener, PlaybackController, TimingListener {
	
	/** The log tag. */
	static String TAG = "AudioPlaybackManagerContinuous";

	/** a reference to Class util.AudioPlayer */
	private static com.quaralin.android.digitalDynamicReader.util.AudioPlayer engine;
	
	/** the verse on which the reader is currently active */
	private static Verse currentVerse;
	
	/** the listener notified of verse playback state */
	private static VerseActions verseListener;
	
	/** timer that tracks the verse timings of the chapter */
	private static VerseTimingsManager segmentTimer;

	/** timer that tracks the word timings of the current verse */
	private static WordTimingsManager verseTimer;
	
	/** The context of the last play request */
	private static Context context;
	
	/**
	 * Returns true if the given verse is playing.
	 *
	 * @param verse the verse
	 * @return true, if is playing verse
	 */
	public static boolean isPlayingVerse(Verse verse){
		return isPlaying() && currentVerse.equals(verse);
	}
	
	public static boolean isPlaying(){
		return engine == null ? false : engine.isPlaying();
	}
	
	@Override
	public void stop(){
		if(engine != null) engine.release(); 
		if(verseListener != null && currentVerse != null) verseListener.toggleFavourite(currentVerse);
		if(segmentTimer != null) segmentTimer.stop();
		currentVerse = null;
		if(verseTimer != null)	verseTimer.stop();
	}
	
	@Override
	public void onVerseChanged(int i) {
		Log.d(TAG, "[VERSE CHANGED] onTimeChangedWithNewIndex. mCurrentlyPlayingVerse index:" + currentVerse.getIndex()+ " New Index: "+ i);
		verseTimer.stop();
		verseListener.toggleFavourite(currentVerse);
		
		if(verseListener.isPlaying(currentVerse.getNextVerse()) && ReaderSettings.continuousMode){
			currentVerse = currentVerse.getNextVerse();
			verseListener.stopVerse(currentVerse);
			verseTimer.start(currentVerse);
		}else if(ReaderSettings.repeatMode){
			play(context, currentVerse, true);
		}
		else{
			stop();
		}
	}
	
	@Override
	public void play(final Context context, Verse verse, boolean forceplay){
		this.context = context;
		if(engine == null) engine = new com.quaralin.android.digitalDynamicReader.util.AudioPlayer();
		
		Boolean differentVerse = false;
		
		if(engine.isPlaying()){
			if(engine != null) engine.release(); 
			if(verseListener != null && currentVerse != null) verseListener.toggleFavourite(currentVerse);
			if(segmentTimer != null) segmentTimer.stop();
			if(verseTimer != null)	verseTimer.stop();
		}
		
		if(currentVerse != null ){
			if(!currentVerse.equals(verse)|| forceplay){
				verseListener.toggleFavourite(currentVerse);
				differentVerse = true;
			}
		}
		else{
			differentVerse = true;
		}
		
		if((verseListener.isFavourite(verse)? true:false) && differentVerse){
			MediaPlayer mp = null;
			
			if(LicenseUpgradeDialog.getInstance(context).isFreeVersion()){
				mp = MediaPlayer.create(context, AppUtils.getResourceId(context, ProjectProperties.getProperty(context, "filesPrefix")+"_"+verse.getChapter().getAudioFileName(),"raw"));
			}else{

				String fileName = verse.getChapter().getAudioFileName()+".mp3";
				if(AppUtils.fileExists(context, fileName)){
					mp = MediaPlayer.create(context, Uri.fromFile(context.getFileStreamPath(fileName)));
				}else{

					if(AppUtils.isNetworkAvailable(context)){
						
						String downloadRoot = ProjectProperties.getProperty(context, "audioDownloadURL");
						String url = downloadRoot +fileName;
						
						Log.d(TAG,"download url: "+url);
						
						new FileDownloadTask(context, new String[]{fileName}, new ContinuousDownloadCallback(this, context)).execute(url);
						
						if(verseListener != null && currentVerse != null) verseListener.toggleFavourite(currentVerse);
						currentVerse = null;
						
						return;
						
					}else{
							AppUtils.showMessage("Internet not available", "Please make sure that you are connected to the internet and try again", context);
							return;
					}
				}
			}
			
			int offset = 0; 
			
			//if one of the segments is selected, then use its start time instead as the offset
			if(verse.getIndex() <= 0){
				offset = 0;
			}else if(verse.getIndex() > 0){
				offset = verse.getStartTime();
			}
			
			engine.play(context, offset, mp);
			engine.setCompletionListener(this);
			segmentTimer = new VerseTimingsManager(context, verse.getChapter(), this);
			segmentTimer.start(verse);
			verseTimer = new WordTimingsManager(context, this);
			verseTimer.start(verse);
			currentVerse = verse;
			
			if(verseListener != null) verseListener.stopVerse(currentVerse);
		}else{
			if(verseListener != null && currentVerse != null){
				verseListener.toggleFavourite(currentVerse);
			}
			currentVerse = null;
		}
	}

	@Override
	public void setVerseListener(VerseActions vals) {
		verseListener = vals;	
	}

	@Override
	public void onWordChanged(Verse verse, int wordNum) {
		verseListener.playVerse(verse, wordNum);
	}

	@Override
	public int getPosition() {
		return engine.getPosition();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stop();
	}
}
