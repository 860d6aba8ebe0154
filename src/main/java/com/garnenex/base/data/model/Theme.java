/*
 * Jackson model of a tenant's four mobile colors, kept as the strings the server sends, with
 * unknown JSON keys skipped.
 */
package com.garnenex.base.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("CanBeFinal")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Theme
{
    @JsonProperty("mobile_primary_color")
    public String mobilePrimaryColor;

    @JsonProperty("mobile_accent_color")
    public String mobileAccentColor;

    @JsonProperty("mobile_scanning_color")
    public String mobileScanningColor;

    @JsonProperty("mobile_scanning_accent_color")
    public String mobileScanningAccentColor;
}
