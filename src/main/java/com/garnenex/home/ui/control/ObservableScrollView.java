/*
 * ScrollView that reports each vertical scroll position to one registered ScrollListener and that
 * can be made non-scrollable. onScrollChanged forwards the new top offset. When scrollable is
 * false, both touch methods return false, so the view neither scrolls nor intercepts touches meant
 * for its children. QuickReturnLayout exposes a listener of this type through getScrollListener.
 */
package com.garnenex.home.ui.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    public interface ScrollListener {
        void onScrolled(int scrollY);
    }

    /**
     * Holds only one listener; setCallbacks replaces it, and passing null stops notifications.
     */
    private ScrollListener callbacks;
    private boolean scrollable = true;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the new vertical offset t is reported; the horizontal values are dropped.
        if (callbacks != null) callbacks.onScrolled(t);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (callbacks != null) {
            // Every case is empty; the touch event goes to the ScrollView only while scrollable.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;
            }
        }

        // Because of the short-circuit, super is never called while not scrollable, so the
        // ScrollView sees no events at all, not even the DOWN that starts a drag.
        return scrollable && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent event) {
        // Returning false leaves the touch stream with the children instead of taking it for a
        // scroll.
        return scrollable && super.onInterceptTouchEvent(event);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setCallbacks(ScrollListener callbacks) {
        this.callbacks = callbacks;
    }
}
