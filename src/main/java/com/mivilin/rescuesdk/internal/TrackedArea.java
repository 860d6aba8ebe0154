/*
 * An area's id, its current 3x3 transform, and the native tracker area behind it.
 */
package com.mivilin.rescuesdk.internal;

public interface TrackedArea {
	Matrix3 getTransform();
	int getId();
	com.mivilin.media.objecttracking.TrackedArea getNativeArea();
}
