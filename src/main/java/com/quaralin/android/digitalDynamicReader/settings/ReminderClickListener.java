/*
 * When the reminder row is tapped, shows a TimePickerFragment. It passes a ReminderTimeListener
 * holding this listener, so the picked time can reach the owner and its TextView. The owner's
 * context must be a support FragmentActivity.
 */
package com.quaralin.android.digitalDynamicReader.settings;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.quaralin.android.digitalDynamicReader.TimePickerFragment;

class ReminderClickListener implements View.OnClickListener {
    final ReminderTextItem owner;
    final TextView textView;

    ReminderClickListener(ReminderTextItem owner, TextView view) {
        this.owner = owner;
        this.textView = view;
    }

    @Override
    public void onClick(View view) {
        // Start the time picker
        Log.d("ReminderTextViewSettingsListItem", "time row tapped");
        TimePickerFragment timePicker = new TimePickerFragment();
        android.support.v4.app.FragmentActivity activity = (android.support.v4.app.FragmentActivity) owner.context;
        timePicker.setCallback(new ReminderTimeListener(this));
        timePicker.show(activity.getSupportFragmentManager(), "timePicker");
    }
}
