package com.garnenex.base.data.model;

/**
 * The check-in failure counters kept in the metadata.
 */
public interface CheckinFailureProvider
{
    int getCheckinFailures();

    void setCheckinFailures(int failures);

    void setLastFailureTime(long time);
}
