/*
 * Follows a verse's audio word by word. start stores the verse, loads its word timings, resets the
 * index, reports word 0 after 50 ms and starts a 100 ms timer only when stamps exist. Ticks are
 * checked on the handler made in the constructor; stop cancels the timer and resets the index.
 */
package com.quaralin.android.digitalDynamicReader.playback;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;

import com.quaralin.android.digitalDynamicReader.content.Verse;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class WordTimingsManager {

	private static String	tag	= "WordBasedTimingsManager";
	Handler					handler;
	private Timer			timer;
	private TimerTask		timerTask;

	private Context			context;

	ArrayList				timings;
	TimingListener			listener;
	int						wordIndex;
	Verse					verse;
	int						offsetMillis;

	public WordTimingsManager(Context context, TimingListener listener) {
		handler = new Handler();
		offsetMillis = 0;

		this.context = context;
		this.listener = listener;

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		Log.d(tag, "display dpi: " + metrics.densityDpi);
		// Screens at or below high density get 300 ms subtracted from the playback position before
		// it is compared with stamps; denser screens get none.
		if (metrics.densityDpi <= DisplayMetrics.DENSITY_HIGH) {
			offsetMillis = 300;
		} else {
			offsetMillis = 0;
		}
	}

	private void startTimer() {

		timer = new Timer();
		timerTask = new WordTimerTask(this);
		timer.schedule(timerTask, 1, 100);

	}

	public void stop() {

		if (timer != null) {
			timer.cancel();
			timer.purge();
			wordIndex = 0;

		}

	}

	public void start(Verse verse) {
		this.verse = verse;
		timings = this.verse.loadWordTimings(context);
		wordIndex = 0;
		// Report the first word after a short delay
		Handler show = new Handler();
		show.postDelayed(new WordHighlightRunnable(this), 50);

		if (timings.size() > 0) {
			startTimer();
		}

	}

}
