/*
 * Exposes a string map as a config source and reports bad integers through its own nested checked
 * exception.
 */
package com.garnenex.base.util;

import java.util.Map;

public final class StringMapContainer implements ConfigSource<StringMapContainer.Exception> {
  private final Map<String, String> map;

  public StringMapContainer(Map<String, String> map) {
    this.map = map;
  }

  @Override
  public boolean containsKey(String key) {
    return map.containsKey(key);
  }

  @Override
  public int getInt(String key) throws Exception {
    try {
      // A missing key gives null, which parseInt rejects with NumberFormatException, so both
      // missing and non-numeric values surface as the nested Exception.
      return Integer.parseInt(map.get(key));
    } catch (NumberFormatException ex) {
      throw new Exception(ex);
    }
  }

  @Override
  public String getString(String key) throws Exception {
    // Returns null for a missing key rather than throwing.
    return map.get(key);
  }

  /**
   * Inside this class the simple name Exception refers to this nested type, not to
   * java.lang.Exception.
   */
  public static class Exception extends java.lang.Exception {
    public Exception(Throwable cause) {
      super(cause);
    }
  }

}
