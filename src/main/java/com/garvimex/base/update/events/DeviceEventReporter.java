package com.garvimex.base.update.events;

import android.content.Context;
import android.support.annotation.CallSuper;

import com.garnenex.common.helper.LogHelper;
import com.garvimex.alerts.data.dao.DeviceEventDao;
import com.garvimex.alerts.data.model.BatteryInfo;
import com.garvimex.alerts.data.provider.BatteryDataProvider;
import com.garvimex.base.data.DataAccess;
import com.garvimex.base.data.device.NetworkStateReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parent class to Device Events from the local device.
 * This base class fills in additional information common to most events, such as
 * network information.
 *
 * @hide
 */
public abstract class DeviceEventReporter {
    private static final LogHelper logger = new LogHelper(DeviceEventReporter.class.getSimpleName());

    protected Context context;
    protected DeviceEventDao eventDao;
    protected NetworkStateReader networkProvider;
    protected BatteryDataProvider batteryProvider;

    /**
     * Builds the default collaborators from the given context. Subclasses can only use this
     * constructor, because the full one is private.
     */
    protected DeviceEventReporter(Context context) {
        this(context,
                DataAccess.createDeviceEventDao(),
                new NetworkStateReader(context),
                new BatteryDataProvider(context)
        );
    }

    private DeviceEventReporter(Context context, DeviceEventDao eventDao, NetworkStateReader networkProvider, BatteryDataProvider batteryProvider) {
        this.context = context;
        this.eventDao = eventDao;
        this.networkProvider = networkProvider;
        this.batteryProvider = batteryProvider;
    }

    /**
     * Subclasses that override this must call super so the network and charger fields are kept.
     */
    @CallSuper
    protected JSONObject buildExtras() throws JSONException {
        JSONObject extras = new JSONObject();

        // Attach the type of the active network
        extras.put("active_network_type", networkProvider.getNetworkState().type);

        // Attach charger type
        BatteryInfo currentBatteryInfo = batteryProvider.getCurrentBatteryInfo();
        // The charger type is left out when no battery info is available.
        if (currentBatteryInfo != null) {
            extras.put("charger_type", currentBatteryInfo.getCharger());
        }

        return extras;
    }

    /**
     * Records the device event with additional info, falling back to
     * an event without extras if they can't be built.
     */
    protected final void reportEvent(String eventType) {
        try {
            eventDao.createDeviceEvent(eventType, buildExtras());
        } catch (JSONException e) {
            logger.error("Failed to create extras for " + eventType, e);
            eventDao.createDeviceEvent(eventType);
        }
    }
}
