/*
 * Telephony queries: SIM presence, deferred tagged identifier lookups, and the network type and
 * operator names as strings.
 */
package com.mivilin.rescuesdk.internal;

public interface TelephonyInfo {
   boolean isSimPresent();

   CallableWithTags<String> getPhoneNumber();

   CallableWithTags<String> getSerialNumber();

   CallableWithTags<String> getSubscriberNumber();

   String getNetworkType();

   String getNetworkOperator();

   String getSimOperator();
}
