package com.jalrorio.mediamagnet;

/**
 * Names under which the cloud back ends keep their settings in the key-value store.
 */
public final class CloudConstants {

    private CloudConstants() {
    }

    /**
     * The vendor name stored as "ActiveVendor" and used as the prefix of its settings.
     */
    public static String getCloudName(MagnetType type) {
        switch (type) {
            case DROP_BOX:
                return "Dropbox";
            case WESTERN_DIGITAL:
                return "WesternDigital";
            case ADrive:
                return "ADrive";
            case GOOGLE_DRIVE:
                return "GoogleDrive";
            case ONE_DRIVE:
                return "OneDrive";
            case AMAZON_S3:
                return S3Backend.MAGNETTYPE_AMAZONS3;
            case AMAZON_CLOUD:
                return "AmazonCloud";
            default:
                return "Unknown";
        }
    }

    /**
     * The key of one vendor setting, e.g. "GoogleDrive-OAUTH-CLIENT-ID".
     */
    public static String wrapperKey(MagnetType type, String name) {
        return getCloudName(type) + "-" + name;
    }
}
