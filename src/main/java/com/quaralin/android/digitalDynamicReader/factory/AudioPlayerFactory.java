/*
 * Hands out one playback controller shared by every caller in the process. The kind of controller
 * is picked from the "audioPlaybackIscontinuous" project property on the first call and then
 * cached in a static field.
 */
package com.quaralin.android.digitalDynamicReader.factory;

import android.content.Context;

import com.quaralin.android.digitalDynamicReader.playback.AudioPlayer;
import com.quaralin.android.digitalDynamicReader.playback.ContinuousAudioPlayer;
import com.quaralin.android.digitalDynamicReader.playback.PlaybackController;
import com.quaralin.android.digitalDynamicReader.util.ProjectProperties;

public class AudioPlayerFactory {
    /**
     * Once this field is set, every later call returns it, whatever the property says at that
     * time.
     */
    private static PlaybackController audioPlayer = null;

    public static PlaybackController getAudioPlayer(Context context) {
        // Boolean.valueOf(String) is true only for "true" in any letter case, so a value like
        // "yes" counts as false.
        boolean isContinuous = Boolean.valueOf(ProjectProperties.getProperty(context, "audioPlaybackIscontinuous"));

        // A "true" property gives a ContinuousAudioPlayer. False, or a missing property
        // (Boolean.valueOf of null), gives an AudioPlayer.
        if (isContinuous) {
            // Both branches test the same cache, so the first call's property fixes the kind. If
            // an AudioPlayer was made earlier, a later "true" still returns that AudioPlayer.
            if (audioPlayer == null)
                audioPlayer = new ContinuousAudioPlayer();
        } else {
            if (audioPlayer == null)
                audioPlayer = new AudioPlayer();
        }
        return audioPlayer;

    }
}
