/*
 * Shows a time picker seeded from ReaderSettings.reminderTime and passes the chosen time to the
 * TimeSelectedListener set through setCallback.
 */
package com.quaralin.android.digitalDynamicReader;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements
        TimePickerDialog.OnTimeSetListener {

    private TimeSelectedListener callback;

    public void setCallback(TimeSelectedListener callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // reminderTime must be set before the dialog opens; its hour and minute seed the picker.
        int hour = ReaderSettings.reminderTime.get(Calendar.HOUR_OF_DAY);
        int minute = ReaderSettings.reminderTime.get(Calendar.MINUTE);
        // The picker uses 24-hour mode when the device is set to it, and AM/PM otherwise.
        return new TimePickerDialog(getActivity(), android.R.style.Theme_Holo_Dialog_NoActionBar, this, hour, minute, DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        // Starts from the current time and replaces only the hour and minute, so picking 07:30 at
        // 14:05:42 gives today's date at 07:30:42, because seconds are not cleared.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        // setCallback must be called before the user confirms a time, because callback is used
        // here without a null check.
        this.callback.onTimeSelected(cal);
    }
}
