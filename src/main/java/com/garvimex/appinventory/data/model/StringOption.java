/*
 * Holds two optional strings: each factory sets one side and leaves the other null.
 */
package com.garvimex.appinventory.data.model;

public class StringOption {

  public String leftValue = null;
  public String rightValue = null;

  /**
   * Private, so callers must use the two factories; a null argument keeps the field's null
   * default.
   */
  private StringOption(String left, String right) {
    if (left != null) {
      leftValue = left;
    }
    if (right != null) {
      rightValue = right;
    }
  }

  public static StringOption ofLeft(String value) {
    return new StringOption(value, null);
  }

  public static StringOption ofRight(String value) {
    return new StringOption(null, value);
  }
}
