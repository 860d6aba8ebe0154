/*
 * Abstract parser that turns a URL's query string into a name-to-value map.
 */
package com.garnenex.nativeclaims.support;

import java.util.HashMap;

public abstract class UrlQueryParser {

    public abstract HashMap<String, String> parseQuery(String url);
}
