/*
 * Per-row cache of the Arabic container and translation view, kept as each row's tag by
 * VerseListAdapter.
 */
package com.quaralin.android.digitalDynamicReader.settings;

import android.widget.LinearLayout;
import android.widget.TextView;

class VerseViewHolder  {
      /**
       * Under "None" this view is detached from the row but still held here.
       */
      TextView translationView;
      LinearLayout arabicLayout;
    VerseListAdapter adapter;
      VerseViewHolder(VerseListAdapter adapter) {
        this.adapter = adapter;
    }
  }
