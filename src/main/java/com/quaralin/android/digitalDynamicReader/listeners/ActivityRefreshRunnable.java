/*
 * Delayed task that PlayStopClickListener posts to open or close the activity's sliding menu when
 * it runs.
 */
package com.quaralin.android.digitalDynamicReader.listeners;

import com.quaralin.android.digitalDynamicReader.DigitalDynamicReaderActivity;

class ActivityRefreshRunnable implements Runnable {

    PlayStopClickListener clickListener;

    ActivityRefreshRunnable(PlayStopClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        // The call is static, so it acts on the activity class and not on the stored listener.
        DigitalDynamicReaderActivity.toggleSlidingMenu();
    }
}
