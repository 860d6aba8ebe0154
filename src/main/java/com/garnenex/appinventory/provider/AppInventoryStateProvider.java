/*
 * Contract for reporting a set of app install metadata. Inside this type the name Exception means
 * the nested checked wrapper, not java.lang.Exception.
 */
package com.garnenex.appinventory.provider;

import com.garnenex.appinventory.data.model.AppInstallMetadata;

import java.util.Set;

public interface AppInventoryStateProvider {

    Set<AppInstallMetadata> getAppMetadata() throws Exception;

    class Exception extends java.lang.Exception {

        public Exception(Throwable throwable) {
            super(throwable);
        }

    }

}
