/*
 * Callbacks for changes in scroll offset, for a scroll coming to a stop and for a page being
 * selected.
 */
package com.quaralin.android.digitalDynamicReader;

public interface ScrollListener {
    public void onScrollChanged(ObservableScrollView view, int l, int t, int oldl, int oldT);

    public void onScrollStopped();

    void onPageSelected(int distance);
}
