/*
 * Records mobile data state and type from MobileNetworkInfoProvider, then the voice network type
 * and the network and SIM operator details from TelephonyManager. Everything is written through
 * BaseSnapshot, and each operator code is split into its country and network parts.
 */
package com.garvimex.diagnostic.data.snapshot;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.garnenex.common.provider.MobileNetworkInfoProvider;
import com.garnenex.common.util.Maybe;

import java.util.Date;

public final class MobileNetworkSnapshot extends BaseSnapshot {

  private Maybe<TelephonyManager> telephonyManager;
  private MobileNetworkInfoProvider mobileNetworkInfoProvider;

  public MobileNetworkSnapshot(Context parameterContext, Date parameterDate) {
    super(parameterContext, parameterDate);
    this.mobileNetworkInfoProvider = MobileNetworkInfoProvider.Factory.create(parameterContext);
    telephonyManager = Maybe.just((TelephonyManager) parameterContext.getSystemService(Context.TELEPHONY_SERVICE));
  }

  @Override
  protected final void collect() {
    final boolean isMobileNetworkEnabled = mobileNetworkInfoProvider.isMobileNetworkEnabled();
    // The enabled state is stored as "1" or "0", like the other flag tags in these snapshots.
    record("mobile_network_enabled", isMobileNetworkEnabled ? "1" : "0");

    record("mobile_network_type",
      mobileNetworkInfoProvider.getActiveMobileNetworkType());

    // Maps the phone type to a lowercase name; any value not listed records "unknown".
    switch (telephonyManager.getValue().getPhoneType()) {
      case (TelephonyManager.PHONE_TYPE_NONE):
        record("voice_network_type", "none");
        break;
      case (TelephonyManager.PHONE_TYPE_GSM):
        record("voice_network_type", "gsm");
        break;
      case (TelephonyManager.PHONE_TYPE_CDMA):
        record("voice_network_type", "cdma");
        break;
      case (TelephonyManager.PHONE_TYPE_SIP):
        record("voice_network_type", "sip");
        break;
      default:
        record("voice_network_type", "unknown");
    }

    if (telephonyManager.hasValue()) {
      record("operator_name",
        telephonyManager.getValue().getNetworkOperatorName());

      record("country_iso",
        telephonyManager.getValue().getNetworkCountryIso());

      String networkOperator = telephonyManager.getValue().getNetworkOperator();

      // The first three characters are the mobile country code and the rest are the network code,
      // e.g. "310260" gives "310" and "260". A string of exactly three characters records an empty
      // network code, and a shorter or null string records neither.
      if (networkOperator != null && networkOperator.length() >= 3) {
        record("mobile_country_code", networkOperator.substring(0, 3));
        record("mobile_network_code", networkOperator.substring(3));
      }

      record("sim_operator_name",
        telephonyManager.getValue().getSimOperatorName());

      record("sim_country_iso",
        telephonyManager.getValue().getSimCountryIso());

      String simOperator = telephonyManager.getValue().getSimOperator();

      // Same three-character split as above, applied to the SIM operator string.
      if (simOperator != null && simOperator.length() >= 3) {
        record("sim_country_code", simOperator.substring(0, 3));
        record("sim_network_code", simOperator.substring(3));
      }
    }
  }
}
