/*
 * Wraps a native record of two flags, selected and simulcast, behind swigCPtr. delete() frees the
 * native object once if this wrapper owns it, and finalize() calls delete() as a fallback. Both
 * public constructors create and own a new native object.
 */
package com.mivilin.mediaclientlibjava;

public class StreamInfo {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected StreamInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null wrapper maps to pointer 0 instead of throwing.
   */
  protected static long getCPtr(StreamInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Clearing ownership before the native delete and zeroing the pointer afterwards make repeated
   * calls harmless.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaClientLibSwigJNI.delete_StreamInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public StreamInfo() {
    this(MediaClientLibSwigJNI.new_StreamInfo__SWIG_0(), true);
  }

  public StreamInfo(boolean selected, boolean simulcast) {
    this(MediaClientLibSwigJNI.new_StreamInfo__SWIG_1(selected, simulcast), true);
  }

  public boolean isSelected() {
    return MediaClientLibSwigJNI.StreamInfo_isSelected(swigCPtr, this);
  }

  public boolean isSimulcast() {
    return MediaClientLibSwigJNI.StreamInfo_isSimulcast(swigCPtr, this);
  }

}
