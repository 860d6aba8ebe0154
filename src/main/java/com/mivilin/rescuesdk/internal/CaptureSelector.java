/*
 * Chooses a capture device and resolution, either by default or from a minimal resolution.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.mediaclientlibjava.Resolution;

public interface CaptureSelector {
    CaptureSelection selectDefault();

    CaptureSelection select(Resolution minimalResolution);
}
