/*
 * Wraps a native record of a call's source and destination strings. The getters and setters go
 * straight to the native fields, so the values live only on the native side.
 */
package com.mivilin.mediaclientlibjava;

public class CallInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CallInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CallInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaClientLibSwigJNI.delete_CallInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CallInfo() {
    this(MediaClientLibSwigJNI.new_CallInfo__SWIG_0(), true);
  }

  /**
   * Both strings go to the native two-argument constructor, and this wrapper owns the result.
   */
  public CallInfo(String src, String dst) {
    this(MediaClientLibSwigJNI.new_CallInfo__SWIG_1(src, dst), true);
  }

  /**
   * Writes the native field directly; a later getSrc reads the value back from native memory.
   */
  public void setSrc(String value) {
    MediaClientLibSwigJNI.CallInfo_src_set(swigCPtr, this, value);
  }

  public String getSrc() {
    return MediaClientLibSwigJNI.CallInfo_src_get(swigCPtr, this);
  }

  public void setDst(String value) {
    MediaClientLibSwigJNI.CallInfo_dst_set(swigCPtr, this, value);
  }

  public String getDst() {
    return MediaClientLibSwigJNI.CallInfo_dst_get(swigCPtr, this);
  }

}
