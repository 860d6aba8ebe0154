/*
 * Describes a policy: its name, carrier, covered events, locale and a set of URLs and text fields
 * read from JSON. Mappers built by PolicyInfoJsonMapper.createObjectMapper use hand-written
 * handlers for this class that read and write the same keys as these annotations. Defaults keep
 * name, carrier, coveredEvents and locale non-null when a key is absent, while the other strings
 * start null.
 */
package com.garnenex.protection.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Locale;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PolicyInfo {

    @JsonProperty("name")
    public String name = "";
    @JsonProperty("carrier_key")
    public Carrier carrier = Carrier.UNKNOWN;
    @JsonProperty("covered_events")
    public String[] coveredEvents = new String[0];
    @JsonProperty("last_updated")
    public long lastUpdated = 0;

    /**
     * Taken from the device default when the object is built, unless JSON supplies "locale".
     */
    @JsonProperty
    public Locale locale = Locale.getDefault();

    @JsonProperty("file_claim_url")
    public String fileClaimUrl;
    @JsonProperty("deductible_Url")
    public String deductibleUrl;
    @JsonProperty("your_account_url")
    public String yourAccountUrl;
    @JsonProperty("manage_devices_url")
    public String manageDevicesUrl;
    @JsonProperty("store_locator_url")
    public String storeLocatorUrl;
    @JsonProperty("policy_support_number")
    public String policySupportNumber;
    @JsonProperty("faq_tag")
    public String faqTag;
    @JsonProperty("policy_id")
    public String policyId;
    /**
     * Date text of when the coverage starts, as the server sends it.
     */
    @JsonProperty("coverage_days")
    public String coverageDays;
    @JsonProperty("coverage_info_url")
    public String coverageInfoUrl;

    /**
     * Shared sentinel whose hasCarrier always answers false. Its fields are public and mutable
     * like those of any other instance.
     */
    public static final PolicyInfo EMPTY = new PolicyInfo() {
        @Override
        public boolean hasCarrier() {
            return false;
        }
    };

    /**
     * Ignored by Jackson, so it is not written as a property. True for every carrier except
     * UNKNOWN, which is the value fromString returns for an unrecognised key.
     */
    @JsonIgnore
    public boolean hasCarrier() {
        return !carrier.equals(Carrier.UNKNOWN);
    }
}
