/*
 * Produces the session feature set for streaming. Hardware video encoding is turned on by checking
 * the JVM's os.arch property, and the frame-rate cap comes from fpsLimit. Each call logs both
 * choices and returns a new SessionFeatures object in which the other flags are fixed.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.mediaclientlibjava.SessionFeatures;
import com.mivilin.mediaclientlibjava.SessionVideoConstraint;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultSessionFeatures implements SessionFeaturesSupplier {

    private Logger log = LoggerFactory.getLogger("StreamingFeatures");
    /**
     * The frame-rate cap used when setFpsLimit is never called.
     */
    private int fpsLimit = 18;

    /**
     * Returns this so the setter can be chained into a getFeatures call. The new limit only
     * affects features built afterwards.
     */
    public SessionFeaturesSupplier setFpsLimit(int fpsLimit) {
        this.fpsLimit = fpsLimit;
        return this;
    }

    @Override
    public SessionFeatures getFeatures() {

        // Hardware encoding is chosen whenever the CPU architecture name contains "arm" or "aarch64".
        String osArch = System.getProperty("os.arch");
        boolean hardwareEncoder = osArch.contains("arm") || osArch.contains("aarch64");
        SessionFeatures.SentVideoStreams sentVideoStreams = SessionFeatures.SentVideoStreams.HIGH_QUALITY;
        log.info("Hardware video encoding: " + hardwareEncoder);
        log.info("FPS limit: " + fpsLimit);
        // Only the third argument varies. The first two are always zero here.
        SessionVideoConstraint videoConstraint = new SessionVideoConstraint(0, 0, fpsLimit);
        // The hardware-encoder decision is passed as the last argument. Every other flag and the
        // HIGH_QUALITY stream choice are constants.
        return new SessionFeatures(true, sentVideoStreams, videoConstraint, true, false, false, false, hardwareEncoder);
    }
}
