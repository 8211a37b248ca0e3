/*
 * End action for the checkpoint button's pulse. It springs the view back from the 1.3x scale to
 * normal size over 150 ms, overshooting slightly.
 */
package com.quaralin.android.digitalDynamicReader.listeners;

import android.view.View;
import android.view.animation.OvershootInterpolator;

class CheckpointAnimationReset implements Runnable {

    CheckpointClickListener checkpointListener;
    View view;

    CheckpointAnimationReset(CheckpointClickListener checkpointListener, View view) {
        this.checkpointListener = checkpointListener;
        this.view = view;
    }

    @Override
    public void run() {
        view.animate().setInterpolator(new OvershootInterpolator()).scaleX(1f).scaleY(1f).setDuration(150);
    }
}
