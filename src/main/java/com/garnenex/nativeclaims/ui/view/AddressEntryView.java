/*
 * Contract for an address form that takes a title and reports each submitted address to a
 * listener.
 */
package com.garnenex.nativeclaims.ui.view;

public interface AddressEntryView {
    void setOnAddressSubmitClickedListener(AddressSubmitListener submitListener);

    void setAddressEntryTitle(String title);
}
