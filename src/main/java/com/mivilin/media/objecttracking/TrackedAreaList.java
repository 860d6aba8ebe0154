/*
 * Wraps the native list of areas returned by ObjectTracker.trackNextFrame. Areas are read by
 * index, from zero up to getCount.
 */
package com.mivilin.media.objecttracking;

public final class TrackedAreaList {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn = false;

  protected TrackedAreaList(long cPtr, boolean cMemoryOwn) {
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
        IObjectTrackerJavaJNI.delete_ITrackedAreaList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public final TrackedArea getArea(long index) {
    long cPtr = IObjectTrackerJavaJNI.ITrackedAreaList_getArea(swigCPtr, this, index);

    // A zero handle gives null. Other results are non-owning TrackedArea wrappers, so finalizing
    // them never frees native memory.
    if(cPtr == 0)
      return null;
    else
      return new TrackedArea(cPtr, false);

  }

  public final long getCount() {
    return IObjectTrackerJavaJNI.ITrackedAreaList_getCount(swigCPtr, this);
  }

}
