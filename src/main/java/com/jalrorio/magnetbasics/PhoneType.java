package com.jalrorio.magnetbasics;

/**
 * Platform of a backed-up device. The native device records carry it as 1 to 3 (see
 * HasJava.String2DeviceType); cloud folder names carry its name (MagnetPhoneInfo.GetPhoneTypeString).
 */
public enum PhoneType {
    UNKNOWN,
    ANDROID,
    IPHONE,
    WIN8
}
