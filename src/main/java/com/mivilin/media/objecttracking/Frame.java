/*
 * Wraps a native image frame handle, which is passed to ObjectTracker.trackNextFrame. The public
 * constructor makes a native frame that this wrapper owns and frees on finalization.
 * createFromBuffer builds one from a pixel ByteBuffer, and that wrapper never frees it.
 */
package com.mivilin.media.objecttracking;

import java.nio.ByteBuffer;

public final class Frame {

  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  private Frame(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Frame obj) {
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
        IObjectTrackerJavaJNI.delete_IFrame(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static Frame createFromBuffer(ByteBuffer pixels, long width, long height) {

    // A zero handle gives null. Any other handle is wrapped as non-owning, so delete only clears
    // it.
    long cPtr = IObjectTrackerJavaJNI.IFrame_createFromBuffer(pixels, width, height);
    if(cPtr == 0)
      return null;
    else
      return new Frame(cPtr, false);
  }

  public Frame() {
    this(IObjectTrackerJavaJNI.new_IFrame(), true);
  }

}
