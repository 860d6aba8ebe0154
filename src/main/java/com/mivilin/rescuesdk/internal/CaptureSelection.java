/*
 * Holds the video capture device chosen by CaptureSelectorImpl together with the resolution picked
 * for it. When no device was found, the device and the resolution are both null.
 */
package com.mivilin.rescuesdk.internal;

import com.google.common.base.Objects;
import com.mivilin.mediaclientlibjava.IVideoCaptureDevice;
import com.mivilin.mediaclientlibjava.Resolution;

import java.util.Arrays;

public class CaptureSelection {
    private IVideoCaptureDevice device;
    private Resolution resolution;

    public CaptureSelection(IVideoCaptureDevice videoCaptureDevice, Resolution resolution) {
        this.device = videoCaptureDevice;
        this.resolution = resolution;
    }

    public IVideoCaptureDevice getDevice() {
        return device;
    }

    public Resolution getResolution() {
        return resolution;
    }

    /**
     * Two selections are equal when their devices are equal and their resolutions are equal.
     * Guava's Objects.equal treats two nulls as equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CaptureSelection)) {
            return false;
        }
        final CaptureSelection that = (CaptureSelection)other;
        return Objects.equal(device, that.device) &&
                Objects.equal(resolution, that.resolution);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal selections get equal hashes,
        // and null fields are allowed.
        return Arrays.hashCode(new Object[]{device, resolution});
    }
}
