/*
 * Mirrors native error codes as int-valued constants. They are declared without explicit values,
 * so they number 0 to 12 in order: FatalError is 8 and RTPDumpError is 12.
 */
package com.mivilin.mediaclientlibjava;

public enum ErrorCode {
  ErrorCodeUndefined,
  DeviceManagerError,
  CaptureDeviceNotFound,
  NoUsableResolutionForDevice,
  IncorrectlyReportedNoUsableResolution,
  AudioRecordingDeviceNotFound,
  UnableToGetLocalMediaStream,
  SimulcastError,
  FatalError,
  NetworkObjectIsNull,
  InvalidThreshold,
  SipConnectionError,
  RTPDumpError;

  public final int swigValue() {
    return swigValue;
  }

  public static ErrorCode swigToEnum(int swigValue) {
    ErrorCode[] swigValues = ErrorCode.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ErrorCode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Reached only when no constant carries the value, for example 13 or -1.
    throw new IllegalArgumentException("No enum " + ErrorCode.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ErrorCode() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ErrorCode(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ErrorCode(ErrorCode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * A nested holder is needed because an enum constructor may not read the enum's own static
   * fields. Its counter gives each constant the next value.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
