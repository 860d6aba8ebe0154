/*
 * Creates lightweight TrackedArea values that hold an id and a transform reference for results
 * computed in Java.
 */
package com.mivilin.rescuesdk.internal;

public final class TrackedAreaWrapper {
	public static TrackedArea of(final int id, final Matrix3 transform) {
		return new TrackedArea() {
			@Override
			public final Matrix3 getTransform() {
				return transform;
			}
			@Override
			public final int getId() {
				return id;
			}
			@Override
			public final com.mivilin.media.objecttracking.TrackedArea getNativeArea() {
				// Wrapped areas carry no native object, so NativeTrackerBackend.removeArea fails
				// if given one.
				throw new IllegalStateException("This TrackedAreaWrapper should never be given to the native layer");
			}
		};
	}

}
