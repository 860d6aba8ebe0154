package com.garnenex.appinventory.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Set;

/**
 * The change between the inventory last known to the server and the apps installed now, as sent to
 * the server: the confidence hashes added and removed, the hash of the last known inventory, the
 * install metadata of the added apps, and whether the whole inventory is sent.
 */
public final class InventoryDiff {

    @JsonProperty("added")
    public final Set<String> added;

    @JsonProperty("removed")
    public final Set<String> removed;

    @JsonProperty("inventory_hash")
    public final String inventoryHash;

    @JsonProperty("metadata")
    public final HashMap<String, AppInstallMetadata> metadata;

    @JsonProperty("full_inventory")
    public final boolean fullInventory;

    public InventoryDiff(Set<String> added, Set<String> removed, String inventoryHash,
                         HashMap<String, AppInstallMetadata> metadata, boolean fullInventory) {
        this.added = added;
        this.removed = removed;
        this.inventoryHash = inventoryHash;
        this.metadata = metadata;
        this.fullInventory = fullInventory;
    }

    /**
     * A full inventory is always sent; otherwise only when an app was added or removed.
     */
    @JsonIgnore
    public boolean hasChanges() {
        return fullInventory || !added.isEmpty() || !removed.isEmpty();
    }
}
