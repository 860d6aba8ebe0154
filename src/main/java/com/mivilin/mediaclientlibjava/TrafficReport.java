/*
 * Wraps a native traffic record with four counters, bytes sent and received and bandwidth sent and
 * received, each read and written as a BigInteger through MediaClientLibSwigJNI. It uses the
 * owned-pointer lifecycle shared by the other wrappers: swigCMemOwn decides whether delete() frees
 * the native object, and finalize() falls back to delete(). Reports from
 * MediaSession.getTrafficReport come back as instances of this class.
 */
package com.mivilin.mediaclientlibjava;

import java.math.BigInteger;

public class TrafficReport {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected TrafficReport(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TrafficReport obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, and ownership is reset before the native delete, so the object is freed at most
   * once even if both the caller and the finalizer run.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaClientLibSwigJNI.delete_TrafficReport(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Every setter writes straight into the native object, and the getters read it back, so the
   * wrapper holds no copy of the values.
   */
  public void setBytesSent(BigInteger value) {
    MediaClientLibSwigJNI.TrafficReport_bytesSent_set(swigCPtr, this, value);
  }

  public BigInteger getBytesSent() {
    return MediaClientLibSwigJNI.TrafficReport_bytesSent_get(swigCPtr, this);
  }

  public void setBytesReceived(BigInteger value) {
    MediaClientLibSwigJNI.TrafficReport_bytesReceived_set(swigCPtr, this, value);
  }

  public BigInteger getBytesReceived() {
    return MediaClientLibSwigJNI.TrafficReport_bytesReceived_get(swigCPtr, this);
  }

  public void setBandwidthSent(BigInteger value) {
    MediaClientLibSwigJNI.TrafficReport_bandwidthSent_set(swigCPtr, this, value);
  }

  public BigInteger getBandwidthSent() {
    return MediaClientLibSwigJNI.TrafficReport_bandwidthSent_get(swigCPtr, this);
  }

  public void setBandwidthReceived(BigInteger value) {
    MediaClientLibSwigJNI.TrafficReport_bandwidthReceived_set(swigCPtr, this, value);
  }

  public BigInteger getBandwidthReceived() {
    return MediaClientLibSwigJNI.TrafficReport_bandwidthReceived_get(swigCPtr, this);
  }

  /**
   * Creates an empty native report that this wrapper owns, marked by true.
   */
  public TrafficReport() {
    this(MediaClientLibSwigJNI.new_TrafficReport(), true);
  }

}
