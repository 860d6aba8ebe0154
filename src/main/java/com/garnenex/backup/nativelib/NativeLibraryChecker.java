/*
 * Single-method check for whether the native backup library is present; NativeLibraryDetector
 * implements it.
 */
package com.garnenex.backup.nativelib;

public interface NativeLibraryChecker {
    boolean isNativeLibPresent();
}
