/*
 * Receives the Calendar chosen in the time picker.
 */
package com.quaralin.android.digitalDynamicReader;

import java.util.Calendar;

public interface TimeSelectedListener {
    void onTimeSelected(Calendar cal);
}
