/*
 * Supplies string resource ids for the store locator title and summary, plus the alert for opening
 * it externally.
 */
package com.garnenex.protection.model;

import android.support.annotation.StringRes;

import com.garnenex.protection.provider.ExternalAlert;

public interface StoreLocatorInfo {
    @StringRes
    int getTitleRes();
    @StringRes
    int getSummaryRes();
    ExternalAlert getExternalAlert();
}
