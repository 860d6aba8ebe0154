/*
 * Runnable that starts signal-strength listening on a SignalStrengthProvider. That provider passes
 * it to its executor, so registration happens on the executor's thread.
 */
package com.mivilin.rescuesdk.internal;

final class ListenStartTask implements Runnable {
   private final SignalStrengthProvider provider;

   private ListenStartTask(SignalStrengthProvider provider) {
      this.provider = provider;
   }

   public static Runnable create(SignalStrengthProvider provider) {
      return new ListenStartTask(provider);
   }

   public final void run() {
      this.provider.startListening();
   }
}
