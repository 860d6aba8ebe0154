package com.mivilin.rescuesdk.internal;

/**
 * A stream predicate that keeps only the candidates the owning selector supports.
 */
final class SupportedFilter implements com.annimon.stream.function.Predicate {
    private final ResolutionSelector owner;

    private SupportedFilter(ResolutionSelector owner) {
        this.owner = owner;
    }

    public static com.annimon.stream.function.Predicate of(ResolutionSelector owner) {
        return new SupportedFilter(owner);
    }

    @Override
    public final boolean test(Object object) {
        return this.owner.isMultipleOf8((ResolutionSelector.CandidateResolution) object);
    }
}
