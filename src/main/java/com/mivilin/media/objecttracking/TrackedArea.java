/*
 * Wraps one tracked region, identified by the id given when it was added, and exposes the
 * transformation that tracking computed for it. Areas from ObjectTracker.addTrackingArea are
 * owning wrappers. Areas from TrackedAreaList.getArea are non-owning.
 */
package com.mivilin.media.objecttracking;

public final class TrackedArea {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected TrackedArea(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TrackedArea obj) {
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
        IObjectTrackerJavaJNI.delete_TrackedArea(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public TrackedArea() {
    this(IObjectTrackerJavaJNI.new_TrackedArea__SWIG_0(), true);
  }

  public final long getId() {
    return IObjectTrackerJavaJNI.TrackedArea_getId(swigCPtr, this);
  }

  public final AffineTransformation getTransformation() {
    long cPtr = IObjectTrackerJavaJNI.TrackedArea_getTransformation(swigCPtr, this);
    // A zero handle means there is no transformation, and null is returned. Any other handle
    // becomes a non-owning wrapper.
    if (cPtr == 0)
      return null;
    else
      return new AffineTransformation(cPtr, false);
  }

}
