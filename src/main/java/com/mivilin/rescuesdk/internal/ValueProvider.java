package com.mivilin.rescuesdk.internal;

public interface ValueProvider {
	/**
	 * Supplies a ViewProvider.
	 */
	ViewProvider get();
}
