/*
 * Inverts a Matrix3 by copying its nine values into an android.graphics.Matrix, calling invert,
 * and reading the result into a new Matrix3; the input is left unchanged.
 */
package com.mivilin.rescuesdk.internal;

import android.graphics.Matrix;

public class MatrixInverter implements Matrix3.Transform {

	@Override
	public Matrix3 apply(Matrix3 matrix) {
		Matrix originalMatrix = new Matrix();
		originalMatrix.setValues(matrix.getValues());
		
		Matrix invertedMatrix = new Matrix();
		originalMatrix.invert(invertedMatrix);
		
		float[] values = new float[9];
		invertedMatrix.getValues(values);
		return new Matrix3(values);
	}

}
