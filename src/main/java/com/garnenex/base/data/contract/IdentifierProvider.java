/*
 * Contract for supplying a single string identifier; DefaultIdentifierProvider returns the
 * operator name.
 */
package com.garnenex.base.data.contract;

public interface IdentifierProvider {

    String getIdentifier();
}
