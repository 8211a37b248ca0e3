/*
 * Plays one audio file per verse and moves through a chapter by starting the next verse's file
 * whenever the current one ends. As in the chapter-file player, all fields are static and shared,
 * and setVerseListener must be called before play. play releases any running audio and decides
 * whether the verse is new. It resolves the file "audio_<filesPrefix>_<chapter>_<verse>" either as
 * a raw resource or as a downloaded mp3, then starts the engine and the word timer. onCompletion
 * then advances, repeats or stops. When a downloaded file is missing, downloadChapter fetches
 * every verse file of the chapter and the current play request is dropped.
 */
package com.quaralin.android.digitalDynamicReader.playback;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;

import com.quaralin.android.digitalDynamicReader.ReaderSettings;
import com.quaralin.android.digitalDynamicReader.content.Chapter;
import com.quaralin.android.digitalDynamicReader.content.Verse;
import com.quaralin.android.digitalDynamicReader.listeners.VerseActions;
import com.quaralin.android.digitalDynamicReader.util.AppUtils;
import com.quaralin.android.digitalDynamicReader.util.AudioPlayer;
import com.quaralin.android.digitalDynamicReader.util.FileDownloadTask;
import com.quaralin.android.digitalDynamicReader.util.ProjectProperties;

import java.util.ArrayList;

public class ContinuousAudioPlayer implements OnCompletionListener, PlaybackController, TimingListener {
	
	/** The log tag. */
	private static String TAG = "AudioPlaybackManagerContinuous";

	/** a reference to Class util.AudioPlayer */
	private static AudioPlayer engine;
	
	/** the verse on which the reader is currently active */
	private static Verse currentVerse;
	
	/** the listener notified of verse playback state */
	private static VerseActions verseListener;
			
	/** timer that tracks the word timings of the current verse */
	private static WordTimingsManager wordTimer;
	
	/** The context of the last play request */
	private static Context context;
	
	/**
	 * Stop.
	 */
	@Override
	public void stop(){
		// There is no verse timer here, since each file covers exactly one verse. Releasing the
		// engine and the word timer ends all playback.
		if(engine != null) engine.release(); 
		if(verseListener != null && currentVerse != null) verseListener.showStopped(currentVerse);
		currentVerse = null;
		if(wordTimer != null)	wordTimer.stop();
	}

	/**
	 * Verse changes are driven by file completion in onCompletion instead of a timing callback, so
	 * this stays empty.
	 */
	@Override
	public void onVerseChanged(int i) {
	}
		
