/*
 * Scroll view that stops handling a touch gesture once it has over-scrolled at the top. The
 * remaining moves and the final up or cancel then return false instead of scrolling.
 * onOverScrolled sets the flag when the vertical position is clamped at or above the top,
 * onTouchEvent reads it, and the next down event clears it.
 */
package com.garnenex.base.ui.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticallyDraggableScrollView extends ScrollView {
  private boolean overScrolledAtTop = false;

  public VerticallyDraggableScrollView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public VerticallyDraggableScrollView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public VerticallyDraggableScrollView(final Context context) { this(context, null, 0); }

  public VerticallyDraggableScrollView(final Context context, final AttributeSet attrs) { this(context, attrs, 0); }

  @Override
  @SuppressLint("ClickableViewAccessibility")
  public boolean onTouchEvent(final MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Each new gesture starts with scrolling enabled, even if the previous gesture ended at
        // the top.
        overScrolledAtTop = false;
        return super.onTouchEvent(ev);

      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        // The ending event is withheld from super, and the flag is reset so the next gesture is
        // handled normally.
        if (overScrolledAtTop) {
          overScrolledAtTop = false;
          return false;
        } else {
          return super.onTouchEvent(ev);
        }

      case MotionEvent.ACTION_MOVE:
        // Once the top is reached, the rest of the moves in this gesture are not consumed, so the
        // view stops scrolling until the finger lifts.
        if (overScrolledAtTop) return false;
        else return super.onTouchEvent(ev);
      default:
        return super.onTouchEvent(ev);
    }
  }

  @Override
  public void onOverScrolled(final int scrollX, final int scrollY, final boolean clampedX, final boolean clampedY) {
    super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

    // If clampedY is true and the vertical scroll position is 0, the top of the scrollView has been reached.
    // Subsequent touch events should be ignored (return false in onTouchEvent) until touch is removed
    if (clampedY && scrollY <= 0) {
      overScrolledAtTop = true;
    }
  }

}
