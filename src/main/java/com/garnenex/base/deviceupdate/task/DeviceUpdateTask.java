package com.garnenex.base.deviceupdate.task;

import android.content.Context;

import com.garnenex.base.api.DeviceUpdateApi;
import com.garnenex.base.api.DeviceUpdateProvider;
import com.garnenex.base.data.dao.KeyValueDao;
import com.garnenex.base.data.model.DeviceUpdateRequest;
import com.garnenex.base.data.model.DeviceUpdateResponse;
import com.garnenex.base.deviceupdate.callback.ActionCallback;
import com.garnenex.base.deviceupdate.callback.AppEvent;
import com.garnenex.base.deviceupdate.module.DeviceModule;
import com.garnenex.base.helper.ListenerAccess;
import com.garnenex.base.helper.ListenerRegistry;
import com.garnenex.base.util.CrashReporter;

/**
 * One device update (check-in): every registered DeviceModule adds its part to the request, the
 * request goes to the server, and every ActionCallback applies the response. When the update
 * fails every AppEvent records the failure; when the server says the account was erased, the
 * stored metadata is wiped. Runs on the calling thread.
 */
public class DeviceUpdateTask {
    private final Context context;
    private final ListenerAccess listeners;
    private final DeviceUpdateProvider provider;

    private DeviceUpdateTask(Context context, ListenerAccess listeners, DeviceUpdateProvider provider) {
        this.context = context;
        this.listeners = listeners;
        this.provider = provider;
    }

    /**
     * A task with the listeners of the process-wide registry.
     */
    public static DeviceUpdateTask create(Context context) {
        return create(context, ListenerRegistry.getInstance());
    }

    public static DeviceUpdateTask create(Context context, ListenerAccess listeners) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new DeviceUpdateTask(appContext, listeners, new DeviceUpdateApi(appContext));
    }

    public void run() {
        DeviceUpdateRequest request = new DeviceUpdateRequest();
        for (DeviceModule module : listeners.getListeners()) {
            module.updateRequest(context, request);
        }

        DeviceUpdateResponse response;
        try {
            response = provider.updateDevice(request);
        } catch (DeviceUpdateProvider.AccountErasedException e) {
            CrashReporter.getInstance().logError("Device update: the account is erased", e);
            new KeyValueDao(context).clean();
            return;
        } catch (DeviceUpdateProvider.DeviceUpdateException e) {
            CrashReporter.getInstance().logError("Device update failed", e);
            recordFailure();
            return;
        }

        if (response == null) {
            recordFailure();
            return;
        }
        for (ActionCallback callback : listeners.getCallbacks()) {
            callback.applyResponse(context, response);
        }
    }

    private void recordFailure() {
        for (AppEvent event : listeners.getEvents()) {
            event.recordFailure();
        }
    }
}
