/*
 * Mirrors a native enum. Each constant carries an int that swigToEnum maps back to the constant.
 * All constants use the no-argument constructor, so the values run from 0 to 3: Undefined is 0 and
 * High is 3.
 */
package com.mivilin.mediaclientlibjava;

public enum CallQuality {
  Undefined,
  Low,
  Medium,
  High;

  public final int swigValue() {
    return swigValue;
  }

  public static CallQuality swigToEnum(int swigValue) {
    CallQuality[] swigValues = CallQuality.class.getEnumConstants();
    // Fast path: when the values are dense, the value is also the array index, so 2 gives Medium.
    // Otherwise a linear scan runs, then an exception is thrown.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (CallQuality swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + CallQuality.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private CallQuality() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private CallQuality(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private CallQuality(CallQuality swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
