package com.garnenex.registration;

import android.content.Context;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.KeyValueDao;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.data.model.Device;
import com.garnenex.base.data.model.User;
import com.garnenex.common.util.Callback;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.common.util.StringUtils;
import com.garnenex.registration.api.RegistrationApiClient;
import com.garnenex.registration.api.RegistrationApiClientProvider;
import com.garnenex.registration.data.factory.RegistrationFactory;
import com.garnenex.registration.data.model.AccountInfo;
import com.garnenex.registration.data.model.CarrierSelectionItem;
import com.garnenex.registration.data.model.DeviceResponse;
import com.garnenex.registration.data.model.Precheck;
import com.garnenex.registration.data.model.PrecheckResponse;
import com.garnenex.registration.data.model.Registration;
import com.garnenex.registration.ui.fragment.CarrierSelectFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the registration of this device: the precheck, the account and device sent to the server,
 * the carrier choice, and what the server answers stored in CoreMetadata. The asynchronous forms
 * work on a background thread and complete their callback with the result.
 */
public final class RegistrationManager {

    private final Context context;
    private final CoreMetadata metadata;
    private final KeyValueDao config;
    private final RegistrationApiClientProvider apiClient;
    private final Registration registration;
    private volatile List<CarrierSelectionItem> carriers = new ArrayList<>();

    private RegistrationManager(Context context, CoreMetadata metadata, KeyValueDao config,
                                RegistrationApiClientProvider apiClient, Registration registration) {
        this.context = context;
        this.metadata = metadata;
        this.config = config;
        this.apiClient = apiClient;
        this.registration = registration;
    }

    /**
     * A manager with a new registration for this device, built from what is stored now.
     */
    public static RegistrationManager create(Context context) {
        Context appContext = context.getApplicationContext();
        return new RegistrationManager(appContext,
                CoreMetadata.getInstance(appContext),
                CoreDatabase.getInstance(appContext).getConfigDao(),
                new RegistrationApiClient(appContext),
                new RegistrationFactory(appContext).createRegistration());
    }

    public Registration getRegistration() {
        return registration;
    }

    public boolean isRegistered() {
        return metadata.isRegistered();
    }

    public String getDeviceId() {
        return metadata.getDeviceId();
    }

    public String getUserId() {
        return metadata.getUserId();
    }

    /**
     * True once the device knows its tenant, from the precheck, the server's answer or the
     * carrier the user chose.
     */
    public boolean isTenantReady() {
        return StringUtils.notEmpty(metadata.getTenantId());
    }

    /**
     * True while the carrier screen has been shown and no carrier has been chosen yet.
     */
    public boolean isCarrierConfirmed() {
        return Boolean.parseBoolean(
                config.readValue(CarrierSelectFragment.CARRIER_SELECTION_LOADED_AND_NO_CARRIER_CONFIRMED));
    }

    /**
     * Puts what the user typed into the registration; a null field leaves its value as it is. The
     * line number is also stored as the device's override, so a later registration sends it too.
     */
    public void updateAccount(AccountInfo accountInfo) {
        User user = registration.getUser();
        if (accountInfo.email != null) {
            user.setEmail(accountInfo.email);
        }
        if (accountInfo.password != null) {
            user.setPassword(accountInfo.password);
        }
        if (accountInfo.lineNumber != null) {
            metadata.setLineNumberOverride(accountInfo.lineNumber);
            registration.getDevice().lineNumberOverride = accountInfo.lineNumber;
        }
    }

    /**
     * Registers a new account with this device, and stores the device the server returns.
     */
    public DeviceResponse registerDevice() {
        DeviceResponse response = apiClient.register(registration);
        store(response);
        return response;
    }

    public void registerDeviceAsync(final Callback<DeviceResponse> callback) {
        run(callback, new Work<DeviceResponse>() {
            @Override
            public DeviceResponse run() {
                return registerDevice();
            }
        });
    }

    /**
     * Signs in to an existing account with the registration's email and password and adds this
     * device to it.
     */
    public void fetchDeviceAsync(final Callback<DeviceResponse> callback) {
        run(callback, new Work<DeviceResponse>() {
            @Override
            public DeviceResponse run() {
                DeviceResponse response = apiClient.reconnect(registration);
                store(response);
                return response;
            }
        });
    }

    /**
     * Asks the server whether it takes this device; completes with false when it does not or
     * cannot be reached. A tenant the server names is stored.
     */
    public void precheckAsync(final Callback<Boolean> callback) {
        run(callback, new Work<Boolean>() {
            @Override
            public Boolean run() {
                PrecheckResponse response = apiClient.precheck(new Precheck(context));
                if (response.getTenantId() > 0) {
                    metadata.setTenantId(response.getTenantId());
                }
                return !"failed".equals(response.getStatus());
            }
        });
    }

    /**
     * Loads the carriers the user can choose from, where this build lets the user choose one;
     * completes with whether there are any.
     */
    public void checkCarriersAsync(final Callback<Boolean> callback) {
        run(callback, new Work<Boolean>() {
            @Override
            public Boolean run() {
                List<CarrierSelectionItem> loaded = apiClient.isTelephonyEnabled() || apiClient.isDebugEnabled()
                        ? apiClient.getCarrierSelections() : new ArrayList<CarrierSelectionItem>();
                carriers = new ArrayList<>(loaded);
                return !carriers.isEmpty();
            }
        });
    }

    /**
     * The carriers checkCarriersAsync loaded last.
     */
    public List<CarrierSelectionItem> getCarriers() {
        return new ArrayList<>(carriers);
    }

    /**
     * Takes the chosen carrier's tenant as the device's tenant and ends the carrier step; the
     * device update sends the tenant to the server. Completes with the chosen carrier.
     */
    public void selectCarrierAsync(final CarrierSelectionItem item, final Callback callback) {
        run(callback, new Work<CarrierSelectionItem>() {
            @Override
            public CarrierSelectionItem run() {
                metadata.setTenantId(item.tenantId);
                config.putString(CarrierSelectFragment.CARRIER_SELECTION_LOADED_AND_NO_CARRIER_CONFIRMED,
                        Boolean.toString(false));
                return item;
            }
        });
    }

    /**
     * Stores a registered device: its id and key, and the account's id, email and tenant.
     */
    private void store(DeviceResponse response) {
        if (!response.getDevice().hasValue()) {
            return;
        }
        Device device = response.getDevice().getValue();
        metadata.setDeviceId(device.id);
        metadata.setApiKey(device.apiKey);
        User user = device.getUser();
        if (user != null) {
            metadata.setUserId(user.getId());
            if (StringUtils.notEmpty(user.getEmail())) {
                metadata.setEmail(user.getEmail());
            }
            if (user.getTenantId() > 0) {
                metadata.setTenantId(user.getTenantId());
            }
        }
    }

    private interface Work<T> {
        T run();
    }

    @SuppressWarnings("unchecked")
    private static <T> void run(final Callback callback, final Work<T> work) {
        new ParallelAsyncTask<Void, Void, T>() {
            @Override
            protected T doInBackground(Void... params) {
                return work.run();
            }

            @Override
            protected void onPostExecute(T result) {
                callback.complete(result);
            }
        }.executeInParallel();
    }
}
