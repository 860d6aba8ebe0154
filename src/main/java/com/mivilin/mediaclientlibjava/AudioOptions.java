/*
 * Wraps a native set of audio-processing flags. Instances come either straight from all eleven
 * flags or from AudioOptionsBuilder.build. Every getter reads its value through the native handle,
 * so no flag is cached in Java fields.
 */
package com.mivilin.mediaclientlibjava;

public class AudioOptions {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected AudioOptions(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AudioOptions obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Frees the native object at most once. The ownership flag is cleared before the native delete
   * and the handle is zeroed after it, so a later call or finalization does nothing. It is
   * synchronized so that an explicit call and the finalizer cannot both free the object.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaClientLibSwigJNI.delete_AudioOptions(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The eleven booleans are positional and must match the native constructor's order. Swapping two
   * still compiles but gives a different configuration.
   */
  public AudioOptions(boolean echoCancellation, boolean googEchoCancellation, boolean extendedFilterEchoCancellation, boolean daEchoCancellation, boolean autoGainControl, boolean experimentalAutoGainControl, boolean noiseSuppression, boolean experimentalNoiseSuppression, boolean highpassFilter, boolean typingNoiseDetection, boolean audioMirroring) {
    this(MediaClientLibSwigJNI.new_AudioOptions(echoCancellation, googEchoCancellation, extendedFilterEchoCancellation, daEchoCancellation, autoGainControl, experimentalAutoGainControl, noiseSuppression, experimentalNoiseSuppression, highpassFilter, typingNoiseDetection, audioMirroring), true);
  }

  /**
   * Returns a flag kept on the native side; what counts as set is decided there, not in this
   * wrapper.
   */
  public boolean isSet() {
    return MediaClientLibSwigJNI.AudioOptions_isSet(swigCPtr, this);
  }

  public boolean getEchoCancellation() {
    return MediaClientLibSwigJNI.AudioOptions_getEchoCancellation(swigCPtr, this);
  }

  public boolean getGoogEchoCancellation() {
    return MediaClientLibSwigJNI.AudioOptions_getGoogEchoCancellation(swigCPtr, this);
  }

  public boolean getExtendedFilterEchoCancellation() {
    return MediaClientLibSwigJNI.AudioOptions_getExtendedFilterEchoCancellation(swigCPtr, this);
  }

  public boolean getDAEchoCancellation() {
    return MediaClientLibSwigJNI.AudioOptions_getDAEchoCancellation(swigCPtr, this);
  }

  public boolean getAutoGainControl() {
    return MediaClientLibSwigJNI.AudioOptions_getAutoGainControl(swigCPtr, this);
  }

  public boolean getExperimentalAutoGainControl() {
    return MediaClientLibSwigJNI.AudioOptions_getExperimentalAutoGainControl(swigCPtr, this);
  }

  public boolean getNoiseSuppression() {
    return MediaClientLibSwigJNI.AudioOptions_getNoiseSuppression(swigCPtr, this);
  }

  public boolean getExperimentalNoiseSuppression() {
    return MediaClientLibSwigJNI.AudioOptions_getExperimentalNoiseSuppression(swigCPtr, this);
  }

  public boolean getHighpassFilter() {
    return MediaClientLibSwigJNI.AudioOptions_getHighpassFilter(swigCPtr, this);
  }

  public boolean getTypingNoiseDetection() {
    return MediaClientLibSwigJNI.AudioOptions_getTypingNoiseDetection(swigCPtr, this);
  }

  public boolean getAudioMirroring() {
    return MediaClientLibSwigJNI.AudioOptions_getAudioMirroring(swigCPtr, this);
  }

}
