/*
 * Supplies line data by building a new OperatorRecord on every call. The record carries the
 * current and home operators, network type and signal strength, taken from the injected telephony
 * info and signal source.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;

public class LineRecordProvider implements InfoProvider {
   private TelephonyInfo telephonyInfo;
   private SignalStrengthSource signalSource;

   @Inject
   public LineRecordProvider(TelephonyInfo telephonyInfo, SignalStrengthSource signalSource) {
      this.telephonyInfo = telephonyInfo;
      this.signalSource = signalSource;
   }

   public DeviceInfoBase getInfo() {
      return OperatorRecord.fromTelephony(this.telephonyInfo, this.signalSource);
   }
}
