/*
 * Shared singleton Callable that always returns the string "N/A". It backs every NotAvailableValue
 * placeholder.
 */
package com.mivilin.rescuesdk.internal;

import java.util.concurrent.Callable;

final class NotAvailableCallable implements Callable {
   private static final NotAvailableCallable INSTANCE = new NotAvailableCallable();

   private NotAvailableCallable() {
   }

   public static Callable get() {
      return INSTANCE;
   }

   public final Object call() throws Exception {
      return "N/A";
   }
}
