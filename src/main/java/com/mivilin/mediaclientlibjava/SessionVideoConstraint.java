/*
 * Wraps native maximum width, height and frame-rate limits behind swigCPtr, with the same
 * owned-pointer lifecycle as the other wrappers: delete() frees at most once, and finalize() calls
 * delete(). The four constructors drop trailing limits one by one and leave the omitted ones to
 * the native overload. The getters and isSet read values back from native code.
 */
package com.mivilin.mediaclientlibjava;

public class SessionVideoConstraint {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected SessionVideoConstraint(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * SessionFeatures uses this method to pass a possibly null constraint, which becomes pointer 0.
   */
  protected static long getCPtr(SessionVideoConstraint obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, and ownership is cleared before the native delete, so a repeated or concurrent
   * call does not free the object twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaClientLibSwigJNI.delete_SessionVideoConstraint(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Each public constructor creates a new native object and takes ownership, marked by true.
   */
  public SessionVideoConstraint(int maxWidth, int maxHeight, int maxFps) {
    this(MediaClientLibSwigJNI.new_SessionVideoConstraint__SWIG_0(maxWidth, maxHeight, maxFps), true);
  }

  public SessionVideoConstraint(int maxWidth, int maxHeight) {
    this(MediaClientLibSwigJNI.new_SessionVideoConstraint__SWIG_1(maxWidth, maxHeight), true);
  }

  public SessionVideoConstraint(int maxWidth) {
    this(MediaClientLibSwigJNI.new_SessionVideoConstraint__SWIG_2(maxWidth), true);
  }

  public SessionVideoConstraint() {
    this(MediaClientLibSwigJNI.new_SessionVideoConstraint__SWIG_3(), true);
  }

  public int getMaxWidth() {
    return MediaClientLibSwigJNI.SessionVideoConstraint_getMaxWidth(swigCPtr, this);
  }

  public int getMaxHeight() {
    return MediaClientLibSwigJNI.SessionVideoConstraint_getMaxHeight(swigCPtr, this);
  }

  public int getMaxFps() {
    return MediaClientLibSwigJNI.SessionVideoConstraint_getMaxFps(swigCPtr, this);
  }

  /**
   * Returns whatever native code reports about whether the constraint is set; the Java side keeps
   * no flag.
   */
  public boolean isSet() {
    return MediaClientLibSwigJNI.SessionVideoConstraint_isSet(swigCPtr, this);
  }

}
