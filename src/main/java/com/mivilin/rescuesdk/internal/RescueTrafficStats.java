/*
 * Immutable value holding transmitted and received byte counts, with value-based equality, hashing
 * and a readable string form.
 */
package com.mivilin.rescuesdk.internal;

public final class RescueTrafficStats {
  private final long transmitted;

  public final long getReceived() {
    return this.received;
  }

  public final long getTransmitted() {
    return this.transmitted;
  }

  private final long received;

  public RescueTrafficStats(long transmitted, long received) {
    this.transmitted = transmitted;
    this.received = received;
  }

  @Override
  public final int hashCode() {
    // Each long is folded to an int by XOR-ing its high and low halves, then combined. For
    // received=1 and transmitted=2 this gives (1+31)*31+2 = 994.
    return (((int) (this.received ^ (this.received >>> 32)) + 31) * 31) + ((int) (this.transmitted ^ (this.transmitted >>> 32)));
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other == null) {
      return false;
    }
    // Requires the exact same class rather than instanceof; the class is final, so this matters
    // only for foreign objects.
    if (this.getClass() != other.getClass()) {
      return false;
    }
    RescueTrafficStats stats = (RescueTrafficStats) other;
    if (this.received != stats.received) {
      return false;
    }
    if (this.transmitted != stats.transmitted) {
      return false;
    }
    return true;
  }

  @Override
  public final String toString() {
    // Produces, for example, "RescueTrafficStats [received=1, transmitted=2]".
    StringBuilder builder = new StringBuilder();
    builder.append("RescueTrafficStats [received=");
    builder.append(this.received);
    builder.append(", transmitted=");
    builder.append(this.transmitted);
    builder.append("]");
    return builder.toString();
  }
}
