/*
 * Plain holder for the total and available memory amounts that memory records read.
 */
package com.mivilin.rescuesdk.internal;

public class MemoryInfo {
   public long total;
   public long available;
}
