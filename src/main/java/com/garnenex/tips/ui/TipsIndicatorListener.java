package com.garnenex.tips.ui;

/**
 * An interface for indicators in the animation layout.
 */
public interface TipsIndicatorListener
{
    /**
     * The meaning of current and count depends on the action; unused values are passed as -1 or 0.
     */
    void onIndicatorAction(int action, int current, int count);
}
