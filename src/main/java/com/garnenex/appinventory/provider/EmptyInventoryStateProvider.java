/*
 * Reports no apps: each call returns a new empty set and never throws the state provider's
 * exception.
 */
package com.garnenex.appinventory.provider;

import com.garnenex.appinventory.data.model.AppInstallMetadata;

import java.util.HashSet;
import java.util.Set;

public final class EmptyInventoryStateProvider implements AppInventoryStateProvider {

    @Override
    public Set<AppInstallMetadata> getAppMetadata() {
        return new HashSet<>();
    }

}
