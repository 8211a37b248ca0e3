/*
 * Releases the owning AudioPlayer's player when playback completes, so isPlaying then returns
 * false and getPosition returns 0.
 */
package com.quaralin.android.digitalDynamicReader.util;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements
		MediaPlayer.OnCompletionListener {
	final AudioPlayer owner;

	PlaybackCompletionListener(AudioPlayer audioPlayer) {
		owner = audioPlayer;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		owner.release();
	}
}
