/*
 * Fades the shared reader view to full opacity over 800 ms, but only when a saved card or list
 * position is above zero.
 */
package com.quaralin.android.digitalDynamicReader;

class FadeInRunnable implements Runnable {
    final DigitalDynamicReaderActivity activity;

    FadeInRunnable(DigitalDynamicReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // When both saved indices are zero or below, the view's alpha is left as it is.
        if(ReaderSettings.lastReadCardIndex > 0 || ReaderSettings.lastReadListItemIndex > 0){
            ReaderFragment.readerView.animate().setDuration(800).alpha(1.0f);
        }
    }
}
