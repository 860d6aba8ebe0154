/*
 * Builds the serialized line entry from telephony info: the current operator, the network type and
 * the signal strength. The operator comparison ignores case, so "Net" and "NET" leave homeOperator
 * unset.
 */
package com.mivilin.rescuesdk.internal;

@SerialKey("LINE")
public class OperatorRecord extends DeviceInfoBase {
   @SerialKey("CURRENTOPERATOR")
   String currentOperator;
   @RetainedMarker
   @SerialKey("HOMEOPERATOR")
   String homeOperator;
   @SerialKey("CURRENTSYSTEMTYPE")
   String systemType;
   @SerialKey("SIGNALSTRENGTH")
   String signalStrength;

   public static OperatorRecord fromTelephony(TelephonyInfo telephonyInfo, SignalStrengthSource signalSource) {
      OperatorRecord record = new OperatorRecord();
      String currentOp = telephonyInfo.getNetworkOperator();
      String simOp = telephonyInfo.getSimOperator();
      record.currentOperator = currentOp;
      // The home operator is only reported while roaming on another network.
      if (!currentOp.equalsIgnoreCase(simOp)) {
         record.homeOperator = simOp;
      }

      record.systemType = telephonyInfo.getNetworkType();
      // Reading the signal source can wait up to a second, and that read is skipped entirely when
      // no SIM is present. For example, a reading of -73 is stored as "-73".
      record.signalStrength = telephonyInfo.isSimPresent() ? Integer.toString(signalSource.getSignalStrength()) : "NOSIM";
      return record;
   }
}
