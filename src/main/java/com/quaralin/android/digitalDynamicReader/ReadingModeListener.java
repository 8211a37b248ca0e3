/*
 * Turns the checked radio button's label into the two reading-mode flags in ReaderSettings: single
 * verse clears both, continuous sets only continuousMode, and every other label sets only
 * repeatMode.
 */
package com.quaralin.android.digitalDynamicReader;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quaralin.android.dalailAlKhairaat.R;

final class ReadingModeListener implements RadioGroup.OnCheckedChangeListener {

    final Context context;

    ReadingModeListener(final Context context) {
        this.context = context;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The match compares the displayed text with string resources, so a button whose label
        // differs from those resources falls through to repeat mode.
        RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
        if(radioButton.getText().equals(context.getString(R.string.single_verse))) {
            ReaderSettings.repeatMode = false;
            ReaderSettings.continuousMode = false;
        }
        else if(radioButton.getText().equals(context.getString(R.string.continuous))) {
            ReaderSettings.repeatMode = false;
            ReaderSettings.continuousMode = true;
        }
        else {
            // Any label that is neither single verse nor continuous selects repeat mode, so
            // repeatMode and continuousMode are never both set true here.
            ReaderSettings.repeatMode = true;
            ReaderSettings.continuousMode = false;
        }
    }
}
