/*
 * Extends the Samsung Nougat adapter for a ten-int setBatteryStateLocked. The extra values are an
 * online state from the intent and a current event read from the current history item of
 * statsImpl. Registering under setBatteryStateLocked10 matches the ten-argument call, so the
 * cached method is used. Both extra readers report problems and fall back to 0 or to a literal
 * intent key, rather than throwing.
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

import java.io.File;
import java.lang.reflect.Field;

public class SamsungS8NougatBatteryStatsProxy extends SamsungNougatBatteryStatsProxy {

    public SamsungS8NougatBatteryStatsProxy(Context applicationContext) throws ClassNotFoundException {
        super(applicationContext);
    }

    public SamsungS8NougatBatteryStatsProxy(Context applicationContext, File statsFile) throws ClassNotFoundException {
        super(applicationContext, statsFile);
    }

    public SamsungS8NougatBatteryStatsProxy(Context ctx, Parcel parcel) throws ClassNotFoundException {
        super(ctx, parcel);
    }

    @Override
    public final void addSetBatteryStateMethod() throws NoSuchMethodException {
        // Final, so no subclass can change the ten-int signature that setBatteryState depends on.
        registerMethod("setBatteryStateLocked", int.class, int.class,
                int.class, int.class, int.class, int.class, int.class,
                int.class, int.class, int.class);
    }

    /**
     * Invoke BatteryStatsImpl#setBatteryState with the current values in intent
     */
    @Override
    public void setBatteryState(Intent intent) {
        BatteryStatsIntentData batteryStateExtras = new BatteryStatsIntentData(intent, new AndroidVersion());

        // Argument order must match the registered signature: seven intent values, the misc event,
        // the online state, then the current event.
        callSafely("setBatteryStateLocked", statsImpl, batteryStateExtras.status,
                batteryStateExtras.health,
                batteryStateExtras.plugType, batteryStateExtras.level,
                batteryStateExtras.temp, batteryStateExtras.volt,
                batteryStateExtras.chargeUAh, readMiscEvent(intent),
                readOnlineState(intent), readCurrentSecBatteryEvent());
    }

    /**
     * Reads the online extra through the key held in BatteryManager.EXTRA_ONLINE. A missing or
     * inaccessible field falls back to the literal key online and is reported, and a missing extra
     * gives 0.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static int readOnlineState(Intent intent) {
        try {
            Field field = BatteryManager.class.getField("EXTRA_ONLINE");
            String key = (String) field.get(null);
            return intent.getIntExtra(key, 0);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            int online = intent.getIntExtra("online", 0);
            BugTracker.report(
                    "Expected samsung S8 7.0 only field BatteryManager.EXTRA_ONLINE has " +
                            "moved or become otherwise inaccessible", e);
            return online;
        }
    }

    /**
     * @return a "batterySecCurrentEvent" field from android.os.BatteryStats.HistoryItem
     */
    private int readCurrentSecBatteryEvent() {
        int currentSecBatteryEvent = 0;
        try {
            // getDeclaredField finds mHistoryCur only if it is declared on proxiedClass itself,
            // not on a superclass. setAccessible is needed because the field is not public.
            Field historyCurField = proxiedClass.getDeclaredField("mHistoryCur");
            historyCurField.setAccessible(true);
            Object mHistoryCur = historyCurField.get(statsImpl);

            // HistoryItem is loaded through the same loader used for proxiedClass.
            Class historyItemClass = classLoader.loadClass("android.os.BatteryStats$HistoryItem");
            Field batteryCurEventField = historyItemClass.getField("batterySecCurrentEvent");
            // The short field is widened to int. If one of the caught reflection errors occurs,
            // the initial 0 is returned.
            currentSecBatteryEvent = batteryCurEventField.getShort(mHistoryCur);
        } catch (NoSuchFieldException e) {
            BugTracker.report("Error getting the S8 specific \"currentSecBatteryEvent\" with reflection", e);
        } catch (ClassNotFoundException e) {
            BugTracker.report("Error getting the S8 specific \"currentSecBatteryEvent\" with reflection", e);
        } catch (IllegalAccessException e) {
            BugTracker.report("Error getting the S8 specific \"currentSecBatteryEvent\" with reflection", e);
        }

        return currentSecBatteryEvent;
    }

}
