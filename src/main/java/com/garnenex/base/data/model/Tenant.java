package com.garnenex.base.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Tenant data from the server; unknown JSON keys are skipped.
 */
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

    /**
     * Display name doubles as the string form and as the sort key, so a null name yields null
     * here.
     */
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
        // Throws when either display name is null.
        return this.toString().compareTo(another.toString());
    }

    /**
     * Equality is based on displayName only.
     */
    @Override
    public boolean equals(Object obj)
    {
        // Equality uses displayName only, yet hashCode mixes in the id, tracking id, DID number
        // and theme, so two equal tenants can hash differently in hash-based collections.
        if (obj == null ||
            (! (obj instanceof Tenant)) )
        {
            return false;
        }

        Tenant test = (Tenant)obj;
        // Throws when this tenant has no display name.
        return this.displayName.equals(test.displayName);
    }

    @Override
    public int hashCode()
    {
        int result = (  Integer.valueOf(tenantId).hashCode() );

        result = 31 * result + (displayName != null ? displayName.hashCode() : 0);
        result = 31 * result + (trackingId != null ? trackingId.hashCode() : 0);
        result = 31 * result + (defaultDidNumber != null ? defaultDidNumber.hashCode() : 0);
        result = 31 * result + (theme != null ? theme.hashCode() : 0);
        return result;
    }
}
