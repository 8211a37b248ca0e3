/*
 * Handles a picked time: stores it in ReaderSettings.reminderTime as today's date with the chosen
 * hour and minute. It then reschedules through ReminderManager and rewrites the reminder row text
 * through the owner chain.
 */
package com.quaralin.android.digitalDynamicReader.settings;

import android.text.format.DateFormat;
import android.util.Log;

import com.quaralin.android.digitalDynamicReader.ReaderSettings;
import com.quaralin.android.digitalDynamicReader.TimeSelectedListener;
import com.quaralin.android.digitalDynamicReader.playback.ReminderManager;

import java.util.Calendar;

class ReminderTimeListener implements TimeSelectedListener
{
    final ReminderClickListener owner;

    ReminderTimeListener(ReminderClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeSelected(Calendar time) {
        // Store the chosen reminder time for today
        ReaderSettings.reminderTime = Calendar.getInstance();
        // Only hour and minute are replaced, so seconds and milliseconds keep the current moment's
        // values; picking 07:30 at 15:12:44 gives today 07:30:44.
        ReaderSettings.reminderTime.setTimeInMillis(System.currentTimeMillis());
        ReaderSettings.reminderTime.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
        ReaderSettings.reminderTime.set(Calendar.MINUTE, time.get(Calendar.MINUTE));

        // Reschedule the reminder
        ReminderManager.schedule(owner.owner.context);

        // Update the row text
        owner.owner.updateText(owner.textView);

        Log.d("ReminderTextViewSettingsListItem", "Selected Time: " + DateFormat.format("h:mm a", time));
    }
}
