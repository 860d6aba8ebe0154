/*
 * Plain holder for a file type and an on/off flag; the constructor always sets the flag.
 */
package com.jalrorio.mobilemagnet;

public class ContentTypeSettings {
    public HLMobileMagnetPlugin.HLFileType ContentType;
    public boolean setOn = true;

    public ContentTypeSettings(HLMobileMagnetPlugin.HLFileType contentType, boolean isOn) {
        ContentType = contentType;
        setOn = isOn;
    }
}
