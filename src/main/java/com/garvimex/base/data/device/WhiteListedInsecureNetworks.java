/*
 * A whitelist stored under its own key inside the store's shared whitelist JSON object.
 */
package com.garvimex.base.data.device;

import com.garvimex.base.data.feature.FileKeyValueDao;

public final class WhiteListedInsecureNetworks extends WhiteListedItems {
    public WhiteListedInsecureNetworks(FileKeyValueDao store) {
        super(store, "whiteListed_insecure_networks");
    }
}
