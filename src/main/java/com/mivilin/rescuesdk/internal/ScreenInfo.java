/*
 * Snapshot of display width, height and bit depth; RetainedMarker on the class means any of them
 * still at 0 is left out when serialized.
 */
package com.mivilin.rescuesdk.internal;

@RetainedMarker
@SerialKey("SCREEN")
public class ScreenInfo extends DeviceInfoBase {

    @SerialKey("WIDTH")
    int width;

    @SerialKey("HEIGHT")
    int height;

    @SerialKey("DEPTH")
    int depth;

    public static ScreenInfo fromDisplay(DisplayInfoProvider provider) {
        ScreenInfo retval = new ScreenInfo();
        DisplayInfo info = provider.getDisplayInfo();
        retval.width = info.getWidth();
        retval.height = info.getHeight();
        retval.depth = info.getBitsPerPixel();
        return retval;
    }
}
