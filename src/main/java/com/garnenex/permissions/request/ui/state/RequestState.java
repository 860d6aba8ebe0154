package com.garnenex.permissions.request.ui.state;

/**
 * State of the state machine.
 */
public enum RequestState {

	/** Default state. */
	DEFAULT,
	/** Requesting permission. */
	REQUESTING,
	/** Rationale state. */
	RATIONALE,
	/** Required state. */
	REQUIRED
}
