/*
 * Capture-and-encode contract run by CaptureTask. ScreenCapturer implements it, and
 * QualityCommandHandler wraps one weakly.
 */
package com.mivilin.rescuesdk.internal;

public interface CaptureTarget {

    public abstract boolean capture(CaptureSession capturer);

    public abstract void encodeFrame(PacketSink sink, PacketSink channel);

    public abstract void reset();

    public abstract void setQuality(QualityLevel quality);
}
