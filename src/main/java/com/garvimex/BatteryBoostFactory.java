/*
 * Supplies BatteryBoostApi instances, and each call builds a new BatteryBoostManager over the
 * given Context.
 */
package com.garvimex;

import android.content.Context;

import com.garvimex.tools.BatteryBoostApi;
import com.garvimex.tools.BatteryBoostManager;

public final class BatteryBoostFactory {
    public static BatteryBoostApi createBatteryBoostApi(Context context) {
        return new BatteryBoostManager(context);
    }
}
