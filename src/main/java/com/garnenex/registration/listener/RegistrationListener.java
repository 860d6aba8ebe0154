/*
 * Callbacks for the manual registration flow: a carrier was chosen, or an account step was
 * finished or skipped. The account callbacks carry a Callback<Void> for the listener to answer
 * through.
 */
package com.garnenex.registration.listener;

import com.garnenex.common.util.Callback;
import com.garnenex.registration.data.model.AccountInfo;
import com.garnenex.registration.data.model.CarrierSelectionItem;

public interface RegistrationListener {
    void OnCarrierSelected(CarrierSelectionItem carrierSelectionItem);
    void OnAccountFinished(AccountInfo accountInfo, boolean isCarrierAccountSetValid, Callback<Void> callback);
    void OnAccountSkipped(AccountInfo accountInfo, Callback<Void> callback);
}
