/*
 * Checked exception that a SettingSink throws when it cannot accept a setting.
 */
package com.garnenex.diagnostic.data.snapshot;

public class SnapshotException extends Exception {
}
