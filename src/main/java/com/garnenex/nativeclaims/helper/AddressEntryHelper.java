package com.garnenex.nativeclaims.helper;

/**
 * Helper held by the address entry view; the view asks nothing of it yet.
 */
public final class AddressEntryHelper {
}
