/*
 * Reminder on/off switch row. On inflation the switch takes its state from
 * ReminderManager.isScheduled and then gets a ReminderToggleListener. Recycled views are returned
 * untouched.
 */
package com.quaralin.android.digitalDynamicReader.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Switch;

import com.quaralin.android.dalailAlKhairaat.R;
import com.quaralin.android.digitalDynamicReader.playback.ReminderManager;

public class ReminderToggleItem implements ListItem
{
    Context context;
    /**
     * Notified after each toggle so the list rebinds its rows.
     */
    BaseAdapter adapter;

    public ReminderToggleItem(Context context, BaseAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public int getViewType() {
        return ItemType.CHECKBOX_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView)
    {
        View view;
        Switch reminderToggle;

        if (convertView == null) {
            view = inflater.inflate(R.layout.settings_list_item_reminder_toggle, null);
            reminderToggle = (Switch) view.findViewById(R.id.reminder_toggle_switch);
            // The state is set before the listener is attached, so the initial check neither
            // schedules nor cancels.
            if (ReminderManager.isScheduled(context)) {
                reminderToggle.setChecked(true);
            } else {
                reminderToggle.setChecked(false);
            }
            reminderToggle.setOnCheckedChangeListener(new ReminderToggleListener(this));
        } else {
            view = convertView;
        }

        return view;
    }

    public boolean isEnabled()
    {
        return true;
    }
}
