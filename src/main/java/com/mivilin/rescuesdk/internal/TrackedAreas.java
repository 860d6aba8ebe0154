/*
 * Iterable collection of tracked areas with a size and lookup by area id.
 */
package com.mivilin.rescuesdk.internal;

public interface TrackedAreas extends Iterable<TrackedArea> {
	int size();

	TrackedArea get(int id);
}
