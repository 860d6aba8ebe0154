/*
 * Final class with no members, so it carries no data or behavior.
 */
package com.garnenex.appinventory.data.query;

public final class PlaceholderHolder {
}
