/*
 * Priority source that always reports priority 0.
 */
package com.mivilin.rescuesdk.internal;

public class ZeroIntSource implements Prioritized {
   public int getPriority() {
      return 0;
   }
}
