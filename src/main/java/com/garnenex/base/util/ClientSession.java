package com.garnenex.base.util;

import java.util.Locale;

/**
 * The client's side of an API session: the language its requests ask for.
 */
public final class ClientSession {

    public ClientSession() {
    }

    /**
     * The default locale as a language tag, for instance "en-US", or the language alone when the
     * locale has no country.
     */
    public String getLanguage() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return country == null || country.isEmpty()
                ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }
}
