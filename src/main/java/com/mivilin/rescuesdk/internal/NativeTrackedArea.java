/*
 * Adapts a native tracker area to TrackedArea, reading the transform from the native object on
 * each call.
 */
package com.mivilin.rescuesdk.internal;

public class NativeTrackedArea implements TrackedArea {

	private com.mivilin.media.objecttracking.TrackedArea nativeArea;

	public NativeTrackedArea(com.mivilin.media.objecttracking.TrackedArea nativeArea) {
		this.nativeArea = nativeArea;
	}

	@Override
	public Matrix3 getTransform() {
		float[] values = nativeArea.getTransformation().getMatrixValues();
		return new Matrix3(values);
	}

	@Override
	public int getId() {
		// The cast narrows the native id to int.
		return (int) nativeArea.getId();
	}

	@Override
	public com.mivilin.media.objecttracking.TrackedArea getNativeArea() {
		return nativeArea;
	}

}
