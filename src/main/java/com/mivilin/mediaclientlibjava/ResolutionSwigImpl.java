/*
 * Wraps a native width and height object behind the pointer swigCPtr. Every accessor and
 * comparison passes that pointer to a MediaClientLibSwigJNI call. swigCMemOwn records whether this
 * wrapper must free the native object. delete() frees it at most once and then zeroes the pointer,
 * and finalize() calls delete() as a fallback when the object is garbage collected.
 */
package com.mivilin.mediaclientlibjava;

public class ResolutionSwigImpl implements Resolution {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ResolutionSwigImpl(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null wrapper maps to pointer 0, so native code receives 0 for null instead of the JVM
   * throwing a NullPointerException.
   */
  protected static long getCPtr(ResolutionSwigImpl obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, so two callers, or a caller and the finalizer, cannot both free the object.
   * Clearing swigCMemOwn before the native delete and zeroing swigCPtr afterwards makes any later
   * call a no-op.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaClientLibSwigJNI.delete_ResolutionSwigImpl(swigCPtr);
      }
      // The pointer is zeroed even for a wrapper that does not own the object, so a borrowed
      // wrapper simply detaches.
      swigCPtr = 0;
    }
  }

  public long Resolution_GetInterfaceCPtr() {
    return MediaClientLibSwigJNI.ResolutionSwigImpl_Resolution_GetInterfaceCPtr(swigCPtr);
  }

  /**
   * Both public constructors create a new native object and pass true, so the wrapper owns it and
   * frees it in delete().
   */
  public ResolutionSwigImpl() {
    this(MediaClientLibSwigJNI.new_ResolutionSwigImpl__SWIG_0(), true);
  }

  public ResolutionSwigImpl(long aWidth, long aHeight) {
    this(MediaClientLibSwigJNI.new_ResolutionSwigImpl__SWIG_1(aWidth, aHeight), true);
  }

  public boolean equals(Resolution aOther) {
    // aOther must not be null, because its interface pointer is read before the native call. Both
    // the pointer and the Java object are passed, which keeps aOther reachable during the call.
    return MediaClientLibSwigJNI.ResolutionSwigImpl_equals(swigCPtr, this, aOther.Resolution_GetInterfaceCPtr(), aOther);
  }

  public boolean nequals(Resolution aOther) {
    return MediaClientLibSwigJNI.ResolutionSwigImpl_nequals(swigCPtr, this, aOther.Resolution_GetInterfaceCPtr(), aOther);
  }

  public boolean lessThan(Resolution aOther) {
    return MediaClientLibSwigJNI.ResolutionSwigImpl_lessThan(swigCPtr, this, aOther.Resolution_GetInterfaceCPtr(), aOther);
  }

  public void setWidth(long value) {
    MediaClientLibSwigJNI.ResolutionSwigImpl_width_set(swigCPtr, this, value);
  }

  public long getWidth() {
    return MediaClientLibSwigJNI.ResolutionSwigImpl_width_get(swigCPtr, this);
  }

  public void setHeight(long value) {
    MediaClientLibSwigJNI.ResolutionSwigImpl_height_set(swigCPtr, this, value);
  }

  public long getHeight() {
    return MediaClientLibSwigJNI.ResolutionSwigImpl_height_get(swigCPtr, this);
  }

}
