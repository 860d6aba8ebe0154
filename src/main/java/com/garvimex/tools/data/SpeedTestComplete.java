/*
 * Mutable holder for a speed test's download and upload values; the two-argument constructor takes
 * upload first.
 */
package com.garvimex.tools.data;

public class SpeedTestComplete {
    public double download;
    public double upload;

    public SpeedTestComplete() {
    }

    public SpeedTestComplete(double upload, double download) {
        this.upload = upload;
        this.download = download;
    }
}
