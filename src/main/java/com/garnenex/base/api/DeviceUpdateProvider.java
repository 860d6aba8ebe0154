/*
 * Contract for pushing a device update, with two checked failures: the general
 * DeviceUpdateException and AccountErasedException for an erased account.
 */
package com.garnenex.base.api;

import com.garnenex.base.data.model.DeviceUpdateRequest;
import com.garnenex.base.data.model.DeviceUpdateResponse;

public interface DeviceUpdateProvider {
    class DeviceUpdateException extends Exception {
        public DeviceUpdateException(String s) {
            super(s);
        }

        public DeviceUpdateException(Exception e) {
            super(e);
        }
    }

    class AccountErasedException extends Exception {
        /**
         * The constructor is package-private, so only classes in com.garnenex.base.api can create
         * this exception, though any caller can catch it.
         */
        AccountErasedException(String s) {
            super(s);
        }
    }

    DeviceUpdateResponse updateDevice(final DeviceUpdateRequest request)
            throws DeviceUpdateException, AccountErasedException;
}
