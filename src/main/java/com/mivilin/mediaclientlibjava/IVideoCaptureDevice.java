/*
 * Wraps a native capture device and exposes its name, its id, and the resolutions it lists by
 * index, from zero up to getResolutionCount. It has no finalizer, so nothing is freed
 * automatically when the wrapper is collected.
 */
package com.mivilin.mediaclientlibjava;

public class IVideoCaptureDevice {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IVideoCaptureDevice(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IVideoCaptureDevice obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        // The native destructor is not public, so deleting an owning wrapper throws after clearing
        // the flag, and the handle stays set.
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }

  public String getDeviceName() {
    return MediaClientLibSwigJNI.IVideoCaptureDevice_getDeviceName(swigCPtr, this);
  }

  public String getDeviceId() {
    return MediaClientLibSwigJNI.IVideoCaptureDevice_getDeviceId(swigCPtr, this);
  }

  public Resolution getResolution(long index) {
    // Each call wraps the native result in a new ResolutionSwigImpl that is marked as owning.
    return new ResolutionSwigImpl(MediaClientLibSwigJNI.IVideoCaptureDevice_getResolution(swigCPtr, this, index), true);
  }

  public long getResolutionCount() {
    return MediaClientLibSwigJNI.IVideoCaptureDevice_getResolutionCount(swigCPtr, this);
  }

  public boolean equals(IVideoCaptureDevice dev) {
    return MediaClientLibSwigJNI.IVideoCaptureDevice_equals(swigCPtr, this, IVideoCaptureDevice.getCPtr(dev), dev);
  }

  public IVideoCaptureDevice copy() {
    long cPtr = MediaClientLibSwigJNI.IVideoCaptureDevice_copy(swigCPtr, this);
    // A zero handle gives null. Otherwise the copy is wrapped as non-owning, so this wrapper never
    // frees it.
    return (cPtr == 0) ? null : new IVideoCaptureDevice(cPtr, false);
  }

  public void release() {
    MediaClientLibSwigJNI.IVideoCaptureDevice_release(swigCPtr, this);
  }

}
