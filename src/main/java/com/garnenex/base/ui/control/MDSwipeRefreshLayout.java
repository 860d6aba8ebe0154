package com.garnenex.base.ui.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.jalrorio.mobilemagnet.R;
import com.garnenex.base.util.CrashReporter;

public class MDSwipeRefreshLayout extends SwipeRefreshLayout {
    private float lastTouchX;
    private int touchSlop;

    private int pointerId;

    public MDSwipeRefreshLayout(Context context) {
        // The two-argument constructor already configures the refresh, so this runs it again. It
        // only re-sets the size and colours.
        this(context, null);
        configureRefresh();
    }

    public MDSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        configureRefresh();

        final ViewConfiguration viewConfig = ViewConfiguration.get(context);
        // The slop is scaled for screen density and compared with horizontal distance in pixels.
        touchSlop = viewConfig.getScaledTouchSlop();
    }

    private void configureRefresh() {
        this.setSize(SwipeRefreshLayout.DEFAULT);
        setProgressBackgroundColorSchemeResource(R.color.white);
        setColorSchemeResources(R.color.black);
    }

    // Horizontal movement beyond the touch slop stops interception,
    // so sideways swipes are not taken over by the refresh.
    // We also keep track of a finger id so we don't allow
    // two fingers to activate a refresh.

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // moved sideways past the touch slop? Don't intercept.

        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Distance is measured from the X of the last ACTION_DOWN. For example, with a 24 px
            // slop, a move 30 px sideways skips both interception and pointer tracking.
            float moveDelta = Math.abs(ev.getX() - lastTouchX);

            if (moveDelta > touchSlop) {
                return false;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = ev.getX();
        }

        // only pay attention to the primary pointer

        if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // On cancel, the tracked id is taken from the event's action index. An index outside
            // 0..count-1 makes this layout claim the event.
            int numPointers = MotionEventCompat.getPointerCount(ev);
            int pointerIndex = MotionEventCompat.getActionIndex(ev);
            pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
            int mActivePointerId = pointerId;
            int activePointerIndex = MotionEventCompat.findPointerIndex(ev, mActivePointerId);

            if (activePointerIndex >= 0 && activePointerIndex < numPointers) {
                super.onInterceptTouchEvent(ev);
            } else {
                // the pointer index is out of range; treat the event as intercepted
                return true;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_POINTER_DOWN) {

            // another finger went down; track it as the active pointer

            if (super.onInterceptTouchEvent(ev)) {
                // Whenever the superclass would intercept on a pointer change, the pointer is
                // recorded but false is returned, so children still receive that event.
                pointerId = MotionEventCompat.getPointerId(ev, MotionEventCompat.getActionIndex(ev));
                return false;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_POINTER_UP) {

            // second finger letting go?  That's cool.

            if (super.onInterceptTouchEvent(ev)) {
                final int actionIndex = MotionEventCompat.getActionIndex(ev);
                final int pointerId = MotionEventCompat.getPointerId(ev, actionIndex);

                if (pointerId == this.pointerId) {
                    // the active finger went up,
                    // so make the other finger the active one
                    int peekId = actionIndex == 0 ? 1 : 0;
                    if (peekId >= 0) {
                        this.pointerId = MotionEventCompat.getPointerId(ev, peekId);
                    }
                }

                return false;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // first finger!
            if (super.onInterceptTouchEvent(ev)) {
                pointerId = MotionEventCompat.getPointerId(ev, 0);
                return false;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // An IllegalArgumentException from the superclass is logged and the event is reported
            // as consumed, so the gesture keeps arriving here.
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            CrashReporter.getInstance().logError("Encountered support library swipe refresh bug, ignoring exception", ex);
            return true
                    ;
        }
    }
}
