/*
 * Holds native session settings behind swigCPtr, with the same ownership handling as the other
 * wrappers: swigCMemOwn decides whether delete() frees the native object, and finalize() falls
 * back to delete(). The constructors form a telescoping chain in which each shorter overload drops
 * the last argument and calls a different native constructor, so the omitted trailing settings are
 * left to that native overload. The getters read each setting back from native code.
 * SentVideoStreams travels to native code as an int and is mapped back to an enum through
 * swigToEnum.
 */
package com.mivilin.mediaclientlibjava;

public class SessionFeatures {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected SessionFeatures(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SessionFeatures obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees the native object at most once, and only when this wrapper owns it; the wrapper always
   * ends with pointer 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaClientLibSwigJNI.delete_SessionFeatures(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * sentVideoStream must not be null, because swigValue() is called on it. A null
   * sessionVideoConstraint is allowed and reaches native code as pointer 0 through getCPtr.
   */
  public SessionFeatures(boolean blockPrivateIP, SentVideoStreams sentVideoStream, SessionVideoConstraint sessionVideoConstraint, boolean isIPv6, boolean isPeriodicReportSendingEnabled, boolean enableUseDefaultStreamForAudio, boolean androidHwVideoEncoding, boolean androidHwVideoDecoding) {
    this(MediaClientLibSwigJNI.new_SessionFeatures__SWIG_0(blockPrivateIP, sentVideoStream.swigValue(), SessionVideoConstraint.getCPtr(sessionVideoConstraint), sessionVideoConstraint, isIPv6, isPeriodicReportSendingEnabled, enableUseDefaultStreamForAudio, androidHwVideoEncoding, androidHwVideoDecoding), true);
  }

  public SessionFeatures(boolean blockPrivateIP, SentVideoStreams sentVideoStream, SessionVideoConstraint sessionVideoConstraint, boolean isIPv6, boolean isPeriodicReportSendingEnabled, boolean enableUseDefaultStreamForAudio, boolean androidHwVideoEncoding) {
    this(MediaClientLibSwigJNI.new_SessionFeatures__SWIG_1(blockPrivateIP, sentVideoStream.swigValue(), SessionVideoConstraint.getCPtr(sessionVideoConstraint), sessionVideoConstraint, isIPv6, isPeriodicReportSendingEnabled, enableUseDefaultStreamForAudio, androidHwVideoEncoding), true);
  }

  public SessionFeatures(boolean blockPrivateIP, SentVideoStreams sentVideoStream, SessionVideoConstraint sessionVideoConstraint, boolean isIPv6, boolean isPeriodicReportSendingEnabled, boolean enableUseDefaultStreamForAudio) {
    this(MediaClientLibSwigJNI.new_SessionFeatures__SWIG_2(blockPrivateIP, sentVideoStream.swigValue(), SessionVideoConstraint.getCPtr(sessionVideoConstraint), sessionVideoConstraint, isIPv6, isPeriodicReportSendingEnabled, enableUseDefaultStreamForAudio), true);
  }

  public SessionFeatures(boolean blockPrivateIP, SentVideoStreams sentVideoStream, SessionVideoConstraint sessionVideoConstraint, boolean isIPv6, boolean isPeriodicReportSendingEnabled) {
    this(MediaClientLibSwigJNI.new_SessionFeatures__SWIG_3(blockPrivateIP, sentVideoStream.swigValue(), SessionVideoConstraint.getCPtr(sessionVideoConstraint), sessionVideoConstraint, isIPv6, isPeriodicReportSendingEnabled), true);
  }

  public SessionFeatures(boolean blockPrivateIP, SentVideoStreams sentVideoStream, SessionVideoConstraint sessionVideoConstraint, boolean isIPv6) {
    this(MediaClientLibSwigJNI.new_SessionFeatures__SWIG_4(blockPrivateIP, sentVideoStream.swigValue(), SessionVideoConstraint.getCPtr(sessionVideoConstraint), sessionVideoConstraint, isIPv6), true);
  }

  public SessionFeatures(boolean blockPrivateIP, SentVideoStreams sentVideoStream, SessionVideoConstraint sessionVideoConstraint) {
    this(MediaClientLibSwigJNI.new_SessionFeatures__SWIG_5(blockPrivateIP, sentVideoStream.swigValue(), SessionVideoConstraint.getCPtr(sessionVideoConstraint), sessionVideoConstraint), true);
  }

  /**
   * From this overload on, the video constraint is no longer supplied, and the no-argument
   * constructor leaves every setting to the native side.
   */
  public SessionFeatures(boolean blockPrivateIP, SentVideoStreams sentVideoStream) {
    this(MediaClientLibSwigJNI.new_SessionFeatures__SWIG_6(blockPrivateIP, sentVideoStream.swigValue()), true);
  }

  public SessionFeatures(boolean blockPrivateIP) {
    this(MediaClientLibSwigJNI.new_SessionFeatures__SWIG_7(blockPrivateIP), true);
  }

  public SessionFeatures() {
    this(MediaClientLibSwigJNI.new_SessionFeatures__SWIG_8(), true);
  }

  public boolean isBlockPrivateIPEnabled() {
    return MediaClientLibSwigJNI.SessionFeatures_isBlockPrivateIPEnabled(swigCPtr, this);
  }

  public SentVideoStreams getSentVideoStream() {
    // Native code returns an int, which is mapped back through swigToEnum; an unknown value throws
    // IllegalArgumentException.
    return SentVideoStreams.swigToEnum(MediaClientLibSwigJNI.SessionFeatures_getSentVideoStream(swigCPtr, this));
  }

  public SessionVideoConstraint getSessionVideoConstraint() {
    // Wraps the returned pointer with ownership set to true, so each call yields a separate
    // wrapper that frees its native object through delete() or the finalizer.
    return new SessionVideoConstraint(MediaClientLibSwigJNI.SessionFeatures_getSessionVideoConstraint(swigCPtr, this), true);
  }

  public boolean isIPv6Enabled() {
    return MediaClientLibSwigJNI.SessionFeatures_isIPv6Enabled(swigCPtr, this);
  }

  public boolean isPeriodicReportSendingEnabled() {
    return MediaClientLibSwigJNI.SessionFeatures_isPeriodicReportSendingEnabled(swigCPtr, this);
  }

  public boolean isUseDefaultStreamForAudio() {
    return MediaClientLibSwigJNI.SessionFeatures_isUseDefaultStreamForAudio(swigCPtr, this);
  }

  public boolean isAndroidHwVideoEncodingEnabled() {
    return MediaClientLibSwigJNI.SessionFeatures_isAndroidHwVideoEncodingEnabled(swigCPtr, this);
  }

  public boolean isAndroidHwVideoDecodingEnabled() {
    return MediaClientLibSwigJNI.SessionFeatures_isAndroidHwVideoDecodingEnabled(swigCPtr, this);
  }

  /**
   * Values are assigned in declaration order: LOW_QUALITY is set to 0, so HIGH_QUALITY becomes 1
   * and SIMULCAST becomes 2 through the SwigNext counter.
   */
  public enum SentVideoStreams {
    LOW_QUALITY(0),
    HIGH_QUALITY,
    SIMULCAST;

    public final int swigValue() {
      return swigValue;
    }

    /**
     * When the value equals its array index, the lookup is direct. For example, 2 gives
     * swigValues[2], which is SIMULCAST. Otherwise all constants are scanned, and a value such as
     * 5 matches none and throws.
     */
    public static SentVideoStreams swigToEnum(int swigValue) {
      SentVideoStreams[] swigValues = SentVideoStreams.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (SentVideoStreams swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + SentVideoStreams.class + " with value " + swigValue);
    }

    /**
     * Takes the next counter value and advances the counter for the constant that follows.
     */
    SentVideoStreams() {
      this.swigValue = SwigNext.next++;
    }

    /**
     * An explicit value also resets the counter, so the next constant without a value gets
     * swigValue + 1.
     */
    SentVideoStreams(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    /**
     * Copies another constant's value and continues numbering after it.
     */
    SentVideoStreams(SentVideoStreams swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    // Holds the running value counter, since enum constructors cannot touch the enum's own static fields
    private static class SwigNext {
      private static int next = 0;
    }
  }

}
