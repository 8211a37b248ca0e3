/*
 * Handles taps on the checkpoint button. On Jelly Bean and later it scales the button up and back.
 * If a last-read position is stored, it also shows the resume dialog 400 ms later, posted through
 * a Handler.
 */
package com.quaralin.android.digitalDynamicReader.listeners;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AnticipateInterpolator;

import com.quaralin.android.digitalDynamicReader.ReaderSettings;

public class CheckpointClickListener implements View.OnClickListener {

    Context context;

    public CheckpointClickListener(Context context) {
        this.context = context;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(final View view) {
        Log.d("CheckpointButtonClickListener", "Tapped on checkpoint button");
        // withEndAction needs API 16. Older devices skip the pulse but still get the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            CheckpointAnimationReset reset = new CheckpointAnimationReset(this, view);
            view.animate().setInterpolator(new AnticipateInterpolator()).scaleX(1.3f).scaleY(1.3f).setDuration(150).withEndAction(reset);
        }
        // A position counts as stored when either index is above zero, so chapter 0, verse 0 shows
        // no dialog.
        if (ReaderSettings.lastReadCardIndex > 0 ||
                ReaderSettings.lastReadListItemIndex > 0)
            new Handler().postDelayed(new LastReadDialogRunnable(this), 400);

    }
}
