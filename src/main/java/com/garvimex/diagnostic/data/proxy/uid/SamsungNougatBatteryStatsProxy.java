/*
 * Adapts the Nougat battery stats proxy to a setBatteryStateLocked that takes eight ints, the last
 * being a misc event value from the battery intent. setBatteryState parses the first seven values
 * from the intent through BatteryStatsIntentData. It passes them with the misc event in one
 * reflective call on statsImpl. The registered key, setBatteryStateLocked8, matches the key that
 * call computes, so the cached method is used, and failures are logged rather than thrown.
 */
package com.garvimex.diagnostic.data.proxy.uid;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Parcel;

import com.garnenex.common.util.BugTracker;
import com.garvimex.base.helper.AndroidVersion;
import com.garvimex.diagnostic.data.proxy.BatteryStatsIntentData;
import com.garvimex.diagnostic.data.proxy.NougatBatteryStatsProxy;

import java.io.File;
import java.lang.reflect.Field;

public class SamsungNougatBatteryStatsProxy extends NougatBatteryStatsProxy {
    public SamsungNougatBatteryStatsProxy(Context applicationContext) throws ClassNotFoundException {
        super(applicationContext);
    }

    public SamsungNougatBatteryStatsProxy(Context applicationContext, File statsFile) throws ClassNotFoundException {
        super(applicationContext, statsFile);
    }

    public SamsungNougatBatteryStatsProxy(Context ctx, Parcel parcel) throws ClassNotFoundException {
        super(ctx, parcel);
    }

    @Override
    public void addSetBatteryStateMethod() throws NoSuchMethodException {
        registerMethod("setBatteryStateLocked", int.class, int.class,
                int.class, int.class, int.class, int.class, int.class, int.class);
    }

    /**
     * Invoke BatteryStatsImpl#setBatteryState with the current values in intent
     */
    @Override
    public void setBatteryState(Intent intent) {
        // The extras are parsed fresh from this intent on every call.
        BatteryStatsIntentData batteryStateExtras = new BatteryStatsIntentData(intent, new AndroidVersion());

        callSafely("setBatteryStateLocked", statsImpl, batteryStateExtras.status,
                batteryStateExtras.health,
                batteryStateExtras.plugType, batteryStateExtras.level,
                batteryStateExtras.temp, batteryStateExtras.volt,
                batteryStateExtras.chargeUAh, readMiscEvent(intent));
    }

    /**
     * The extra's key is read from a BatteryManager field by reflection, since code built against
     * the public SDK cannot name it directly. A missing extra gives 0.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected static int readMiscEvent(Intent intent) {
        try {
            Field field = BatteryManager.class.getField("EXTRA_MISC_EVENT");
            String key = (String) field.get(null);
            return intent.getIntExtra(key, 0);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            // If the field is missing or inaccessible, the literal key misc_event is read instead
            // and the problem is reported.
            int miscEvent = intent.getIntExtra("misc_event", 0);
            // We're just being defensive here.  This should not happen
            BugTracker.report(
                    "Expected samsung only field BatteryManager.EXTRA_MISC_EVENT has " +
                            "moved or become otherwise inaccessible", e);
            return miscEvent;
        }

    }

}
