package com.garnenex.base.ui.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A simple subclass of {@link ViewPager} that serves to be able to disable scrolling (to stop swipes from changing tabs)
 */
public class ScrollDisablableViewPager extends ViewPager {

  /**
   * A boxed Boolean, so passing null to the setter makes the touch handlers throw on unboxing.
   */
  private Boolean scrollDisabled = false;

  public ScrollDisablableViewPager(final Context context) {
    super(context);
  }

  public ScrollDisablableViewPager(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(final MotionEvent event) {
    // When disabled, events are never intercepted, so children still get touches but swipes cannot
    // page.
    return !scrollDisabled && super.onInterceptTouchEvent(event);
  }

  @Override
  @SuppressLint("ClickableViewAccessibility")
  public boolean onTouchEvent(final MotionEvent event) {
    // Returning false also stops the pager from consuming touches that reach it directly.
    return !scrollDisabled && super.onTouchEvent(event);
  }

  public final void setScrollDisabled(final Boolean scrollDisabled) {
    this.scrollDisabled = scrollDisabled;
  }
}
