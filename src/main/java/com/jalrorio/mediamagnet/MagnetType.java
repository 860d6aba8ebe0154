/*
 * Enumerates the supported cloud storage services with stable integer codes, converts codes back
 * with fromInt (unknown codes become UNKNOWN) and names an icon for each service.
 */
package com.jalrorio.mediamagnet;

public enum MagnetType {
    UNKNOWN(0),
    DROP_BOX(1),
    WESTERN_DIGITAL(2),
    ADrive(3),
    GOOGLE_DRIVE(4),
    ONE_DRIVE(5),
    AMAZON_S3(6),
    AMAZON_CLOUD(7);

    private final int magnetType;

    private MagnetType(int t) {
        this.magnetType = t;
    }

    public final int getMediaTypeValue() {
        return this.magnetType;
    }

    public static MagnetType fromInt(int i){
        for (MagnetType mt : values()) {
            if(mt.getMediaTypeValue() == i) {
                return mt;
            }
        }
        return UNKNOWN;
    }

    /**
     * Compares the stored code with each constant's ordinal, which works only while every code
     * equals its declaration position; UNKNOWN and WESTERN_DIGITAL get an empty name.
     */
    public final String getIconName() {
        if (this.magnetType == AMAZON_S3.ordinal()) return "dropbox_icon";
        if (this.magnetType == AMAZON_CLOUD.ordinal()) return "dropbox_icon";
        if (this.magnetType == DROP_BOX.ordinal()) return "dropbox_icon";
        if (this.magnetType == GOOGLE_DRIVE.ordinal()) return "googledrive_icon";
        if (this.magnetType == ADrive.ordinal()) return "adrive_icon";
        if (this.magnetType == ONE_DRIVE.ordinal()) return "onedrive_icon";
        return "";
    }

}
