/*
 * Holds string names for diagnostic snapshot and GPS start and stop events; the private
 * constructor prevents instantiation.
 */
package com.garnenex.diagnostic.data.model;

public class DiagnosticEvent {
    private DiagnosticEvent() {
    }

    public static final String SNAPSHOT_EVENT = "DiagnosticSnapshotEvent";
    public static final String GPS_STARTED_EVENT = "GpsStartedEvent";
    public static final String GPS_STOPPED_EVENT = "GpsStoppedEvent";

}
