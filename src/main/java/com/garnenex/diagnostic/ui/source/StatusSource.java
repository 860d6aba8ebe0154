/*
 * Contract for a status feed: getObserver takes trigger signals and subscribe receives StatusState
 * updates.
 */
package com.garnenex.diagnostic.ui.source;

import com.garnenex.common.util.Observer;
import com.garnenex.diagnostic.ui.model.StatusState;

public interface StatusSource {

  Observer getObserver();

  void subscribe(Observer<StatusState> observer);

  void unsubscribe();
}
