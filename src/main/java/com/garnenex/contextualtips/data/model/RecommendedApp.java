/*
 * Data for an app recommendation, filled by Jackson from the keys name, description, icon_url and
 * store_url through the annotated fields. The class itself has no setters.
 */
package com.garnenex.contextualtips.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RecommendedApp implements ContextualTip {

    public static final String ATTR_NAME = "name";
    public static final String ATTR_DESCRIPTION = "description";
    public static final String ATTR_ICON_URL = "icon_url";
    public static final String ATTR_STORE_URL = "store_url";

    /**
     * The ATTR constants double as the JSON key names, so renaming one changes which key Jackson
     * reads.
     */
    @JsonProperty(ATTR_NAME)
    protected String name;

    @JsonProperty(ATTR_DESCRIPTION)
    protected String description;

    @JsonProperty(ATTR_ICON_URL)
    protected String iconUrl;

    @JsonProperty(ATTR_STORE_URL)
    protected String storeUrl;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    @Override
    public String toString() {
        // A null field prints as the text null.
        return "name = " + name
                + "description = " + description
                + "iconUrl = " + iconUrl
                + "storeUrl = " + storeUrl;
    }

}
