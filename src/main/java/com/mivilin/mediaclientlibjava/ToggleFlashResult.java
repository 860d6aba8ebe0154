/*
 * Lists the outcomes of a flash toggle with fixed int codes from 0 to 7, and converts between
 * those codes and the constants for the native layer.
 */
package com.mivilin.mediaclientlibjava;

public enum ToggleFlashResult {
  /**
   * Each constant's explicit code equals its position, so swigToEnum always finds codes 0 to 7 by
   * direct index.
   */
  UNDEFINED(0),
  RESULT_OK(1),
  ERROR_NO_CAMERA(2),
  ERROR_NOT_RUNNING(3),
  ERROR_NO_FLASH(4),
  ERROR_NO_TORCH_MODE(5),
  ERROR_FAILED_TO_SET_PARAMS(6),
  ERROR_MEDIASDK(7);

  public final int swigValue() {
    return swigValue;
  }

  /**
   * For example, code 4 indexes swigValues[4], which is ERROR_NO_FLASH. A code outside 0 to 7,
   * such as -1, fails both the direct lookup and the scan, and throws IllegalArgumentException.
   */
  public static ToggleFlashResult swigToEnum(int swigValue) {
    ToggleFlashResult[] swigValues = ToggleFlashResult.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ToggleFlashResult swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ToggleFlashResult.class + " with value " + swigValue);
  }

  ToggleFlashResult() {
    this.swigValue = SwigNext.next++;
  }

  /**
   * Every constant here uses this constructor, so the counter only tracks the code after the last
   * one declared.
   */
  ToggleFlashResult(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  ToggleFlashResult(ToggleFlashResult swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  // Holds the running value counter, since enum constructors cannot touch the enum's own static fields
  private static class SwigNext {
    private static int next = 0;
  }
}
