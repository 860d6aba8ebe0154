/*
 * Jackson model of a tenant whose display name drives its ordering, equality and toString, and
 * unknown JSON keys are skipped. Sorting tenants orders them by display name. Two tenants with the
 * same name but different ids count as equal.
 */
package com.garnenex.base.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Tenant implements Comparable<Tenant>
{
    @JsonProperty("id")
    public int tenantId;

    @JsonProperty("display_name")
    public String displayName;

    @JsonProperty("tracking_id")
    public String trackingId;

    @JsonProperty("default_did_number")
    public String defaultDidNumber;

    @JsonProperty("claims_call_center_number")
    public String claimsCallCenterNumber;

    @JsonProperty("theme")
    public Theme theme;

    @Override
    public String toString()
    {
        return displayName;
    }

    /**
     * Orders tenants by their display name.
     */
    @Override
    public int compareTo(Tenant another)
    {
        // Goes through toString, so both tenants need a non-null display name here.
        return this.toString().compareTo(another.toString());
    }

    /**
     * Equality is based on displayName only.
     */
    @Override
    public boolean equals(Object obj)
    {
        // Equality uses displayName only, and so does hashCode, so equal tenants hash alike.
        if (obj == null ||
            (! (obj instanceof Tenant)) )
        {
            return false;
        }

        Tenant test = (Tenant)obj;
        // This tenant's displayName must be non-null. If only the other's is null, the result is
        // false.
        return this.displayName.equals(test.displayName);
    }

    @Override
    public int hashCode()
    {
        // A null display name hashes to 0.
        return (displayName != null ? displayName.hashCode() : 0);
    }
}
