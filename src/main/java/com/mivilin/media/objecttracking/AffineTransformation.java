/*
 * Wraps a native affine transformation handle and reads its matrix back into Java as a float
 * array. Instances are made only inside this package, as TrackedArea.getTransformation does.
 */
package com.mivilin.media.objecttracking;

public final class AffineTransformation {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn = false;

  protected AffineTransformation(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  @Override
  protected final void finalize() {
    delete();
  }

  private synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        IObjectTrackerJavaJNI.delete_IAffineTransformation(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Passes both the handle and this wrapper to the native getter; the array's length and element
   * order are set on the native side.
   */
  public final float[] getMatrixValues() {
    return IObjectTrackerJavaJNI.IAffineTransformation_getMatrixValues(swigCPtr, this);
  }
}
