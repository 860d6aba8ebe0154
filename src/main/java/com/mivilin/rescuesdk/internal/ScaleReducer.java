/*
 * Two-argument reduce function bound to one target scale. Each step keeps whichever candidate
 * resolution ResolutionSelector.closerTo chooses.
 */
package com.mivilin.rescuesdk.internal;

final class ScaleReducer implements com.annimon.stream.function.BiFunction {
    private final float scale;

    private ScaleReducer(float scale) {
        this.scale = scale;
    }

    public static com.annimon.stream.function.BiFunction of(float scale) {
        return new ScaleReducer(scale);
    }

    @Override
    public final Object apply(Object o, Object o2) {
        // Both arguments must be CandidateResolution objects, or the casts throw
        // ClassCastException.
        return ResolutionSelector.closerTo(this.scale, (ResolutionSelector.CandidateResolution) o, (ResolutionSelector.CandidateResolution) o2);
    }
}
