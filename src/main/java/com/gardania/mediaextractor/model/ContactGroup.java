package com.gardania.mediaextractor.model;

/**
 * A contact group: account name (region), account type (postalCode), id (street) and title (city).
 */
public class ContactGroup {
    public String region = "";
    public String postalCode = "";
    public String street = "";
    public String city = "";
}
