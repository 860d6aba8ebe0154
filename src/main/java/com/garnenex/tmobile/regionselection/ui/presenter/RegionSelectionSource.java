/*
 * The pair of channels for region selection: an observable that publishes carrier lists and an
 * observer that receives the chosen carrier.
 */
package com.garnenex.tmobile.regionselection.ui.presenter;

import java.util.Observable;
import java.util.Observer;

public interface RegionSelectionSource {
    Observable getObservable();
    Observer getObserver();
}
