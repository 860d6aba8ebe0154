/*
 * Immutable wrapper around the tag string that CheckinScheduler gives to JobRequest.Builder.
 */
package com.garnenex.base.job.tag;

public final class JobTag {
    public final String tag;

    public JobTag(String tag) {
        this.tag = tag;
    }

}
