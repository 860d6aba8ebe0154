/*
 * JSON wrapper that puts a list of AppIdentification entries under the key "apps".
 */
package com.garnenex.appinventory.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class AppIdentificationList {

    @JsonProperty("apps")
    public List<AppIdentification> apps;

    public AppIdentificationList() {

    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public AppIdentificationList(List<AppIdentification> candidates) {
        this.apps = candidates;
    }
}
