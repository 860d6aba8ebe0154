package com.garnenex.tmobile.regionselection.ui.view;

import java.util.Observable;
import java.util.Observer;

/**
 * View that shows the list of carriers which can be selected
 * and reports the selected one when the user continues.
 */
public interface RegionSelectionView {

    /**
     * Observer that fills the carrier spinner with the list it receives.
     */
    Observer getSpinnerObserver();

    /**
     * Observable that publishes the selected carrier when the user continues.
     */
    Observable getClickObservable();
}
