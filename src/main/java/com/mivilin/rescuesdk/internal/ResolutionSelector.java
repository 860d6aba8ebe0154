/*
 * Picks a streaming resolution from a supported list. Each entry is wrapped in a
 * CandidateResolution that caches its aspect ratio and pixel count, kept if SupportedFilter and
 * then ResolutionFilter accept it against the preferred size, and sorted by pixel count. The
 * sorted candidates are reduced with ScaleReducer toward the provider's aspect ratio and the
 * result is unwrapped to the original Resolution. Without a preference the size limit is 1280x720,
 * and when no candidate remains the result is null.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.Stream;
import com.annimon.stream.function.BiFunction;
import com.google.inject.Inject;
import com.mivilin.mediaclientlibjava.Resolution;

import java.util.List;

public class ResolutionSelector implements TargetResolutionSelector {

    private static final Resolution DEFAULT_RESOLUTION = new SimpleResolution(1280L, 720L);

    private AspectRatioProvider statsProvider;

    @Inject
    public ResolutionSelector(AspectRatioProvider aspectRatioProvider) {
        this.statsProvider = aspectRatioProvider;
    }

    @Override
    public Resolution select(List<? extends Resolution> supportedResolutions, Resolution preferredResolution) {

        float aspectRatio = statsProvider.getAspectRatio();

        // If the reducer keeps the second candidate on ties, as closerTo does, sorting makes the
        // larger of equally close candidates win; with target 1.778, both 640x360 and 1280x720 are
        // at distance 0, so 1280x720 remains.
        return (Resolution) toCandidates(supportedResolutions)
                .filter(ResolutionFilter.create(this, preferredResolution))
                .sorted()
                .reduce(distanceTo(aspectRatio))
                .map(UnwrapFunction.getInstance())
                .orElse(null);
    }

    @Override
    public Resolution select(List<? extends Resolution> supportedResolutions) {
       // 1280x720 serves as the size limit when the caller gives none.
       return select(supportedResolutions, DEFAULT_RESOLUTION);
    }

    /**
     * Both dimensions must be at most the preferred ones; against 1280x720, a 1280x800 candidate
     * is rejected because 800 > 720.
     */
    boolean fitsWithin(CandidateResolution candidateResolution, Resolution preferredResolution) {
        return candidateResolution.getWidth() <= preferredResolution.getWidth() &&
               candidateResolution.getHeight() <= preferredResolution.getHeight();
    }

    private Stream<CandidateResolution> toCandidates(List<? extends Resolution> supportedResolutions) {
        return Stream.of(supportedResolutions)
                .map(ResolutionMapper.getInstance())
                .filter(SupportedFilter.of(this));
    }

    private BiFunction<CandidateResolution, CandidateResolution, CandidateResolution> distanceTo(float target) {
        return ScaleReducer.of(target);
    }

    // Keeps the candidate whose aspect ratio is nearer to the target; on a tie the second one wins.
    static CandidateResolution closerTo(float target, CandidateResolution first, CandidateResolution second) {
        // Example with target 1.778: 1280x720 (ratio 1.778, distance 0) beats 1024x768 (ratio
        // 1.333, distance 0.444).
        if (Math.abs(first.aspectRatio - target) < Math.abs(second.aspectRatio - target)) {
            return first;
        }
        return second;
    }

    boolean isMultipleOf8(CandidateResolution candidateResolution) {
        // Checks only the height: 1080 passes (135 × 8) while 1084 fails with remainder 4,
        // whatever the width.
        return candidateResolution.getHeight() % 8 == 0;
    }

    /**
     * Comparable wrapper around a supported Resolution that orders by pixel count for the sort;
     * getResolution returns the wrapped original.
     */
    static class CandidateResolution extends SimpleResolution implements Comparable {

        public Resolution getResolution() {
            return resolution;
        }

        private final float aspectRatio;

        private final long pixelCount;
        private final Resolution resolution;

        @Override
        public int compareTo(Object other) {
            return compareByPixels((CandidateResolution) other);
        }

        CandidateResolution(Resolution resolution) {
            super(resolution.getWidth(), resolution.getHeight());
            // Float division: 1280x720 gives 1.7777778, and a zero height gives infinity or NaN
            // rather than an exception.
            aspectRatio = (float) resolution.getWidth() / resolution.getHeight();
            // For 1280x720 this is 921600.
            pixelCount = resolution.getWidth() * resolution.getHeight();
            this.resolution = resolution;
        }

        long getPixelCount() {
            return pixelCount;
        }

        @Override
        public boolean equals(Object o) {

            if (this == o) return true;
            if (!(o instanceof CandidateResolution)) return false;
            if (!super.equals(o)) return false;

            CandidateResolution that = (CandidateResolution) o;

            if (Float.compare(that.aspectRatio, aspectRatio) != 0) return false;

            return pixelCount == that.pixelCount;
        }

        @Override
        public int hashCode() {

            int result = super.hashCode();

            // Folds the aspect ratio's bits and both halves of the pixel count into the parent
            // hash, matching the fields equals compares.
            result = 31 * result + (aspectRatio != +0.0f ? Float.floatToIntBits(aspectRatio) : 0);
            result = 31 * result + (int) (pixelCount ^ (pixelCount >>> 32));

            return result;
        }

        public int compareByPixels(CandidateResolution other) {

            // The difference is cast to int: 1280x720 against 640x360 gives 921600 - 230400 =
            // 691200, which is positive, so the larger sorts after the smaller.
            return (int) (pixelCount - other.getPixelCount());
        }
    }
}
