/*
 * Carries one enabled boolean with value equality, so two flags with the same value compare equal
 * and hash alike.
 */
package com.garnenex.home.section;

public final class SectionFlag {

    public boolean enabled;

    public SectionFlag(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object object) {

        if (this == object) {
            return true;
        }

        if (object instanceof SectionFlag) {
            SectionFlag other = (SectionFlag) object;
            return this.enabled == other.enabled;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Returns 1 for true and 0 for false, which keeps the hash consistent with equals.
        return enabled ? 1 : 0;
    }
}
