/*
 * Switch that reports each checked change to one OnToggleListener, along with a flag telling
 * whether the change came within 100ms of a touch ending. onTouchEvent stamps the time of an up or
 * cancel event. The internal checked-change listener compares that stamp with the current time and
 * then clears it, so one touch marks only the next change.
 */
package com.garnenex.base.ui.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CompoundButton;

import com.garnenex.common.util.Maybe;

public class SwitchView extends SwitchCompat {
  private OnToggleListener listener;
  @NonNull private Maybe<Long> lastTouchTime;

  public SwitchView(Context context) {
    super(context);
    initialize();
  }

  public SwitchView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize();
  }

  public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initialize();
  }

  @Override
  @SuppressLint("ClickableViewAccessibility")
  public boolean onTouchEvent(final MotionEvent motionEvent) {
    // The stamp is taken before super handles the event, so a toggle that super fires while
    // processing the up already sees it.
    if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL)
      lastTouchTime = Maybe.just(System.currentTimeMillis());

    return super.onTouchEvent(motionEvent);
  }

  private void initialize() {
    lastTouchTime = Maybe.nothing();

    // Registered through super because the public method of the same name below takes an
    // OnToggleListener and only stores it.
    super.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public final void onCheckedChanged(final CompoundButton button, final boolean checked) {
        // If a listener has been set, notify the listener that the switch was toggled, and report whether
        // the last time the switch was touched is within 100ms (ie, the change was triggered by user touch
        // input).
        if (listener != null)
          listener.onToggled(checked,
            lastTouchTime.hasValue() && System.currentTimeMillis() - lastTouchTime.getValue() <= 100);

        // Cleared after every change, so a later change made in code is not reported as user
        // input.
        lastTouchTime = Maybe.nothing();
      }
    });
  }

  /**
   * The listener may be null, in which case changes are not reported.
   */
  public void setOnCheckedChangeListener(final OnToggleListener listener) { this.listener = listener; }

  public interface OnToggleListener { void onToggled(boolean toggled, boolean isFromUserInteraction); }
}
