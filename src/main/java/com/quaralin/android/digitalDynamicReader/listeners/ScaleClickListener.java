package com.quaralin.android.digitalDynamicReader.listeners;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnticipateInterpolator;

import com.quaralin.android.digitalDynamicReader.factory.AudioPlayerFactory;
import com.quaralin.android.digitalDynamicReader.content.Verse;

/**
 * Click listener that briefly scales up the clicked view and plays the audio
 * of its verse.
 */
public class ScaleClickListener implements OnClickListener {

    /** The context. */
    private Context context;

    /** The verse. */
    private Verse verse;

    /**
     * Instantiates a new scale click listener.
     *
     * @param mContext the context
     * @param mVerse the verse
     */
    public ScaleClickListener(Context mContext, Verse mVerse) {
        this.verse = mVerse;
        this.context = mContext;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ScaleResetAction resetAction = new ScaleResetAction(this, v);

            v.animate().setInterpolator(new AnticipateInterpolator())
                    .scaleX(1.3f).scaleY(1.3f).setDuration(150)
                    .withEndAction(resetAction);
        }
        AudioPlayerFactory.getAudioPlayer(context).play(context, this.verse, false);
    }
}
