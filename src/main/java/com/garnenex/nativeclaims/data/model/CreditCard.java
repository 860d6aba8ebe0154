/*
 * Immutable holder for a cardholder's first and last name, card number, expiry and security code,
 * which toHashMap flattens into a string map under fixed snake_case keys.
 */
package com.garnenex.nativeclaims.data.model;

import java.util.HashMap;

public class CreditCard {
    private final String first_name;
    private final String last_name;
    private final String number;
    private final String exp;
    private final String cvv;

    public CreditCard(String first_name, String last_name, String number, String exp, String cvv) {

        this.first_name = first_name;
        this.last_name = last_name;
        this.number = number;
        this.exp = exp;
        this.cvv = cvv;
    }

    /**
     * Builds a new map on every call, so callers may change it without touching this card; a null
     * field is stored as a null value, since HashMap accepts nulls.
     */
    public HashMap<String, String> toHashMap() {
        final String first_name_label = "first_name";
        final String last_name_label = "last_name";
        final String number_label = "number";
        final String exp_label = "exp";
        final String cvv_label = "cvv";
        HashMap<String, String> base_map = new HashMap<>();
        base_map.put(first_name_label, first_name);
        base_map.put(last_name_label, last_name);
        base_map.put(number_label, number);
        base_map.put(exp_label, exp);
        base_map.put(cvv_label, cvv);
        return base_map;
    }
}
