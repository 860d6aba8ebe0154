package com.gardania.mediaextractor.model;

/**
 * A contact postal address.
 */
public class PostalAddress {
    public String type = "";
    public String street = "";
    public String poBox = "";
    public String city = "";
    public String state = "";
    public String zipCode = "";
    public String country = "";
    public String neighborhood = "";
}
