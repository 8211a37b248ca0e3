/*
 * Follows chapter audio verse by verse. start loads the chapter's timings and the verse's index,
 * then a timer ticks every 100 ms after a 1 ms delay, and each tick is checked on the handler made
 * in the constructor. stop cancels the timer and resets the index to 0.
 */
package com.quaralin.android.digitalDynamicReader.playback;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.quaralin.android.digitalDynamicReader.content.Chapter;
import com.quaralin.android.digitalDynamicReader.content.Verse;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class VerseTimingsManager {

	private static String	tag	= "VerseBasedTimingsManager";
	Handler					handler;
	private Timer			timer;
	private TimerTask		timerTask;

	private Context			context;
	private Chapter			chapter;
	ArrayList				timings;
	TimingListener			listener;
	int						verseIndex;

	public VerseTimingsManager(Context context, Chapter chapter, TimingListener listener) {
		handler = new Handler();
		this.context = context;
		this.chapter = chapter;
		this.listener = listener;
	}

	private void startTimer() {

		// A cancelled Timer cannot be scheduled again, so each start creates a new one.
		timer = new Timer();
		timerTask = new VerseTimerTask(this);
		timer.schedule(timerTask, 1, 100);

	}

	public void stop() {

		if (timer != null) {
			timer.cancel();
			timer.purge();
			verseIndex = 0;
		}

	}

	public void start(Verse verse) {

		timings = chapter.loadTimings(context);
		verseIndex = verse.getIndex();
		Log.d(tag, "starting verse  index:" + verseIndex);

		startTimer();

	}

}
