package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Predicate;
import com.mivilin.mediaclientlibjava.Resolution;

/**
 * Predicate that keeps the candidate resolutions the selector accepts for the given target
 * resolution.
 */
final class ResolutionFilter
implements Predicate {
  private final ResolutionSelector selector;
  private final Resolution resolution;

  private ResolutionFilter(ResolutionSelector resolutionSelector, Resolution resolution) {
    super();
    selector = resolutionSelector;
    this.resolution = resolution;
  }

  public static Predicate create(ResolutionSelector resolutionSelector, Resolution resolution) {
    return new ResolutionFilter(resolutionSelector, resolution);
  }

  public final boolean test(Object object) {
    // Elements must be CandidateResolution. Any other type throws ClassCastException.
    return selector.fitsWithin(
                (ResolutionSelector.CandidateResolution) object,
              resolution);
  }
}
