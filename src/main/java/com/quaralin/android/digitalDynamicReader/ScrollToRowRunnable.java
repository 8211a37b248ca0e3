package com.quaralin.android.digitalDynamicReader;

/**
 * Scrolls the reading view to a row once the rows are laid out.
 */
class ScrollToRowRunnable implements Runnable {
    final int item;

    ScrollToRowRunnable(int item) {
        this.item = item;
    }

    @Override
    public void run() {
        if (item < ReaderFragment.rows.getChildCount()) {
            ReaderFragment.readerView.scrollTo(0, ReaderFragment.rows.getChildAt(item).getTop());
        }
    }
}
