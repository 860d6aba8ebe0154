package com.garvimex.diagnostic.data.snapshot;

/**
 * Thrown by a snapshot source whose configuration cannot be loaded.
 */
public class SnapshotException extends Exception {
}
