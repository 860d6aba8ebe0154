/*
 * Reads and writes the current auto-registration state; StateHolderImpl keeps it in one static
 * field shared by every holder.
 */
package com.garnenex.registration.auto.state.holder;

import com.garnenex.registration.auto.state.RegistrationState;

public interface StateHolder {

	void setState(RegistrationState registrationState);

	RegistrationState getState();
}
