package com.mivilin.rescuesdk.internal;

/**
 * A stream predicate that keeps only the candidates the owning selector supports.
 */
final class SupportedFilter implements com.annimon.stream.function.e {
    private final ResolutionSelector owner;

    private SupportedFilter(ResolutionSelector owner) {
        this.owner = owner;
    }

    public static com.annimon.stream.function.e of(ResolutionSelector owner) {
        return new SupportedFilter(owner);
    }

    @Override
    public final boolean a(Object object) {
        return ResolutionSelector.isSupported(this.owner, (ResolutionSelector.CandidateResolution) object);
    }
}
