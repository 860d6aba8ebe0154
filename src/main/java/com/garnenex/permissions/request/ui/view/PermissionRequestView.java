package com.garnenex.permissions.request.ui.view;

import com.garnenex.common.util.Observer;
import com.garnenex.permissions.request.ui.state.RequestState;

/**
 * View interface to render {@link RequestState} changes as well as register user taps on view buttons.
 */
public interface PermissionRequestView {
	
	/**
	 * An {@link Observer} that responds to {@link RequestState} changes to update its UI if necessary.
	 *
	 * @return An {@link Observer} used to respond to state changes.
	 */
	Observer<RequestState> getStateObserver();
	
	/**
	 * Sets the {@link Observer} to subscribe to button taps on the interface. This will be a call to re-request the
	 * permission.
	 *
	 * @param observer   An {@link Observer} that responds to button taps on the interface.
	 */
	void setReRequestPermissionButtonTapsObserver( Observer<Void> observer );
	
	/**
	 * Clears the {@link Observer} that was subscribing to the button taps set through {@link
	 * #setReRequestPermissionButtonTapsObserver(Observer)}.
	 */
	void clearReRequestObserver();
	
	/**
	 * Sets the {@link Observer} to subscribe to button taps on the interface. This will be a call to launch app-specific
	 * settings.
	 *
	 * @param observer   An {@link Observer} that responds to button taps on the interface.
	 */
	void setAppSettingsButtonTapsObserver( Observer<Void> observer );
	
	/**
	 * Clears the {@link Observer} that was subscribing to button taps set through {@link
	 * #setAppSettingsButtonTapsObserver(Observer)}
	 */
	void clearAppSettingsObserver();
	
	/**
	 * Sets the {@link Observer} that will observe dismissed events on the interface.
	 *
	 * @param observer   An {@link Observer} that responds to dismissed events on the view.
	 */
	void setPermissionRequestDismissedObserver( Observer<Void> observer );
	
	/**
	 * Clears the {@link Observer} that was observing dismissed events set through {@link
	 * #setPermissionRequestDismissedObserver(Observer)}
	 */
	void clearDismissedObserver();
	
}
