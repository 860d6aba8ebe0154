/*
 * Parses a URL's query with Android's Uri into a map from each decoded parameter name to its
 * value.
 */
package com.garnenex.nativeclaims.support;

import android.net.Uri;

import java.util.HashMap;
import java.util.Set;

public final class DefaultUrlQueryParser extends UrlQueryParser {

    @Override
    public final HashMap<String, String> parseQuery(String url) {
        Uri uri = Uri.parse(url);
        Set<String> parameters = uri.getQueryParameterNames();
        HashMap<String, String> params = new HashMap<>(parameters.size());
        for (String p : uri.getQueryParameterNames()) {
            // getQueryParameter returns the first value for a repeated name, so ?id=3&id=4 maps id
            // to 3.
            params.put(p, uri.getQueryParameter(p));
        }
        return params;
    }
}
