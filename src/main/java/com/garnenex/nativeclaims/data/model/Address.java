package com.garnenex.nativeclaims.data.model;

import java.util.HashMap;

/**
 * Postal address entered in the chat; sent as a flat map keyed by snake_case field names.
 */
public class Address {
    public final String address1;
    public final String address2;
    public final String city;
    public final String state;
    public final String postalCode;

    public Address(String address1, String address2, String city, String state, String postalCode) {
        this.address1 = address1;
        this.address2 = address2;
        this.city = city;
        this.state = state;
        this.postalCode = postalCode;
    }

    public HashMap<String, String> toHashMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("address1", address1);
        map.put("address2", address2);
        map.put("city", city);
        map.put("state", state);
        map.put("postal_code", postalCode);
        return map;
    }
}
