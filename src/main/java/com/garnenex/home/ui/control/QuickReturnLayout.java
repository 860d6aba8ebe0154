/*
 * Bar that slides up out of view as content scrolls down and slides back as it scrolls up, by
 * translating itself along Y. Its scroll listener, meant for an ObservableScrollView, keeps
 * scrollOffset as the scroll position at which the bar is fully shown. It moves the bar up by how
 * far the scroll has gone past that position, capped at the bar's height. hide and show animate
 * the same translation over 200 ms. Scroll events are ignored while the animation runs, and
 * afterwards the next scroll rebuilds the offset from where the animation left the bar.
 */
package com.garnenex.home.ui.control;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class QuickReturnLayout extends FrameLayout {

    /**
     * Scroll position at which the bar is fully shown; scrollY minus this value is how far the bar
     * is pushed up.
     */
    private int scrollOffset = 0;

    private boolean needsOffsetReset = false;
    private boolean needsRepositionOnScroll = false;
    private boolean animating = false;
    private boolean hidden = false;

    public QuickReturnLayout(Context context) {
        super(context);
    }

    public QuickReturnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickReturnLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private final ObservableScrollView.ScrollListener scrollListener =
            new ObservableScrollView.ScrollListener() {
                @Override
                public final void onScrolled(int scrollY) {
                    // Skipping these updates keeps the listener from setting translations that
                    // fight the running animation.
                    if (animating) return;

                    if (needsOffsetReset) {
                        // Rebuilds the offset so the bar stays where the animation left it. For
                        // example, hidden at translation -120 with scrollY 500 gives an offset of
                        // 380, and 380 - 500 reproduces -120.
                        scrollOffset = scrollY + (int) getTranslationY();
                        needsOffsetReset = false;
                    }

                    if (needsRepositionOnScroll) {
                        scrollOffset = scrollY - getHeight();
                        needsRepositionOnScroll = false;
                    }

                    final int layoutHeight = getHeight();
                    final int maxTopY = scrollOffset + layoutHeight;
                    // Example with height 100 and offset 200: scrollY 150 shows the bar and moves
                    // the offset to 150; scrollY 260 gives translation -60; scrollY 350 hides it
                    // and sets the offset to 250, so scrolling back to 340 reveals 10 pixels at
                    // once.
                    if (scrollY <= scrollOffset) {
                        // show
                        hidden = false;
                        setTranslationY(0.0f);
                        scrollOffset = scrollY;
                    } else if (scrollY < maxTopY) {
                        // partly hidden
                        hidden = true;
                        setTranslationY(scrollOffset - scrollY);
                    } else {
                        // hide
                        hidden = true;
                        setTranslationY(-getHeight());
                        scrollOffset = scrollY - layoutHeight;
                    }
                }
            };

    public final ObservableScrollView.ScrollListener getScrollListener() {
        return scrollListener;
    }

    public final void hide() {
        // hidden is set before the animation starts, so repeated calls do not restart it.
        if (!hidden) {
            hidden = true;
            animateTranslation(-getHeight());
        }
    }

    public final void show() {
        if (hidden) {
            hidden = false;
            animateTranslation(0);
        }
    }

    private void animateTranslation(int byValue) {
        animating = true;
        // translationY sets an absolute target: 0 is fully shown and -height is fully hidden.
        animate()
                .setDuration(200)
                .translationY(byValue)
                .setListener(createAnimatorListener()).start();
    }

    private Animator.AnimatorListener createAnimatorListener() {
        return new Animator.AnimatorListener() {
            @Override
            public final void onAnimationStart(Animator animation) {
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                // Clearing the flag and requesting an offset reset lets the next scroll event
                // rebuild scrollOffset from the final translation.
                animating = false;
                needsOffsetReset = true;
            }

            @Override
            public final void onAnimationCancel(Animator animation) {
            }

            @Override
            public final void onAnimationRepeat(Animator animation) {
            }
        };
    }
}
