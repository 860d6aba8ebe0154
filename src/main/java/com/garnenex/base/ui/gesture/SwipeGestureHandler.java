package com.garnenex.base.ui.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Turns the touches of a panel into vertical drags. A drag starts once the finger has moved past
 * the touch slop; each move reports how far the finger went up, and the release reports how the
 * drag ended.
 */
public class SwipeGestureHandler {

    public interface DragListener {
        /**
         * @param dY how far the finger moved up since the last call, in pixels (negative: down)
         */
        void onDrag(float dY);

        /**
         * @param dX the vertical speed of a fling in pixels per second (positive: down), 0 when
         *           the finger stopped before it let go
         * @param dY the share, 0 to 1, of the full slide time that the rest of the move should take
         */
        void onDragEnd(float dX, float dY);
    }

    private static final float MIN_SHARE = 0.2f;

    private final DragListener listener;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private VelocityTracker velocityTracker;
    private float downY;
    private float lastY;
    private boolean dragging = false;

    private long lastEventTime = -1;
    private int lastAction = -1;

    public SwipeGestureHandler(Context context, DragListener listener) {
        this.listener = listener;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop = configuration.getScaledTouchSlop();
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Sees every touch of the panel before its children do, so drags starting over a child count.
     */
    public void onInterceptTouch(MotionEvent event) {
        handle(event);
    }

    /**
     * Touches that no child took; an event already seen through onInterceptTouch is not counted
     * twice.
     */
    public void onTouch(MotionEvent event) {
        handle(event);
    }

    private void handle(MotionEvent event) {
        int action = event.getActionMasked();
        if (event.getEventTime() == lastEventTime && action == lastAction) {
            return;
        }
        lastEventTime = event.getEventTime();
        lastAction = action;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                release();
                velocityTracker = VelocityTracker.obtain();
                track(event);
                downY = event.getRawY();
                lastY = downY;
                break;

            case MotionEvent.ACTION_MOVE:
                if (velocityTracker == null) {
                    break;
                }
                track(event);
                float y = event.getRawY();
                if (!dragging) {
                    if (Math.abs(y - downY) <= touchSlop) {
                        break;
                    }
                    dragging = true;
                }
                listener.onDrag(lastY - y);
                lastY = y;
                break;

            case MotionEvent.ACTION_UP:
                if (dragging && velocityTracker != null) {
                    track(event);
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocity = velocityTracker.getYVelocity();
                    if (Math.abs(velocity) < minFlingVelocity) {
                        listener.onDragEnd(0f, 1f);
                    } else {
                        // The faster the fling, the shorter the rest of the slide.
                        float share = Math.max(MIN_SHARE, 1f - Math.abs(velocity) / maxFlingVelocity);
                        listener.onDragEnd(velocity, share);
                    }
                }
                release();
                break;

            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    listener.onDragEnd(0f, 1f);
                }
                release();
                break;

            default:
                break;
        }
    }

    /**
     * Tracks screen coordinates, since the panel moves under the finger.
     */
    private void track(MotionEvent event) {
        MotionEvent screenEvent = MotionEvent.obtain(event);
        screenEvent.setLocation(event.getRawX(), event.getRawY());
        velocityTracker.addMovement(screenEvent);
        screenEvent.recycle();
    }

    private void release() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
