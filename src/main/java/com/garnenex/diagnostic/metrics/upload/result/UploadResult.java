/*
 * A closed set of upload outcomes: the private constructor means only the classes nested here can
 * extend UploadResult. Each outcome is a stateless final class with a single shared INSTANCE, so
 * callers can tell results apart with instanceof or by reference. BackgroundUpload returns only
 * the success and failure outcomes.
 */
package com.garnenex.diagnostic.metrics.upload.result;

public abstract class UploadResult {

    private UploadResult() {
    }

    /**
     * Each nested outcome also has a private constructor, so its INSTANCE is the only object of
     * that type.
     */
    public final static class PendingResult extends UploadResult {
        public static final PendingResult INSTANCE = new PendingResult();

        private PendingResult() {
        }
    }

    public final static class SuccessResult extends UploadResult {
        public static final SuccessResult INSTANCE = new SuccessResult();

        private SuccessResult() {
        }
    }

    public final static class FailureResult extends UploadResult {
        public static final FailureResult INSTANCE = new FailureResult();

        private FailureResult() {
        }
    }

    public final static class DeferredResult extends UploadResult {
        public static final DeferredResult INSTANCE = new DeferredResult();

        private DeferredResult() {
        }
    }

    public final static class CancelledResult extends UploadResult {
        public static final CancelledResult INSTANCE = new CancelledResult();

        private CancelledResult() {
        }
    }

    public final static class RetryResult extends UploadResult {
        public static final RetryResult INSTANCE = new RetryResult();

        private RetryResult() {
        }
    }
}
