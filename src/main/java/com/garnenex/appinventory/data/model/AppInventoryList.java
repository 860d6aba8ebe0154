/*
 * JSON wrapper holding a list of AndroidApp objects under the key "applications".
 */
package com.garnenex.appinventory.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class AppInventoryList {

    @JsonProperty("applications")
    public List<AndroidApp> applications;
}
