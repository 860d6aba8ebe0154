/*
 * Slides a view in from the bottom of an activity's content area and slides it out again,
 * optionally on a timer. show attaches the view and can schedule hide, and both locate the same
 * android.R.id.content container.
 */
package com.garnenex.lean.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.intercom.composer.R;

import java.util.Timer;
import java.util.TimerTask;

public final class SlideOverlay {

    /**
     * Show overlay, the layout will be aligned to the bottom
     *
     * @param duration - overlay will be dismissed after that long (when set to -1 the overlay will be visible until manually closed)
     */
    public static void show(final Activity activity, final View overlay, long duration) {
        ViewGroup content = findContentView(activity);

        // A view that already has a parent is left as is, so a second show neither re-adds it nor
        // starts another timer.
        if (overlay.getParent() != null) {
            return;
        }

        overlay.setLayoutParams(createLayoutParams());
        content.addView(overlay);
        overlay.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.abc_slide_in_bottom));

        if (duration != -1) {
            // Duration is in milliseconds: 3000 hides the overlay about three seconds later, while
            // any negative value other than -1 makes Timer.schedule throw
            // IllegalArgumentException.
            final TimerTask task = new TimerTask() {
                public void run() {
                    // The timer fires on its own background thread, so hide is posted to the
                    // view's thread before the view hierarchy is touched.
                    overlay.post(new Runnable() {
                        @Override
                        public void run() {
                            SlideOverlay.hide(activity, overlay);
                        }
                    });
                }
            };

            new Timer().schedule(task, duration);
        }
    }

    /**
     * Hide overlay.
     */
    public static void hide(Activity activity, View overlay) {
        ViewGroup content = findContentView(activity);

        overlay.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.abc_slide_out_bottom));
        content.removeView(overlay);
    }

    private static ViewGroup findContentView(Activity activity) {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    private static FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        return layoutParams;
    }
}
