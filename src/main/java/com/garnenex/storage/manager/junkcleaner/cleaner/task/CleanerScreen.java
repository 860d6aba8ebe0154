package com.garnenex.storage.manager.junkcleaner.cleaner.task;

/**
 * Common interface to interact with the junk cleaner screen.
 */
public interface CleanerScreen {
    /** Starts the animation with the given listener. */
    void startAnimation(AnimationListener l);

    /** Finishes the task with the corresponding result code. */
    void finishWithResult();

    /**
     * Receives progress of the cleaner animation, which runs once from start to end.
     */
    interface AnimationListener {
        /** Called when the animation has just started. */
        void onAnimationStart();

        /** Called when the animation is being executed. */
        void onAnimationUpdate(float progress);

        /** Called when the animation has finished. */
        void onAnimationEnd();
    }
}
