/*
 * Reacts to the reminder switch: checked schedules the reminder and unchecked cancels it, both
 * through ReminderManager with the owner's context. The owner's adapter is then notified, so the
 * visible rows are rebound.
 */
package com.quaralin.android.digitalDynamicReader.settings;

import android.util.Log;
import android.widget.CompoundButton;

import com.quaralin.android.digitalDynamicReader.playback.ReminderManager;

class ReminderToggleListener implements CompoundButton.OnCheckedChangeListener {
    final ReminderToggleItem owner;

    ReminderToggleListener(ReminderToggleItem owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Log.d("ReminderToggleSettingsListItem", "Check is now: " + isChecked);

        if (isChecked) {
            ReminderManager.schedule(owner.context);
        } else {
            ReminderManager.cancel(owner.context);
        }

        owner.adapter.notifyDataSetChanged();
    }
}
