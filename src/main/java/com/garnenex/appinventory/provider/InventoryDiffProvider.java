/*
 * Produces an inventory diff, failing with the state provider's checked exception.
 */
package com.garnenex.appinventory.provider;

import com.garnenex.appinventory.data.model.InventoryDiff;

public interface InventoryDiffProvider {

    InventoryDiff getDiff() throws AppInventoryStateProvider.Exception;

}
