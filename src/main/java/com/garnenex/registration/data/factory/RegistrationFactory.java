/*
 * Builds a Registration payload that pairs a User with the current device. The public constructor
 * wires a DefaultDeviceProvider and the application-wide CoreMetadata. createRegistration then
 * reads the stored activation token from that metadata and asks the device provider for the
 * device.
 */
package com.garnenex.registration.data.factory;

import android.content.Context;

import com.garnenex.base.data.contract.DefaultDeviceProvider;
import com.garnenex.base.data.contract.DeviceProvider;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.data.model.User;
import com.garnenex.common.util.Maybe;
import com.garnenex.registration.data.model.Registration;

public final class RegistrationFactory {
    private final DeviceProvider deviceSource;
    private CoreMetadata metadata;

    private RegistrationFactory(final DeviceProvider deviceSource, final CoreMetadata metadata) {
        this.deviceSource = deviceSource;
        this.metadata = metadata;
    }

    public RegistrationFactory(final Context context) {
        this(new DefaultDeviceProvider(context), CoreMetadata.getInstance(context.getApplicationContext()));
    }

    public final Registration createRegistration() {
        final Registration device = new Registration();

        final User data = new User();
        final Maybe<String> activationToken = this.metadata.getActivationToken();
        // The token is copied only when the Maybe holds a value; otherwise setToken is never
        // called on the new User.
        if (activationToken.hasValue()) data.setToken(activationToken.getValue());

        device.setUser(data);
        device.setDevice(deviceSource.getDevice());

        return device;
    }
}
