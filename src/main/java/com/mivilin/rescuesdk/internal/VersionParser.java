package com.mivilin.rescuesdk.internal;

public class VersionParser {

    /**
     * Reads the first three dot-separated numbers of the device name; any parse failure leaves the
     * remaining slots at zero.
     */
    public static int[] parseVersion(ClientDetails details) {
        // The fourth slot is never filled here and stays zero.
        int[] version = new int[] { 0, 0, 0, 0 };

        try {
            String deviceName = details.getDeviceName();
            String[] parts = deviceName.split("\\.");
            version[0] = Integer.parseInt(parts[0]);
            version[1] = Integer.parseInt(parts[1]);
            version[2] = Integer.parseInt(parts[2]);
        } catch (Exception e) {
            // ignore
        }

        return version;
    }

}
