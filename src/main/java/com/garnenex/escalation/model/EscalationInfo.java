/*
 * Holds one support escalation contact as read from JSON and turns it into a tel: URI for dialing.
 * The expiry field is skipped by JSON mapping and is stamped by the provider instead.
 */
package com.garnenex.escalation.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.garnenex.common.util.StringUtils;

import java.util.Date;

public class EscalationInfo {

    /**
     * Not read from JSON; the provider sets it after each fetch so it can tell when the cached
     * copy is stale.
     */
    @JsonIgnore
    public Date expiry;

    @JsonProperty("did_number")
    public String didNumber;

    @JsonProperty("message")
    public String message;

    @JsonProperty("delimiter")
    public String delimiter;

    @JsonProperty("did_pin")
    public String didPin;

    @JsonProperty("id")
    public String escalationId;

    public EscalationInfo() {

    }

    public EscalationInfo(String didNumber, String message, String delimiter, String didPin, String escalationId) {
        this.didNumber = didNumber;
        this.message = message;
        this.delimiter = null;
        this.didPin = null;
        this.escalationId = escalationId;
    }

    /**
     * Adds the delimiter and pin only when a pin is present. For example, number 100, delimiter
     * "," and pin 7 give tel:100,7, while an empty pin gives tel:100.
     */
    public final String getTelUri() {
        if (StringUtils.isEmpty(didPin)) {
            return "tel:" + didNumber;
        }
        return "tel:" + didNumber + delimiter + didPin;
    }
}
