/*
 * A ScrollView that reports every scroll change to a ScrollListener and turns a drag made at the
 * bottom into a pull distance. While the content sits at the bottom (or at the top, which
 * isAtBottom also accepts), each move passes the distance from where the drag started to
 * onPageSelected, and the end of the drag calls onScrollStopped. isDragging is shared between
 * dispatchTouchEvent and onTouchEvent, so a drag in progress also lets touches through the blocked
 * top zone. When scrolling is disabled, the view neither intercepts nor scrolls, but it still
 * tracks bottom drags. The touch-handling paths that report a drag expect a listener to have been
 * set.
 */
package com.quaralin.android.digitalDynamicReader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.quaralin.android.digitalDynamicReader.util.AppUtils;

public class ObservableScrollView extends ScrollView {

    /**
     * The height in pixels, from the top of this view, of the zone where touches are withheld.
     */
    private final int touchZone = 80;
    private Context context;
    private ScrollListener scrollListener = null;
    private boolean scrollingEnabled = true;
    /**
     * Zero means the midpoint has not been computed yet.
     */
    private int cachedScreenMidY = 0;
    /**
     * Holds the finger position from the latest bottom drag.
     */
    private float lastTouchY = 0;
    private float dragStartY;
    private boolean isDragging = false;

    public ObservableScrollView(Context context) {
        super(context);
        this.context = context;
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * True once scrollY reaches half the display height. For example, on a 1920 px display the
     * midpoint is 960, so scrollY 1000 is past it.
     */
    public boolean isPastMidpoint() {
        return (getScreenMidY() - getScrollY() <= 0);
    }

    /**
     * True when the last child's bottom lines up with the visible bottom, or when scrollY is 0.
     * For example, a child bottom of 3000 with height 1000 and scrollY 2000 gives diff 0. The view
     * needs at least one child.
     */
    public boolean isAtBottom() {
        View view = getChildAt(getChildCount() - 1);
        int diff = (view.getBottom() - (getHeight() + getScrollY()));
        return ((diff == 0) || getScrollY() == 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        //while scrolling is enabled, touches in the top zone are not dispatched
        //unless a drag is in progress or the view is scrolled past the midpoint
        if (scrollingEnabled && ev.getY() < touchZone && !isDragging && !isPastMidpoint()) {
            return false;
        } else
            return super.dispatchTouchEvent(ev);
    }

    public int getScreenMidY() {
        // Computed lazily from AppUtils.getDisplay. If the display height halves to 0, it is
        // recomputed on every call.
        if (cachedScreenMidY == 0) {
            cachedScreenMidY = AppUtils.getDisplay(context).getHeight() / 2;
        }
        return cachedScreenMidY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // While disabled, never intercepting leaves the touch stream to the children.
        if (!scrollingEnabled)
            return false;
        else
            return super.onInterceptTouchEvent(ev);
    }


    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);

        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean isEventHandled;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch starts with no drag, and its Y position becomes the default drag
                // origin.
                isDragging = false;
                dragStartY = ev.getY();

                if (scrollingEnabled)
                    isEventHandled = super.onTouchEvent(ev);
                else
                    isEventHandled = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // The first move at the bottom starts a drag from the current point. The reported
                // distance is positive when the finger moves up: a start of 500 and a current Y of
                // 380 reports 120.
                if (isAtBottom()) {
                    if (!isDragging) {
                        dragStartY = ev.getY();
                        isDragging = true;
                    }
                    lastTouchY = ev.getY();
                    scrollListener.onPageSelected((int) (dragStartY - ev.getY()));
                } else {
                    // Scrolling away from the bottom ends any drag and notifies the listener.
                    if (isDragging) {
                        isDragging = false;
                        scrollListener.onScrollStopped();
                    }
                }
                // When enabled, the move goes to ScrollView. When disabled, execution falls into
                // the up handling, so a drag just started here is ended and reported straight
                // away.
                if (scrollingEnabled) {
                    isEventHandled = super.onTouchEvent(ev);
                    break;
                }
                //falls through when scrolling is disabled

            case MotionEvent.ACTION_UP:
                // Lifting the finger ends any drag with onScrollStopped.
                if (isDragging) {
                    isDragging = false;
                    scrollListener.onScrollStopped();
                }
            // Other actions, and moves that fell through, are still passed to ScrollView.
            default:
                isEventHandled = super.onTouchEvent(ev);
        }
        return isEventHandled;
    }

    public void setScrollViewListener(ScrollListener scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }
}
