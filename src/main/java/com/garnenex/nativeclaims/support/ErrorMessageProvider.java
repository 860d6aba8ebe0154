/*
 * Supplies an error message string; ResourceErrorMessage reads it from resources.
 */
package com.garnenex.nativeclaims.support;

public interface ErrorMessageProvider {

    public String getErrorMessage();
}
