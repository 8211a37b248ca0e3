/*
 * Enabled state is ReaderSettings.reminderOn. getView rebinds text, color and click handling on
 * every call, and ReminderTimeListener calls updateText after a new time is picked. When enabled
 * the row is white and a tap opens the picker; when disabled it is gray and the click listener is
 * cleared.
 */
package com.quaralin.android.digitalDynamicReader.settings;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quaralin.android.dalailAlKhairaat.R;
import com.quaralin.android.digitalDynamicReader.ReaderSettings;

/**
 * Shows the reminder time, or a no-reminders text, depending on ReaderSettings.reminderOn.
 */
public class ReminderTextItem implements ListItem
{
    Context context;

    public ReminderTextItem(Context context) {
        this.context = context;
    }

    @Override
    public int getViewType() {
        return ItemType.TEXTVIEW.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView)
    {
        View view;
        TextView reminderTextView;

        if (convertView == null) {
            view = inflater.inflate(R.layout.settings_list_item_reminder_text_view, null);
        } else {
            view = convertView;
        }

        reminderTextView = (TextView) view.findViewById(R.id.reminder_time_textView);
        updateText(reminderTextView);

        if (isEnabled()) {
            reminderTextView.setTextColor(Color.WHITE);
            // A fresh listener replaces the previous one on each bind, so a recycled view always
            // targets this item and this TextView.
            reminderTextView.setOnClickListener(new ReminderClickListener(this, reminderTextView));
        } else {
            reminderTextView.setTextColor(Color.GRAY);
            reminderTextView.setOnClickListener(null);
        }

        return view;
    }

    void updateText(TextView reminderTextView)
    {
        // If enabled, show the reminder time. If not, show the no-reminders text.
        if (isEnabled()) {
            // Prints a 12-hour hour, the minutes and an uppercase AM/PM, so 18:05 gives 06:05 PM;
            // reminderTime must be set while reminders are on.
            reminderTextView.setText(context.getString(R.string.remind_at) + " " + String.format("%1$tI:%1$tM %1$Tp", ReaderSettings.reminderTime));
        } else {
            reminderTextView.setText(context.getString(R.string.no_reminders));
        }
    }

    @Override
    public boolean isEnabled()
    {
        return ReaderSettings.reminderOn;
    }
}
