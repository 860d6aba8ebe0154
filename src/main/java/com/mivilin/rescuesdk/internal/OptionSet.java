package com.mivilin.rescuesdk.internal;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Result of option negotiation: a quality level, a conntype flag, and the capability flags that
 * were accepted.
 */
public class OptionSet {
    /**
     * Null until a DEFAULTQUALITY option is applied.
     */
    private QualityLevel quality;
    private boolean sendConnType;
    private Set<CapabilityFlag> options = new HashSet<>();

    public QualityLevel getQuality() {
        return quality;
    }

    void setQuality(QualityLevel quality) {
        this.quality = quality;
    }

    public boolean isSendConnType() {
        return sendConnType;
    }

    void setSendConnType(boolean sendConnType) {
        this.sendConnType = sendConnType;
    }

    void addOption(CapabilityFlag option) {
        this.options.add(option);
    }

    /**
     * Returns the live internal set, not a copy, so changes made through it change this object.
     */
    public Set<CapabilityFlag> getOptions() {
        return options;
    }

    /**
     * Equal when the conntype flag, the quality and the capability flags all match; hashCode uses
     * the same three fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OptionSet)) {
            return false;
        }
        OptionSet options = (OptionSet) o;
        return isSendConnType() == options.isSendConnType() &&
                getQuality() == options.getQuality() &&
                com.google.common.base.Objects.equal(this.options, options.options);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{isSendConnType(), getQuality(), options});
    }
}
