/*
 * Tagged value whose lookup always yields "N/A", while keeping whatever tags it is given.
 */
package com.mivilin.rescuesdk.internal;

public class NotAvailableValue extends CallableWithTags<String> {
   public NotAvailableValue(String... tags) {
      super(NotAvailableCallable.get(), tags);
   }
}
