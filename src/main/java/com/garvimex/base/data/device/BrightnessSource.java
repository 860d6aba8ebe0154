/*
 * Supplies the screen's brightness mode and brightness level as integers.
 */
package com.garvimex.base.data.device;

public interface BrightnessSource {

    int getBrightnessMode();

    int getBrightness();
}
