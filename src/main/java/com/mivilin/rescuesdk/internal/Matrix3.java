/*
 * Holds a 3x3 float matrix in row-major order, with translation at indices 2 and 5, and edits it
 * in place. The array passed to the constructor, and the one getValues returns, is the live
 * backing array, so writes through it change the matrix. copy and the no-argument constructor make
 * fresh arrays.
 */
package com.mivilin.rescuesdk.internal;

public class Matrix3 {
	public static final float[] IDENTITY = new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 };
	private final float[] values;
	
	interface Transform {
		Matrix3 apply(Matrix3 matrix);
	}
	
	public Matrix3(float[] arrayCopy) {
		this.values = arrayCopy;
	}
	
	public Matrix3() {
		this.values = IDENTITY.clone();
	}

	public float[] getValues() {
		return values;
	}
	
	public float getTranslateX() {
		return values[2];
	}
	
	public float getTranslateY() {
		return values[5];
	}
	
	public Matrix3 setTranslateX(float x) {
		values[2] = x;
		return this;
	}
	
	public Matrix3 setTranslateY(float y) {
		values[5] = y;
		return this;
	}

	public Matrix3 copy() {
		return new Matrix3(values.clone());
	}
	
	/**
	 * Multiplies this matrix with other, and writes the result to this matrix.
	 */
	public Matrix3 multiply(Matrix3 other) {
		// Accumulates into a scratch array so values stay unchanged mid-loop, which also lets
		// other be this.
		float tmp[] = new float[9];
		for (int x = 0; x < 3; ++x) {
			for (int y = 0; y < 3; ++y) {
				for (int i = 0; i < 3; ++i) {
					int y0 = y * 3;
					// Row y, column x is the dot product of this matrix's row y with column x of
					// other, giving this times other.
					tmp[y0 + x] += values[y0 + i] * other.values[i * 3 + x];
				}
			}
		}
		System.arraycopy(tmp, 0, values, 0, 9);
		return this;
	}

	public void setValues(Matrix3 arrayCopy) {
		System.arraycopy(arrayCopy.values, 0, values, 0, arrayCopy.values.length);
	}

	public Matrix3 apply(Transform transform) {
		return transform.apply(this);
	}
	
}
