/*
 * Interface for a screen-share view that adds a camera stream view, a disconnect observable, a
 * session-state observable and a close call to the screen-share view's observers and observables.
 */
package com.garnenex.screenshare.ui.view;

import com.mivilin.rescuesdk.api.ext.CameraStreamView;

import java.util.Observable;
import java.util.Observer;

public interface CameraScreenShareView {

    CameraStreamView getCameraStreamView();

    Observer getStateObserver();

    Observer getNetworkErrorObserver();

    Observable getPauseObservable();

    Observable getResumeObservable();

    Observable getEndObservable();

    Observable getDisconnectObservable();

    Observable getSessionStateObservable();

    void close();
}
