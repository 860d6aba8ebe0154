/*
 * Holds two fixed integer identifiers, for a title and a message string.
 */
package com.mivilin.rescuesdk;

public final class ResourceIds {
  public static final class StringIds {

    public static final int titleStringId;
    public static final int messageStringId;

    static {
      titleStringId = 2131756247;
      messageStringId = 2131756248;
    }

}

}
