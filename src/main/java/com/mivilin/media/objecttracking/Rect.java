/*
 * Wraps a native rectangle that describes a region for ObjectTracker.addTrackingArea. Both public
 * constructors create the native object, and the wrapper frees it on finalization.
 */
package com.mivilin.media.objecttracking;

public final class Rect {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  private Rect(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = true;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Rect obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected final void finalize() {
    delete();
  }

  private synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        IObjectTrackerJavaJNI.delete_Rect(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Rect() {
    this(IObjectTrackerJavaJNI.new_Rect__SWIG_0(), true);
  }

  /**
   * Position is signed ints, while width and height go as longs, matching the native constructor's
   * argument types.
   */
  public Rect(int x, int y, long w, long h) {
    this(IObjectTrackerJavaJNI.new_Rect__SWIG_1(x, y, w, h), true);
  }

}
