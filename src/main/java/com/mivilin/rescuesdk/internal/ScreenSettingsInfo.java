/*
 * Captures the screen-off timeout and auto-brightness state from ScreenSettings. Without
 * RetainedMarker every field is written, including a zero timeout. brightness renders through
 * EnumEntry as "Enabled" or "Disabled", and fromSettings leaves autoBrightnessRw at its initial
 * "RW".
 */
package com.mivilin.rescuesdk.internal;

@SerialKey("SCREEN")
public class ScreenSettingsInfo extends DeviceInfoBase {

    @SerialKey("TIMEOUT")
    long timeout;

    @SerialKey("AUTOBRIGHTNESS")
    BrightnessMode brightness;

    @SerialKey("AUTOBRIGHTNESSRW")
    String autoBrightnessRw = "RW";

    public static ScreenSettingsInfo fromSettings(ScreenSettings provider) {
        ScreenSettingsInfo retval = new ScreenSettingsInfo();
        retval.brightness = BrightnessMode.fromFlag(provider.isAutoBrightness());
        retval.timeout = provider.getScreenOffTimeout();
        return retval;
    }

    public enum BrightnessMode implements Nameable {
        ENABLED {

            @Override
            public final String getName() {
                return "Enabled";
            }
        },
        DISABLED {

            @Override
            public final String getName() {
                return "Disabled";
            }
        };

        public static BrightnessMode fromFlag(boolean value) {
            return value ? ENABLED : DISABLED;
        }
    }
}
