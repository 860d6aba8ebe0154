/*
 * Callback that receives the Address a user submits from an address entry form.
 */
package com.garnenex.nativeclaims.ui.view;

import com.garnenex.nativeclaims.data.model.Address;

public interface AddressSubmitListener {
    void onAddressSubmitted(Address address);
}
