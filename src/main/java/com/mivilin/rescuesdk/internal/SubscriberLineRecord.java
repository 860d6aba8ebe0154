/*
 * Line entry that adds the subscriber ID, network type and current operator to its parent's phone
 * and serial lookups. Both update paths go through updateWithSubscriber, which fills the parent
 * fields first. A failure reading the network type or the operator is logged and leaves that
 * field's previous value.
 */
package com.mivilin.rescuesdk.internal;

import org.slf4j.Logger;

@RetainedMarker
public class SubscriberLineRecord extends LineRecord {
   @SerialKey("SUBSCRIBERNUMBER")
   CallableWithTags<String> subscriberNumber;
   @SerialKey("CURRENTSYSTEMTYPE")
   String systemType;
   @SerialKey("CURRENTOPERATOR")
   String currentOperator;
   private Logger logger = InternalLoggerFactory.getLogger((Class)this.getClass());

   /**
    * Sends the base update through updateWithSubscriber, so the subscriber fields are always filled in too.
    */
   public LineRecord update(TelephonyInfo telephonyInfo) {
      return this.updateWithSubscriber(telephonyInfo);
   }

   public SubscriberLineRecord updateWithSubscriber(TelephonyInfo telephonyInfo) {
      // The call uses super, so it runs LineRecord.update itself instead of looping back into the
      // overriding update above.
      super.update(telephonyInfo);
      this.subscriberNumber = telephonyInfo.getSubscriberNumber();

      try {
         this.systemType = telephonyInfo.getNetworkType();
      } catch (Exception e) {
         this.logger.info("Failed to get network type.");
      }

      try {
         this.currentOperator = telephonyInfo.getNetworkOperator();
      } catch (Exception e) {
         this.logger.info("Failed to get network name.");
      }

      return this;
   }
}
