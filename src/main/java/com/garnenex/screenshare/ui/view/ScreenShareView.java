/*
 * Interface for a screen-share view: observers for state and network errors, observables for
 * pause, resume and end, and an end dialog.
 */
package com.garnenex.screenshare.ui.view;

import java.util.Observable;
import java.util.Observer;

public interface ScreenShareView {

    Observer getStateObserver();

    Observer getNetworkErrorObserver();

    Observable getPauseObservable();

    Observable getResumeObservable();

    Observable getEndObservable();

    void showEndSessionDialog();
}
