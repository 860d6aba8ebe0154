/*
 * Declares what a tip details screen shows: loading, a tip, or an error.
 */
package com.garnenex.tips.ui.view;

public interface TipDetailsView {
    void showLoading();

    void showTip(String tip);

    void showError(String message);

    void setAnimationIndicatorListener();
}
