/*
 * Picks a video capture device and one of its resolutions from the media library. select takes the
 * first device the library reports, copies that device's resolutions into a list and passes the
 * list to the TargetResolutionSelector, with or without the minimal resolution. selectDefault is
 * select with no minimum. When there is no device, the selection holds null for both the device
 * and the resolution.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.mediaclientlibjava.IVideoCaptureDevice;
import com.mivilin.mediaclientlibjava.MediaClientLib;
import com.mivilin.mediaclientlibjava.Resolution;

import java.util.ArrayList;
import java.util.List;

public class CaptureSelectorImpl implements CaptureSelector {
    private MediaClientLib mediaLib;
    private TargetResolutionSelector resolutionSelector;

    public CaptureSelectorImpl(MediaClientLib mediaLib, TargetResolutionSelector resolutionSelector) {
        this.mediaLib = mediaLib;
        this.resolutionSelector = resolutionSelector;
    }

    @Override
    public CaptureSelection selectDefault() {
        return select(null);
    }

    @Override
    public CaptureSelection select(Resolution minimalResolution) {
        IVideoCaptureDevice videoCaptureDevice = pickDevice(mediaLib.getVideoCaptureDevices());
        Resolution resolution = null;
        // The resolution selector is consulted only when a device exists. Otherwise the resolution
        // stays null.
        if (videoCaptureDevice != null) {
            resolution = pickResolution(videoCaptureDevice, minimalResolution);
        }
        return new CaptureSelection(videoCaptureDevice, resolution);
    }

    private Resolution pickResolution(IVideoCaptureDevice videoCaptureDevice, Resolution minimalResolution) {
        List<Resolution> availableResolutions = listResolutions(videoCaptureDevice);
        // A null minimum calls the selector's one-argument overload instead of passing null
        // through.
        if (minimalResolution != null) {
            return resolutionSelector.select(availableResolutions, minimalResolution);
        } else {
            return resolutionSelector.select(availableResolutions);
        }
    }

    private List<Resolution> listResolutions(IVideoCaptureDevice videoCaptureDevice) {
        // The count is narrowed to int by the cast, and resolutions are then fetched by index from
        // 0 to n-1.
        int n = (int) videoCaptureDevice.getResolutionCount();
        List<Resolution> result = new ArrayList<>(n);
        for (int i = 0; i < n; ++i) {
            result.add(videoCaptureDevice.getResolution(i));
        }
        return result;
    }

    private IVideoCaptureDevice pickDevice(IVideoCaptureDevice[] videoCaptureDevices) {
        // A null or empty device array yields a null device.
        return videoCaptureDevices != null && videoCaptureDevices.length > 0 ? videoCaptureDevices[0] : null;
    }
}
