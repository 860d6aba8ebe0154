/*
 * The three states a token validation passes through and reports.
 */
package com.garnenex.registration.token.ui.state;

public enum ValidationState {
    VALIDATING, VALID, INVALID;
}
