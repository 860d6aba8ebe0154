/*
 * Exposes one boost per device setting plus bulk boost and unboost; the screen brightness and
 * screen timeout boosts report their status paired with an Integer and a Long respectively.
 */
package com.garvimex.tools;

import android.support.v4.util.Pair;

public interface BatteryBoostApi {

    BatteryBoost<BatteryBoost.Status> getBluetooth();

    BatteryBoost<Pair<BatteryBoost.Status, Integer>> getScreenBrightness();

    BatteryBoost<BatteryBoost.Status> getSilentMode();

    BatteryBoost<Pair<BatteryBoost.Status, Long>> getScreenTimeout();

    BatteryBoost<BatteryBoost.Status> getWiFi();

    void boostAll();

    void unboostAll();

}
