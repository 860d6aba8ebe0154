/*
 * Folds a set of per-package hash strings into one inventory hash string.
 */
package com.garnenex.appinventory.provider;

import java.util.Set;

public interface InventoryHasher {

    String computeHash(Set<String> packageHashes);

}
