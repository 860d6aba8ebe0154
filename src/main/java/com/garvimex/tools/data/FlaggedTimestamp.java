/*
 * Pairs a mutable boolean flag with a long timestamp in one value.
 */
package com.garvimex.tools.data;

public final class FlaggedTimestamp {
  public boolean flag;
  public long timestamp;

  public FlaggedTimestamp(boolean flag, long timestamp) {
    this.flag = flag;
    this.timestamp = timestamp;
  }
}
