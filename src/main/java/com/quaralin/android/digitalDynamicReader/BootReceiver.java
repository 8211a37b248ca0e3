package com.quaralin.android.digitalDynamicReader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaralin.android.digitalDynamicReader.playback.ReminderManager;

/**
 * Enabled by ReminderManager while a reminder is scheduled; after a boot it schedules it again.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            ReminderManager.schedule(context);
        }
    }
}
