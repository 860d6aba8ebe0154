/*
 * Declares a final class whose body declares no members.
 */
package com.garnenex.lean.intercom;

public final class IntercomUtils {
}
