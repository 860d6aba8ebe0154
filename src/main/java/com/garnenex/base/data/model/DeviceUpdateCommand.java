/*
 * Jackson-bound device command: a type string plus string extras, which default to an empty
 * immutable map when absent.
 */
package com.garnenex.base.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.Map;

public class DeviceUpdateCommand
{
    @JsonProperty("type")
    public String type;
    @JsonProperty("extras")
    public Map<String, String> extras = Collections.emptyMap();
}
