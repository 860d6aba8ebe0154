/*
 * States of an auto-registration run: not started, in progress, succeeded or failed.
 */
package com.garnenex.registration.auto.state;

public enum RegistrationState {

	IDLE,
	IN_PROGRESS,
	SUCCESS,
	ERROR
}
