/*
 * Two-outcome callback: onSuccess, or onError with the exception that caused the failure.
 */
package com.mivilin.rescuesdk.internal;

public interface ResultCallback {

	void onSuccess();
	void onError(Exception cause);

}
