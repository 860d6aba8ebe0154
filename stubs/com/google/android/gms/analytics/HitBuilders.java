// Stand-in for Google Play services' Google Analytics HitBuilders (com.google.android.gms.analytics), which no registry
// here serves: builds the parameters of a hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        private final Map<String, String> parameters = new HashMap<>();

        public ScreenViewBuilder() {
            parameters.put("&t", "screenview");
        }

        public ScreenViewBuilder setCustomDimension(int index, String dimension) {
            parameters.put("&cd" + index, dimension);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(parameters);
        }
    }
}
