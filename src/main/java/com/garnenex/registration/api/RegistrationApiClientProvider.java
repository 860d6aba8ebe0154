/*
 * Contract for the registration backend calls, with RegistrationApiClient as the implementation
 * shown. MetricsUploader depends only on this interface, so any implementation can be passed to
 * its public constructor. The methods declare no checked exceptions and report outcomes through
 * return values.
 */
package com.garnenex.registration.api;

import com.garnenex.registration.data.model.CarrierSelectionItem;
import com.garnenex.registration.data.model.DeviceResponse;
import com.garnenex.registration.data.model.Precheck;
import com.garnenex.registration.data.model.PrecheckResponse;
import com.garnenex.registration.data.model.Registration;
import com.garnenex.tips.diagnostics.EventReport;

import java.util.List;

public interface RegistrationApiClientProvider {
    List<CarrierSelectionItem> getCarrierSelections();

    DeviceResponse register(Registration registrationInfo);

    DeviceResponse reconnect(Registration registrationInfo);

    PrecheckResponse precheck(Precheck request);

    boolean uploadMetrics(EventReport eventReport);

    boolean isTelephonyEnabled();

    boolean isDebugEnabled();

    public static class Exception extends java.lang.Exception {
    }
}
