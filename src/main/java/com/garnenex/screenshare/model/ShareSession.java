/*
 * Pairs a share type with a key string. ShareType maps each type to the string value used as the
 * "type" intent extra, and back again through fromValue.
 */
package com.garnenex.screenshare.model;

public final class ShareSession {

  public final ShareType type;

  public final String key;

  public ShareSession(ShareType type, String key) {
    this.type = type;
    this.key = key;
  }

  public enum ShareType {
    DEVICE_SCREEN_SHARING("device_screen_sharing"),
    APP_SCREEN_SHARING("app_screen_sharing"),
    CAMERA_STREAMING("camera_streaming"),
    UNKNOWN("unknown");

    String value;

    ShareType(String value) {
      this.value = value;
    }

    // Unrecognised values, including "unknown", fall back to device screen sharing
    public static ShareType fromValue(String value) {
      // A switch on a String throws NullPointerException for null. Matching is case-sensitive, so
      // "camera_streaming" gives CAMERA_STREAMING while "Camera_Streaming" gives
      // DEVICE_SCREEN_SHARING.
      switch (value) {
        case "device_screen_sharing":
          return DEVICE_SCREEN_SHARING;
        case "app_screen_sharing":
          return APP_SCREEN_SHARING;
        case "camera_streaming":
          return CAMERA_STREAMING;
        default:
          return DEVICE_SCREEN_SHARING;
      }
    }

    public final String getValue() {
      return value;
    }
  }
}
