/*
 * Abstract base that adds a re-notify delay in minutes, 0 by default, on top of DataModel and
 * includes it in equality and hashing after DataModel's own checks.
 */
package com.garvimex.alerts.data.model;

public abstract class AlertDataModel extends DataModel {
    private long reNotifyDelayMinutes = 0;

    public long getReNotifyDelayMinutes() {
        return reNotifyDelayMinutes;
    }

    public void setReNotifyDelayMinutes(long reNotifyDelayMinutes) {
        this.reNotifyDelayMinutes = reNotifyDelayMinutes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AlertDataModel)) return false;
        if (!super.equals(o)) return false;

        AlertDataModel that = (AlertDataModel) o;

        return getReNotifyDelayMinutes() == that.getReNotifyDelayMinutes();
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the 64-bit delay into 32 bits by XOR of its high and low halves.
        result = 31 * result + (int) (getReNotifyDelayMinutes() ^ (getReNotifyDelayMinutes() >>> 32));
        return result;
    }
}
