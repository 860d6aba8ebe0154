package com.garnenex.tips.ui;

/**
 * Actions that TipsAnimationLayout sends to its TipsIndicatorListener; a separate set from the
 * bridge's TipsAction codes.
 */
final class TipsIndicatorAction
{
    // show the indicator at the given index
    static final int SHOW = 1;
    // hide the indicator
    static final int HIDE = 2;
    // move the indicator one item on
    static final int SET_NEXT_INDICATOR = 3;
    // move the indicator one item back
    static final int SET_PREVIOUS_INDICATOR = 4;
    // set the number of items
    static final int SET_INDICATOR_COUNT = 5;

    private TipsIndicatorAction() {}
}
