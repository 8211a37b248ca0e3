package com.quaralin.android.digitalDynamicReader.listeners;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnticipateInterpolator;

/**
 * Pulses the button, then opens or closes the sliding menu after 400 ms. Playback is not started or
 * stopped here.
 */
public class PlayStopClickListener implements View.OnClickListener {

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(final View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            PlayStopAnimationReset playStopAnimationReset = new PlayStopAnimationReset(this, view);
            view.animate().setInterpolator(new AnticipateInterpolator()).scaleX(1.3f).scaleY(1.3f).setDuration(150).withEndAction(playStopAnimationReset);
        }

        new Handler().postDelayed(new ActivityRefreshRunnable(this), 400);

    }
}
