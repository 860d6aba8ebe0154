/*
 * Empty final class with no members and nothing to call.
 */
package com.garnenex.nativeclaims.placeholder;

public final class Placeholder {
}
