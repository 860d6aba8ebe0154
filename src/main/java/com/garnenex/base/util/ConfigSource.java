/*
 * Key-based config lookup whose typed getters declare the source's own exception type T.
 */
package com.garnenex.base.util;

public interface ConfigSource<T extends Throwable> {
  boolean containsKey(String key);
  int getInt(String key) throws T;
  String getString(String key) throws T;
}
