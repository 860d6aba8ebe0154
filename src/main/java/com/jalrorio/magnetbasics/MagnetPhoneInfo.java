package com.jalrorio.magnetbasics;

/**
 * A device that has (or will have) a backup. Its cloud folder is named
 * "&lt;folderuuid&gt;_&lt;GetPhoneTypeString(phoneType)&gt;" under the cloud root.
 */
public class MagnetPhoneInfo {
    public String folderuuid = "";
    public String phoneName = "";
    public PhoneType phoneType = PhoneType.UNKNOWN;
    public String lastBackup = "";
    public double usage_in_gb = -1;
    public String deviceid = "";
    public String udid = "";

    public MagnetPhoneInfo() {
    }

    /**
     * The name also serves as the folder id until a caller sets folderuuid.
     */
    public MagnetPhoneInfo(String name, PhoneType type) {
        phoneName = name;
        folderuuid = name;
        phoneType = type;
    }

    public MagnetPhoneInfo(MagnetPhoneInfo other) {
        folderuuid = other.folderuuid;
        phoneName = other.phoneName;
        phoneType = other.phoneType;
        lastBackup = other.lastBackup;
        usage_in_gb = other.usage_in_gb;
        deviceid = other.deviceid;
        udid = other.udid;
    }

    /**
     * Reads the type suffix of a cloud phone folder, ignoring case; anything else is UNKNOWN.
     */
    public static PhoneType GetPhoneType(String typeName) {
        if (typeName != null) {
            for (PhoneType type : PhoneType.values()) {
                if (GetPhoneTypeString(type).equalsIgnoreCase(typeName)) {
                    return type;
                }
            }
        }
        return PhoneType.UNKNOWN;
    }

    public static String GetPhoneTypeString(PhoneType type) {
        if (type == null) {
            return "Unknown";
        }
        switch (type) {
            case ANDROID:
                return "Android";
            case IPHONE:
                return "iPhone";
            case WIN8:
                return "Win8";
            default:
                return "Unknown";
        }
    }
}
