/*
 * Declares the raw native entry points behind the library's value types: SessionVideoConstraint,
 * CallInfo, SessionFeatures, AudioOptions and its builder, ResolutionSwigImpl, StreamInfo,
 * TrafficReport and IVideoCaptureDevice. Each native object is addressed by a long handle: a new_
 * method returns it and a delete_ method frees it. Accessors take that handle first, followed by
 * the Java wrapper object that holds it. Methods that yield another native object return a bare
 * long, so the caller has to wrap it. Overloaded constructors are told apart by __SWIG_n suffixes.
 */
package com.mivilin.mediaclientlibjava;

import java.math.BigInteger;

public class MediaClientLibSwigJNI {
  /**
   * The four overloads take three, two, one and no int arguments, each dropping the last argument
   * of the one before, so omitted trailing values are chosen by the native constructor.
   */
  public final static native long new_SessionVideoConstraint__SWIG_0(int jarg1, int jarg2, int jarg3);
  public final static native long new_SessionVideoConstraint__SWIG_1(int jarg1, int jarg2);
  public final static native long new_SessionVideoConstraint__SWIG_2(int jarg1);
  public final static native long new_SessionVideoConstraint__SWIG_3();
  public final static native int SessionVideoConstraint_getMaxWidth(long jarg1, SessionVideoConstraint jarg1_);
  public final static native int SessionVideoConstraint_getMaxHeight(long jarg1, SessionVideoConstraint jarg1_);
  public final static native int SessionVideoConstraint_getMaxFps(long jarg1, SessionVideoConstraint jarg1_);
  /**
   * isSet is answered by the native object, like the three getters above it; no field on the Java
   * side stores these values.
   */
  public final static native boolean SessionVideoConstraint_isSet(long jarg1, SessionVideoConstraint jarg1_);
  public final static native void delete_SessionVideoConstraint(long jarg1);
  public final static native long new_CallInfo__SWIG_0();
  /**
   * src and dst are string fields with separate get and set calls; __SWIG_1 takes two strings at
   * creation, while __SWIG_0 takes none.
   */
  public final static native long new_CallInfo__SWIG_1(String jarg1, String jarg2);
  public final static native String CallInfo_src_get(long jarg1, CallInfo jarg1_);
  public final static native void CallInfo_src_set(long jarg1, CallInfo jarg1_, String jarg2);
  public final static native String CallInfo_dst_get(long jarg1, CallInfo jarg1_);
  public final static native void CallInfo_dst_set(long jarg1, CallInfo jarg1_, String jarg2);
  public final static native void delete_CallInfo(long jarg1);
  /**
   * Nine overloads shrink from nine arguments to none. The constraint is passed as its handle
   * (jarg3) next to its wrapper (jarg4). __SWIG_6 jumps from four arguments straight to two, so
   * handle and wrapper are always passed or left out together.
   */
  public final static native long new_SessionFeatures__SWIG_0(boolean jarg1, int jarg2, long jarg3, SessionVideoConstraint jarg4, boolean jarg5, boolean jarg6, boolean jarg7, boolean jarg8, boolean jarg9);
  public final static native long new_SessionFeatures__SWIG_1(boolean jarg1, int jarg2, long jarg3, SessionVideoConstraint jarg4, boolean jarg5, boolean jarg6, boolean jarg7, boolean jarg8);
  public final static native long new_SessionFeatures__SWIG_2(boolean jarg1, int jarg2, long jarg3, SessionVideoConstraint jarg4, boolean jarg5, boolean jarg6, boolean jarg7);
  public final static native long new_SessionFeatures__SWIG_3(boolean jarg1, int jarg2, long jarg3, SessionVideoConstraint jarg4, boolean jarg5, boolean jarg6);
  public final static native long new_SessionFeatures__SWIG_4(boolean jarg1, int jarg2, long jarg3, SessionVideoConstraint jarg4, boolean jarg5);
  public final static native long new_SessionFeatures__SWIG_5(boolean jarg1, int jarg2, long jarg3, SessionVideoConstraint jarg4);
  public final static native long new_SessionFeatures__SWIG_6(boolean jarg1, int jarg2);
  public final static native long new_SessionFeatures__SWIG_7(boolean jarg1);
  public final static native long new_SessionFeatures__SWIG_8();
  public final static native boolean SessionFeatures_isIPv6Enabled(long jarg1, SessionFeatures jarg1_);
  public final static native int SessionFeatures_getSentVideoStream(long jarg1, SessionFeatures jarg1_);
  /**
   * Returns the constraint as a bare handle rather than a SessionVideoConstraint, so the caller
   * builds the wrapper.
   */
  public final static native long SessionFeatures_getSessionVideoConstraint(long jarg1, SessionFeatures jarg1_);
  public final static native boolean SessionFeatures_isAndroidHwVideoDecodingEnabled(long jarg1, SessionFeatures jarg1_);
  public final static native boolean SessionFeatures_isAndroidHwVideoEncodingEnabled(long jarg1, SessionFeatures jarg1_);
  public final static native boolean SessionFeatures_isBlockPrivateIPEnabled(long jarg1, SessionFeatures jarg1_);
  public final static native boolean SessionFeatures_isPeriodicReportSendingEnabled(long jarg1, SessionFeatures jarg1_);
  public final static native boolean SessionFeatures_isUseDefaultStreamForAudio(long jarg1, SessionFeatures jarg1_);
  public final static native void delete_SessionFeatures(long jarg1);
  /**
   * Takes all eleven boolean options in one call; the eleven getters below each return one
   * boolean, and isSet is a separate check.
   */
  public final static native long new_AudioOptions(boolean jarg1, boolean jarg2, boolean jarg3, boolean jarg4, boolean jarg5, boolean jarg6, boolean jarg7, boolean jarg8, boolean jarg9, boolean jarg10, boolean jarg11);
  public final static native boolean AudioOptions_getAudioMirroring(long jarg1, AudioOptions jarg1_);
  public final static native boolean AudioOptions_getAutoGainControl(long jarg1, AudioOptions jarg1_);
  public final static native boolean AudioOptions_getDAEchoCancellation(long jarg1, AudioOptions jarg1_);
  public final static native boolean AudioOptions_getEchoCancellation(long jarg1, AudioOptions jarg1_);
  public final static native boolean AudioOptions_getExperimentalAutoGainControl(long jarg1, AudioOptions jarg1_);
  public final static native boolean AudioOptions_getExperimentalNoiseSuppression(long jarg1, AudioOptions jarg1_);
  public final static native boolean AudioOptions_getExtendedFilterEchoCancellation(long jarg1, AudioOptions jarg1_);
  public final static native boolean AudioOptions_getGoogEchoCancellation(long jarg1, AudioOptions jarg1_);
  public final static native boolean AudioOptions_getHighpassFilter(long jarg1, AudioOptions jarg1_);
  public final static native boolean AudioOptions_getNoiseSuppression(long jarg1, AudioOptions jarg1_);
  public final static native boolean AudioOptions_getTypingNoiseDetection(long jarg1, AudioOptions jarg1_);
  public final static native boolean AudioOptions_isSet(long jarg1, AudioOptions jarg1_);
  public final static native void delete_AudioOptions(long jarg1);
  /**
   * The builder is a native object too. Each setter returns a long handle instead of a Java
   * object, and build returns another handle that the caller must wrap. delete_AudioOptionsBuilder
   * frees the builder itself.
   */
  public final static native long new_AudioOptionsBuilder();
  public final static native long AudioOptionsBuilder_setAudioMirroring(long jarg1, AudioOptionsBuilder jarg1_, boolean jarg2);
  public final static native long AudioOptionsBuilder_setAutoGainControl(long jarg1, AudioOptionsBuilder jarg1_, boolean jarg2);
  public final static native long AudioOptionsBuilder_setDAEchoCancellation(long jarg1, AudioOptionsBuilder jarg1_, boolean jarg2);
  public final static native long AudioOptionsBuilder_setEchoCancellation(long jarg1, AudioOptionsBuilder jarg1_, boolean jarg2);
  public final static native long AudioOptionsBuilder_setExperimentalAutoGainControl(long jarg1, AudioOptionsBuilder jarg1_, boolean jarg2);
  public final static native long AudioOptionsBuilder_setExperimentalNoiseSuppression(long jarg1, AudioOptionsBuilder jarg1_, boolean jarg2);
  public final static native long AudioOptionsBuilder_setExtendedFilterEchoCancellation(long jarg1, AudioOptionsBuilder jarg1_, boolean jarg2);
  public final static native long AudioOptionsBuilder_setGoogEchoCancellation(long jarg1, AudioOptionsBuilder jarg1_, boolean jarg2);
  public final static native long AudioOptionsBuilder_setHighpassFilter(long jarg1, AudioOptionsBuilder jarg1_, boolean jarg2);
  public final static native long AudioOptionsBuilder_setNoiseSuppression(long jarg1, AudioOptionsBuilder jarg1_, boolean jarg2);
  public final static native long AudioOptionsBuilder_setTypingNoiseDetection(long jarg1, AudioOptionsBuilder jarg1_, boolean jarg2);
  public final static native long AudioOptionsBuilder_build(long jarg1, AudioOptionsBuilder jarg1_);
  public final static native void delete_AudioOptionsBuilder(long jarg1);
  /**
   * The resolution accessors take the Resolution wrapper type rather than ResolutionSwigImpl, and
   * width and height cross as long values in both directions.
   */
  public final static native long new_ResolutionSwigImpl__SWIG_0();
  public final static native long new_ResolutionSwigImpl__SWIG_1(long jarg1, long jarg2);
  public final static native long ResolutionSwigImpl_width_get(long jarg1, Resolution jarg1_);
  public final static native void ResolutionSwigImpl_width_set(long jarg1, Resolution jarg1_, long jarg2);
  public final static native long ResolutionSwigImpl_height_get(long jarg1, Resolution jarg1_);
  public final static native void ResolutionSwigImpl_height_set(long jarg1, Resolution jarg1_, long jarg2);
  /**
   * Each comparison takes a handle and a wrapper for each of its two operands.
   */
  public final static native boolean ResolutionSwigImpl_nequals(long jarg1, Resolution jarg1_, long jarg2, Resolution jarg2_);
  public final static native boolean ResolutionSwigImpl_equals(long jarg1, Resolution jarg1_, long jarg2, Resolution jarg2_);
  public final static native boolean ResolutionSwigImpl_lessThan(long jarg1, Resolution jarg1_, long jarg2, Resolution jarg2_);
  /**
   * Takes only a handle, with no wrapper, and returns a handle for the Resolution interface.
   */
  public final static native long ResolutionSwigImpl_Resolution_GetInterfaceCPtr(long jarg1);
  public final static native void delete_ResolutionSwigImpl(long jarg1);
  /**
   * StreamInfo has only read calls here, so no method in this class sets its selected and
   * simulcast flags after creation.
   */
  public final static native boolean StreamInfo_isSelected(long jarg1, StreamInfo jarg1_);
  public final static native boolean StreamInfo_isSimulcast(long jarg1, StreamInfo jarg1_);
  public final static native long new_StreamInfo__SWIG_0();
  public final static native long new_StreamInfo__SWIG_1(boolean jarg1, boolean jarg2);
  public final static native void delete_StreamInfo(long jarg1);
  /**
   * Traffic counters cross as BigInteger, so values above Long.MAX_VALUE fit; each of the four
   * counters has its own get and set.
   */
  public final static native BigInteger TrafficReport_bandwidthReceived_get(long jarg1, TrafficReport jarg1_);
  public final static native void TrafficReport_bandwidthReceived_set(long jarg1, TrafficReport jarg1_, BigInteger jarg2);
  public final static native BigInteger TrafficReport_bandwidthSent_get(long jarg1, TrafficReport jarg1_);
  public final static native void TrafficReport_bandwidthSent_set(long jarg1, TrafficReport jarg1_, BigInteger jarg2);
  public final static native BigInteger TrafficReport_bytesReceived_get(long jarg1, TrafficReport jarg1_);
  public final static native void TrafficReport_bytesReceived_set(long jarg1, TrafficReport jarg1_, BigInteger jarg2);
  public final static native BigInteger TrafficReport_bytesSent_get(long jarg1, TrafficReport jarg1_);
  public final static native void TrafficReport_bytesSent_set(long jarg1, TrafficReport jarg1_, BigInteger jarg2);
  public final static native long new_TrafficReport();
  public final static native void delete_TrafficReport(long jarg1);
  /**
   * Resolutions are read by position: getResolutionCount returns a long count, and getResolution
   * takes a long index and returns a handle to wrap.
   */
  public final static native long IVideoCaptureDevice_getResolutionCount(long jarg1, IVideoCaptureDevice jarg1_);
  public final static native String IVideoCaptureDevice_getDeviceName(long jarg1, IVideoCaptureDevice jarg1_);
  public final static native String IVideoCaptureDevice_getDeviceId(long jarg1, IVideoCaptureDevice jarg1_);
  public final static native long IVideoCaptureDevice_getResolution(long jarg1, IVideoCaptureDevice jarg1_, long jarg2);
  public final static native boolean IVideoCaptureDevice_equals(long jarg1, IVideoCaptureDevice jarg1_, long jarg2, IVideoCaptureDevice jarg2_);
  /**
   * copy returns a handle to wrap. Disposal goes through release, which takes both handle and
   * wrapper, not through a delete_ call as for the other types.
   */
  public final static native long IVideoCaptureDevice_copy(long jarg1, IVideoCaptureDevice jarg1_);
  public final static native void IVideoCaptureDevice_release(long jarg1, IVideoCaptureDevice jarg1_);
}
