/*
 * Returns the key names for a given modifier value and key code.
 */
package com.mivilin.rescuesdk.internal;

import java.util.List;

public interface KeyNameLookup {
    List<String> lookupKeyNames(int modifier, int keyCode);
}
