package com.mivilin.rescuesdk.internal;

import com.mivilin.mediaclientlibjava.Resolution;

/**
 * Turns each Resolution in a stream into a CandidateResolution; it holds no state, so one shared
 * instance serves every caller.
 */
final class ResolutionMapper implements com.annimon.stream.function.Function {
    private static final ResolutionMapper INSTANCE = new ResolutionMapper();

    private ResolutionMapper() {
    }

    public static com.annimon.stream.function.Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object object) {
        return new ResolutionSelector.CandidateResolution((Resolution) object);
    }
}
