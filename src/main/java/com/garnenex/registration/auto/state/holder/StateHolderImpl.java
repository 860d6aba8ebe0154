package com.garnenex.registration.auto.state.holder;

import com.garnenex.registration.auto.state.RegistrationState;

public final class StateHolderImpl implements StateHolder {

	// Shared by all instances, so the service and the screen see the same state
	private static RegistrationState state;
	/**
	 * Zero-length array used only as a monitor for the static state.
	 */
	private static final Object[] lock = new Object[0];

	/**
	 * Every new instance replaces the shared state with the given value, even when other holders
	 * already exist.
	 */
	public StateHolderImpl(final RegistrationState state) {
		synchronized (lock) {
			StateHolderImpl.state = state;
		}
	}

	@Override
	public final void setState(final RegistrationState registrationState) {
		synchronized (lock) {
			StateHolderImpl.state = registrationState;
		}
	}

	@Override
	public final RegistrationState getState() {
		synchronized (lock) {
			return state;
		}
	}
}
