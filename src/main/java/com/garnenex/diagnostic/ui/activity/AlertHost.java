/*
 * Exposes the alert manager and storage usage controller that a hosting activity shares.
 */
package com.garnenex.diagnostic.ui.activity;

import com.garnenex.diagnostic.alerts.AlertManager;
import com.garnenex.storage.manager.usage.controller.StorageUsageController;

public interface AlertHost {

    AlertManager getAlertUseCase();
    StorageUsageController getUsageStorage();
}
