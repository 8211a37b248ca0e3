package com.quaralin.android.digitalDynamicReader.util;

import android.content.Context;
import android.media.MediaPlayer;

/** Wraps a MediaPlayer for playback. */
public class AudioPlayer {
	private MediaPlayer player = null;

	/** Releases the player. */
	public void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	/** Starts the given player and seeks to the given position. */
	public void play(final Context context, final int startAt, MediaPlayer mp) {

		// Only one player is held at a time. The previous one is released before the new one is
		// taken.
		release();
		player = mp;
		// When playback ends the player is released, so isPlaying then returns false and
		// getPosition returns 0.
		player.setOnCompletionListener(new PlaybackCompletionListener(this));
		player.start();
		player.seekTo(startAt);
	}

	/**
	 * This replaces the release-on-completion listener and needs a player, so call it only after
	 * play.
	 */
	public void setCompletionListener(MediaPlayer.OnCompletionListener listener) {
		player.setOnCompletionListener(listener);
	}

	public boolean isPlaying() {
		if (player == null)
			return false;
		return player.isPlaying();
	}

	public int getPosition() {
		if (player != null)
			return player.getCurrentPosition();
		return 0;
	}

}
