/*
 * Plays one audio file per chapter, starting at the selected verse, and moves the verse and word
 * highlight along as the timers report progress. Every field is static, so all instances share one
 * engine, current verse, listener, pair of timers and context. setVerseListener must be called
 * before play, because play calls the listener without a null check. play releases any running
 * audio and decides whether the request names a new verse. It then loads a bundled raw resource in
 * the free version or a downloaded mp3 otherwise, and starts the engine and both timers. The
 * timers call back through onVerseChanged and onWordChanged, and the end of the file calls stop.
 */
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
	private static VerseTimingsManager verseTimer;

	/** timer that tracks the word timings of the current verse */
	private static WordTimingsManager wordTimer;
	
	/** The context of the last play request */
	private static Context context;
	
	/**
	 * Returns true if the given verse is playing.
	 *
	 * @param verse the verse
	 * @return true, if is playing verse
	 */
	public static boolean isPlayingVerse(Verse verse){
		// isPlaying is checked first, so when no engine exists or it is idle this returns false
		// without touching currentVerse.
		return isPlaying() && currentVerse.equals(verse);
	}
	
	public static boolean isPlaying(){
		// A null engine means play has never run, which counts as not playing.
		return engine == null ? false : engine.isPlaying();
	}
	
	@Override
	public void stop(){
		if(engine != null) engine.release(); 
		// showStopped has to run before currentVerse is cleared two lines down, because the
		// listener needs to know which verse to un-highlight.
		if(verseListener != null && currentVerse != null) verseListener.showStopped(currentVerse);
		if(verseTimer != null) verseTimer.stop();
		currentVerse = null;
		if(wordTimer != null)	wordTimer.stop();
	}
	
	@Override
	public void onVerseChanged(int i) {
		// The index i is only logged. The next verse comes from currentVerse.getNextVerse(), and
		// this relies on play having already set currentVerse, wordTimer and verseListener.
		Log.d(TAG, "[VERSE CHANGED] onTimeChangedWithNewIndex. mCurrentlyPlayingVerse index:" + currentVerse.getIndex()+ " New Index: "+ i);
		wordTimer.stop();
		verseListener.showStopped(currentVerse);
		
		// When continuing, the chapter file and the verse timer keep running and only the word
		// timer restarts on the next verse. Repeat mode replays the current verse with force, so
		// it seeks back to that verse's start time.
		if(verseListener.canContinueTo(currentVerse.getNextVerse()) && ReaderSettings.continuousMode){
			currentVerse = currentVerse.getNextVerse();
			verseListener.showPlaying(currentVerse);
			wordTimer.start(currentVerse);
		}else if(ReaderSettings.repeatMode){
			play(context, currentVerse, true);
		}
		else{
			stop();
		}
	}
	
	@Override
	public void play(final Context context, Verse verse, boolean forceplay){
		// The context is saved in the static field so that onVerseChanged can replay the verse in
		// repeat mode.
		this.context = context;
		if(engine == null) engine = new com.quaralin.android.digitalDynamicReader.util.AudioPlayer();
		
		boolean differentVerse = false;
		
		// This is the same teardown as stop(), except currentVerse is kept so the check below can
		// compare it with the requested verse.
		if(engine.isPlaying()){
			if(engine != null) engine.release(); 
			if(verseListener != null && currentVerse != null) verseListener.showStopped(currentVerse);
			if(verseTimer != null) verseTimer.stop();
			if(wordTimer != null)	wordTimer.stop();
		}
		
		// differentVerse is true when nothing was active, when the verse differs, or when force is
		// set. For example, tapping verse A while A plays without force releases the engine above,
		// skips this branch, and falls to the else at the end. That else un-highlights A, so the
		// tap acts as a toggle.
		if(currentVerse != null ){
			if(!currentVerse.equals(verse)|| forceplay){
				verseListener.showStopped(currentVerse);
				differentVerse = true;
			}
		}
		else{
			differentVerse = true;
		}
		
		if(verseListener.canPlay(verse) && differentVerse){
			MediaPlayer mp = null;
			
			// The free version plays the raw resource named by the filesPrefix property, an
			// underscore, and the chapter's audio file name.
			if(LicenseUpgradeDialog.getInstance(context).isFreeVersion()){
				mp = MediaPlayer.create(context, AppUtils.getResourceId(context, ProjectProperties.getProperty(context, "filesPrefix")+"_"+verse.getChapter().getAudioFileName(),"raw"));
			}else{

				// The licensed version looks for "<audio file name>.mp3" among the app's private
				// files. If it is missing and the network is up, a download starts and play
				// returns without sound, so the user has to play again once the message says it is
				// done.
				String fileName = verse.getChapter().getAudioFileName()+".mp3";
				if(AppUtils.fileExists(context, fileName)){
					mp = MediaPlayer.create(context, Uri.fromFile(context.getFileStreamPath(fileName)));
				}else{

					if(AppUtils.isNetworkAvailable(context)){
						
						String downloadRoot = ProjectProperties.getProperty(context, "audioDownloadURL");
						String url = downloadRoot +fileName;
						
						Log.d(TAG,"download url: "+url);
						
						new FileDownloadTask(context, new String[]{fileName}, new ContinuousDownloadCallback(this, context)).execute(url);
						
						if(verseListener != null && currentVerse != null) verseListener.showStopped(currentVerse);
						currentVerse = null;
						
						return;
						
					}else{
							AppUtils.showMessage("Internet not available", "Please make sure that you are connected to the internet and try again", context);
							return;
					}
				}
			}
			
			// Verses with index 0 or lower start at the beginning of the file. Later verses seek
			// to their start time, because a single file holds the whole chapter.
			int offset = 0; 
			
			//if one of the segments is selected, then use its start time instead as the offset
			if(verse.getIndex() <= 0){
				offset = 0;
			}else if(verse.getIndex() > 0){
				offset = verse.getStartTime();
			}
			
			engine.play(context, offset, mp);
			engine.setCompletionListener(this);
			// Both timers are created fresh on each play and bound to this verse's chapter.
			// currentVerse is set after they start.
			verseTimer = new VerseTimingsManager(context, verse.getChapter(), this);
			verseTimer.start(verse);
			wordTimer = new WordTimingsManager(context, this);
			wordTimer.start(verse);
			currentVerse = verse;
			
			if(verseListener != null) verseListener.showPlaying(currentVerse);
		}else{
			if(verseListener != null && currentVerse != null){
				verseListener.showStopped(currentVerse);
			}
			currentVerse = null;
		}
	}

	@Override
	public void setVerseListener(VerseActions listener) {
		verseListener = listener;	
	}

	@Override
	public void onWordChanged(Verse verse, int wordNum) {
		verseListener.highlightWord(verse, wordNum);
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
