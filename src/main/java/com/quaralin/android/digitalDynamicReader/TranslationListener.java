/*
 * Stores the label of the checked translation button in ReaderSettings.translationType and has the
 * reader rebuild its open rows at the same scroll position, so the chosen translation shows at
 * once.
 */
package com.quaralin.android.digitalDynamicReader;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Stores the checked translation label in ReaderSettings.translationType and rebuilds the open
 * rows.
 */
final class TranslationListener implements RadioGroup.OnCheckedChangeListener {

    final Context context;

    TranslationListener(final Context context) {
        this.context = context;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
        ReaderSettings.translationType = String.valueOf(radioButton.getText());
        // ReaderFragment.activity is only set once the reader's view is created, and the rebuild
        // reaches the fragment's static views, so it is skipped before then.
        if (ReaderFragment.activity != null) {
            ReaderFragment.onFontSizeChanged();
        }
    }
}
