/*
 * Maps the integer codes 0 to 3 onto four constants, each keeping its code in swigValue; swigValue
 * reads a constant's code and swigToEnum turns a code back into its constant.
 */
package com.mivilin.mediaclientlibjava;

public enum UserExperienceEventType {
  UXUndefined(0),
  TCPConnection(1),
  PacketLoss(2),
  LowResolution(3);

  public final int swigValue() {
    return this.swigValue;
  }

  public static UserExperienceEventType swigToEnum(int value) {
    UserExperienceEventType[] enumConstants = UserExperienceEventType.class.getEnumConstants();
    // Fast path for codes that equal their declaration index: for example 2 hits index 2,
    // PacketLoss, whose code is 2, so no scan is needed.
    if ((value < enumConstants.length) && (value >= 0) && (enumConstants[value].swigValue == value)) {
      return enumConstants[value];
    } else {
      // Otherwise every constant is scanned; an unmatched code such as -1 or 7 falls through to
      // the exception.
      UserExperienceEventType[] constants = enumConstants;
      int i = enumConstants.length;
      for (int j = 0; j < i; j++) {
        UserExperienceEventType type = constants[j];
        if (type.swigValue == value) {
          return type;
        }
      }
    }
    throw new IllegalArgumentException("No enum " + UserExperienceEventType.class + " with value " + value);
  }

  private UserExperienceEventType() {
    // The running counter lives in a nested class because enum constructors cannot read the enum's
    // own non-constant static fields.
    this.swigValue = UserExperienceEventType.SwigNext.next++;
  }

  private UserExperienceEventType(int swigValue) {
    this.swigValue = swigValue;
    // Sets the counter past this code, so a later no-argument constant would get the next number,
    // e.g. 4 after LowResolution.
    UserExperienceEventType.SwigNext.next = 1 + swigValue;
  }

  private UserExperienceEventType(UserExperienceEventType type) {
    this.swigValue = type.swigValue;
    UserExperienceEventType.SwigNext.next = 1 + this.swigValue;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
