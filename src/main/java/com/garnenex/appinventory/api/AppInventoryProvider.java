package com.garnenex.appinventory.api;

import com.garnenex.appinventory.data.model.AppIdentificationList;
import com.garnenex.appinventory.data.model.AppInventoryAppListResponse;
import com.garnenex.appinventory.data.model.AppInventoryList;
import com.garnenex.appinventory.data.model.InventoryDiff;

/**
 * The server's side of the app inventory.
 */
public interface AppInventoryProvider {

    /**
     * @return the apps the server holds for this device
     */
    AppInventoryList getAppInventory() throws Exception;

    /**
     * Sends the change since the last known inventory.
     *
     * @return the server's answer for each app it knows
     */
    AppInventoryAppListResponse sendInventoryDiff(InventoryDiff diff) throws Exception;

    /**
     * Sends the details of apps the server asked to identify.
     *
     * @return the classification of each identified app
     */
    AppInventoryAppListResponse identifyApps(AppIdentificationList apps) throws Exception;

    /**
     * Shares its simple name with java.lang.Exception, so inside this interface "Exception" means
     * this nested type.
     */
    class Exception extends java.lang.Exception {

        public Exception(String message) {
            super(message);
        }

        public Exception(Throwable throwable) {
            super(throwable);
        }
    }
}
