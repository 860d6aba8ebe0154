/*
 * Pairs an app's confidence hash with its installer package name. Only the installer name is
 * written to JSON, and only the hash decides equality and hashing.
 */
package com.garnenex.appinventory.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

public class AppInstallMetadata {

    public static final String INSTALLER_PACKAGE_NAME = "installer_package_name";

    /**
     * Left out of JSON, yet it is the only field that equals and hashCode compare.
     */
    @JsonIgnore
    public final String confidenceHash;

    /**
     * ALWAYS writes the key even when the value is null.
     */
    @JsonInclude(JsonInclude.Include.ALWAYS)
    @JsonProperty(INSTALLER_PACKAGE_NAME)
    public final String installerPackageName;

    public AppInstallMetadata(final String confidenceHash, final String installerPackageName) {

        this.confidenceHash = confidenceHash;
        this.installerPackageName = installerPackageName;
    }

    /**
     * Two instances with equal hashes are equal even if their installer names differ, so a HashSet
     * keeps only one of them.
     */
    @Override
    public boolean equals(Object other) {

        if (this == other) {
            return true;
        }
        else if (other instanceof AppInstallMetadata) {
            String otherHash = ((AppInstallMetadata) other).confidenceHash;
            return otherHash == null ? this.confidenceHash == null : otherHash.equals(this.confidenceHash);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // A null confidenceHash hashes to zero, as equals accepts
        // null.
        return confidenceHash == null ? 0 : confidenceHash.hashCode();
    }
}
