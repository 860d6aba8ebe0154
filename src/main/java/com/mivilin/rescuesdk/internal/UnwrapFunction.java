/*
 * Shared stateless function that maps a ResolutionSelector candidate to its resolution; any other
 * input type fails with ClassCastException.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Function;

final class UnwrapFunction implements Function {


    private static final UnwrapFunction INSTANCE = new UnwrapFunction();

    private UnwrapFunction() {}

    @Override
    public final Object apply(Object value) {
        ResolutionSelector.CandidateResolution candidate = (ResolutionSelector.CandidateResolution) value;
        return candidate.getResolution();
    }

    public static Function getInstance() {
        return INSTANCE;
    }
}
