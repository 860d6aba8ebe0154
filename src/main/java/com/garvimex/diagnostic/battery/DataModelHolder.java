/*
 * Mutable holder exposing a single DataModelProvider through a public field.
 */
package com.garvimex.diagnostic.battery;

import com.garvimex.alerts.data.provider.DataModelProvider;

public final class DataModelHolder {
    public DataModelProvider provider;

    public DataModelHolder(DataModelProvider provider) {
        this.provider = provider;
    }
}
