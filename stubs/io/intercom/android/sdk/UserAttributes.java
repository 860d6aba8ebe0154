// Stand-in for the Intercom Android SDK's UserAttributes (io.intercom.android.sdk), which no registry
// here serves: the attributes of a user, built with its Builder.
package io.intercom.android.sdk;

import java.util.HashMap;
import java.util.Map;

public class UserAttributes {
    final Map<String, Object> attributes;

    private UserAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    public static class Builder {
        private final Map<String, Object> attributes = new HashMap<>();

        public Builder() {
        }

        public Builder withPhone(String phone) {
            attributes.put("phone", phone);
            return this;
        }

        public Builder withCustomAttribute(String key, Object value) {
            attributes.put(key, value);
            return this;
        }

        public UserAttributes build() {
            return new UserAttributes(new HashMap<>(attributes));
        }
    }
}
