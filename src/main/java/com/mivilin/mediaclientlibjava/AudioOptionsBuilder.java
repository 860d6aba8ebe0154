/*
 * Builds AudioOptions through a native builder. Each setter calls its native setter with this
 * builder's handle and wraps the returned handle in a new non-owning AudioOptionsBuilder, so calls
 * can be chained. Only the builder made by the public constructor owns and frees its native
 * object. build produces an owning AudioOptions.
 */
package com.mivilin.mediaclientlibjava;

public class AudioOptionsBuilder {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected AudioOptionsBuilder(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AudioOptionsBuilder obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Releases once, in the same way as AudioOptions.delete: clear the flag, free on the native
   * side, then zero the handle. Non-owning chained builders only zero their handle.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaClientLibSwigJNI.delete_AudioOptionsBuilder(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public AudioOptionsBuilder() {
    this(MediaClientLibSwigJNI.new_AudioOptionsBuilder(), true);
  }

  /**
   * The returned wrapper is non-owning, so finalizing it frees nothing. Native memory is released
   * only through the owning builder.
   */
  public AudioOptionsBuilder setEchoCancellation(boolean flag) {
    return new AudioOptionsBuilder(MediaClientLibSwigJNI.AudioOptionsBuilder_setEchoCancellation(swigCPtr, this, flag), false);
  }

  public AudioOptionsBuilder setGoogEchoCancellation(boolean flag) {
    return new AudioOptionsBuilder(MediaClientLibSwigJNI.AudioOptionsBuilder_setGoogEchoCancellation(swigCPtr, this, flag), false);
  }

  public AudioOptionsBuilder setExtendedFilterEchoCancellation(boolean flag) {
    return new AudioOptionsBuilder(MediaClientLibSwigJNI.AudioOptionsBuilder_setExtendedFilterEchoCancellation(swigCPtr, this, flag), false);
  }

  public AudioOptionsBuilder setDAEchoCancellation(boolean flag) {
    return new AudioOptionsBuilder(MediaClientLibSwigJNI.AudioOptionsBuilder_setDAEchoCancellation(swigCPtr, this, flag), false);
  }

  public AudioOptionsBuilder setAutoGainControl(boolean flag) {
    return new AudioOptionsBuilder(MediaClientLibSwigJNI.AudioOptionsBuilder_setAutoGainControl(swigCPtr, this, flag), false);
  }

  public AudioOptionsBuilder setExperimentalAutoGainControl(boolean flag) {
    return new AudioOptionsBuilder(MediaClientLibSwigJNI.AudioOptionsBuilder_setExperimentalAutoGainControl(swigCPtr, this, flag), false);
  }

  public AudioOptionsBuilder setNoiseSuppression(boolean flag) {
    return new AudioOptionsBuilder(MediaClientLibSwigJNI.AudioOptionsBuilder_setNoiseSuppression(swigCPtr, this, flag), false);
  }

  public AudioOptionsBuilder setExperimentalNoiseSuppression(boolean flag) {
    return new AudioOptionsBuilder(MediaClientLibSwigJNI.AudioOptionsBuilder_setExperimentalNoiseSuppression(swigCPtr, this, flag), false);
  }

  public AudioOptionsBuilder setHighpassFilter(boolean flag) {
    return new AudioOptionsBuilder(MediaClientLibSwigJNI.AudioOptionsBuilder_setHighpassFilter(swigCPtr, this, flag), false);
  }

  public AudioOptionsBuilder setTypingNoiseDetection(boolean flag) {
    return new AudioOptionsBuilder(MediaClientLibSwigJNI.AudioOptionsBuilder_setTypingNoiseDetection(swigCPtr, this, flag), false);
  }

  public AudioOptionsBuilder setAudioMirroring(boolean flag) {
    return new AudioOptionsBuilder(MediaClientLibSwigJNI.AudioOptionsBuilder_setAudioMirroring(swigCPtr, this, flag), false);
  }

  /**
   * The result is marked as owning, so the AudioOptions wrapper frees its own native object, apart
   * from this builder, on delete or finalization.
   */
  public AudioOptions build() {
    return new AudioOptions(MediaClientLibSwigJNI.AudioOptionsBuilder_build(swigCPtr, this), true);
  }

}
