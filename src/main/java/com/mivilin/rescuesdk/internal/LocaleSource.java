/*
 * Reports the configuration locale as a key made of the language alone, or the language, a hyphen
 * and the lowercased country. For example, "en" with "GB" gives "en-gb", and an empty country
 * gives just "en".
 */
package com.mivilin.rescuesdk.internal;

import android.content.Context;

import com.google.inject.Inject;

import java.util.Locale;

public class LocaleSource implements KeyedSerializable {
   private final Context context;

   @Inject
   public LocaleSource(Context context) {
      this.context = context;
   }

   public String getKey() {
      Locale locale = this.context.getResources().getConfiguration().locale;
      String lang = locale.getLanguage();
      String country = locale.getCountry();
      if (!country.contentEquals("")) {
         lang = lang + "-" + country.toLowerCase(Locale.US);
      }

      return lang;
   }
}
