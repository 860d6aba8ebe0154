package com.garnenex.base.util;

import java.util.Locale;

/**
 * The locale content is fetched for, so cached content of another locale can be told apart.
 */
public final class LocaleProvider {

    public LocaleProvider() {
    }

    public String getCurrentLocale() {
        return Locale.getDefault().toString();
    }
}