	@Override
	public void play(final Context context, Verse verse, boolean forcePlay){
		this.context = context;
		if(engine == null) engine = new com.quaralin.android.digitalDynamicReader.util.AudioPlayer();
		
		boolean differentVerse = false;
		
		// Playback is torn down here but currentVerse is kept, so the toggle check below can still
		// compare it with the requested verse.
		if(engine.isPlaying()){
			if(engine != null) engine.release(); 
			if(verseListener != null && currentVerse != null) verseListener.showStopped(currentVerse);
			if(wordTimer != null)	wordTimer.stop();
		}
		
		// As in the chapter-file player, a second tap on the active verse without forcePlay leaves
		// differentVerse false and drops to the final else, which stops and clears it.
		if(currentVerse != null ){
			if(!currentVerse.equals(verse)|| forcePlay){
				verseListener.showStopped(currentVerse);
				differentVerse = true;
			}
		}
		else{
			differentVerse = true;
		}
		
		if(verseListener.canPlay(verse) && differentVerse){
			MediaPlayer mp = null;
	
			// For example, with filesPrefix "x", chapter 2, verse 5 the name is "audio_x_2_5".
			// That is the raw resource name, and with ".mp3" added it is the downloaded file name.
			String filePrefix = "audio_"+ProjectProperties.getProperty(context, "filesPrefix");
			
			//we are playing for continuous mode and we have chapter number
			String fileName = filePrefix+"_"+verse.getChapter().getNumber()+"_"+verse.getVerseNumber();
			
			if(LicenseUpgradeDialog.getInstance(context).isFreeVersion()){
				mp = MediaPlayer.create(context, AppUtils.getResourceId(context, fileName,"raw"));
			}else{
				
				// Boolean.valueOf gives true only for "true" in any case, so a missing or other
				// value of the property means bundled raw resources are used.
				boolean audioIsDownloadable = Boolean.valueOf(ProjectProperties.getProperty(context, "audioIsDownloadable"));
				
				if(!audioIsDownloadable){
					mp = MediaPlayer.create(context, AppUtils.getResourceId(context, fileName,"raw"));
				}else{
					
					String fileNameTemp = fileName+".mp3";
					
					// Only the requested verse's file is checked. If it is absent, the whole
					// chapter is downloaded again.
					if(AppUtils.fileExists(context, fileNameTemp)){	
						mp = MediaPlayer.create(context, Uri.fromFile(context.getFileStreamPath(fileNameTemp)));
					}else{
						downloadChapter(verse.getChapter(), context);
						return;
					}
				}
			}
			
			// MediaPlayer.create returns null when it cannot prepare the source. That path also
			// falls back to downloading the chapter, even in the free or raw-resource cases.
			if(mp != null){
				// The offset is always 0 because each file starts at its own verse.
				int offset = 0; 
				engine.play(context, offset, mp);
				engine.setCompletionListener(this);
				wordTimer = new WordTimingsManager(context, this);
				wordTimer.start(verse);
				currentVerse = verse;
				
				if(verseListener != null) verseListener.showPlaying(currentVerse);
			}
			else{
				
				downloadChapter(verse.getChapter(), context);
			}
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
	
	/**
	 * Download the audio files of all verses of a chapter.
	 *
	 * @param chapter the chapter
	 * @param context the context
	 */
	public void downloadChapter(Chapter chapter, Context context){
		
		// The two lists are parallel: entry k is the file name and the download URL for the k-th
		// verse. The URL is the audioDownloadURL property followed by the same file name that play
		// looks for.
		ArrayList<String> fileNameList = new ArrayList<String>();
		ArrayList<String> urlList = new ArrayList<String>();
		
		// The cast relies on getVerses returning an ArrayList of Verse. Otherwise a
		// ClassCastException is thrown here.
		for(Verse verse : (ArrayList<Verse>) chapter.getVerses()){

			String audioPrefix = "audio_"; 
			audioPrefix += ProjectProperties.getProperty(context, "filesPrefix")+"_";
			
			String fileNameTemp = audioPrefix+chapter.getNumber()+"_"+verse.getVerseNumber()+".mp3";
			
			fileNameList.add(fileNameTemp);
			urlList.add(ProjectProperties.getProperty(context, "audioDownloadURL")+fileNameTemp);
		}
		
		String[] fileNames = fileNameList.toArray(new String[fileNameList.size()]);
		String[] urlStrings = urlList.toArray(new String[urlList.size()]);
		
		// Every target file is deleted first, so any leftover or partial copies are replaced.
		// Clearing currentVerse afterwards makes the next tap count as a new verse. Deleting and
		// downloading use the static context, which play has just set to this same context.
		if(AppUtils.isNetworkAvailable(context)){
			for(String f : fileNames){
				AppUtils.deleteFile(this.context, f);
			}
			new FileDownloadTask(this.context, fileNames, new ContinuousDownloadListener(this, context)).execute(urlStrings);
			if(verseListener != null && currentVerse != null) verseListener.showStopped(currentVerse);
			currentVerse = null;
		}else{
			AppUtils.showMessage("Internet not available", "Please make sure that you are connected to the internet and try again", context);
		}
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

		// This relies on play having started wordTimer and set currentVerse and verseListener
		// before the file could finish.
		wordTimer.stop();
		verseListener.showStopped(currentVerse);
		
		// currentVerse is advanced before play is called, so it already equals the target verse.
		// play is passed force true because without it the call would look like a toggle tap and
		// stop playback.
		if(verseListener.canContinueTo(currentVerse.getNextVerse()) && ReaderSettings.continuousMode){
			currentVerse = currentVerse.getNextVerse();
			play(context, currentVerse, true);
		}else if(ReaderSettings.repeatMode){
			play(context, currentVerse, true);
		}
		else{
			stop();
		}
	}
}
