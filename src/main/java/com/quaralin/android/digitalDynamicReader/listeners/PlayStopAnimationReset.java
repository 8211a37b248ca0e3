/*
 * End action for the play/stop button's pulse. It springs the view back from 1.3x to normal size
 * over 150 ms with an overshoot.
 */
package com.quaralin.android.digitalDynamicReader.listeners;

import android.view.View;
import android.view.animation.OvershootInterpolator;

class PlayStopAnimationReset implements Runnable {

    PlayStopClickListener playStopListener;
    View view;

    PlayStopAnimationReset(PlayStopClickListener playStopListener, View view) {
        this.playStopListener = playStopListener;
        this.view = view;
    }

    @Override
    public void run() {
        view.animate().setInterpolator(new OvershootInterpolator()).scaleX(1f).scaleY(1f).setDuration(150);
    }
}
