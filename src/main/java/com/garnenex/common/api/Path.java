/*
 * Builds the relative part of a request URL (path segments, query parameters and fragment) on top
 * of a base HttpUrl. Phrase-style {token} placeholders in every piece are replaced with values
 * from addToken, addTokens or ApiClient's addHeaders hook. Setters return this for chaining, and
 * substitution happens only in buildUrl, so tokens may be added in any order before it.
 */
package com.garnenex.common.api;

import com.garnenex.common.util.StringUtils;
import com.squareup.phrase.Phrase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

public class Path {
    private final String base;
    /**
     * A flat list of name and value pairs: index i holds a name and i + 1 its value, so repeated
     * names are kept.
     */
    private final ArrayList<String> queries = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();

    private String fragment = null;

    public Path() {
        this(null);
    }

    public Path(String base) {
        this.base = base;
    }

    public Path addQuery(String name, String value) {
        queries.add(name);
        queries.add(value);
        return this;
    }

    public Path setHash(String value) {
        fragment = value;
        return this;
    }

    public Path addToken(String key, String value) {
        tokens.put(key, value);
        return this;
    }

    public Path addTokens(Map<String, String> tokens) {
        this.tokens.putAll(tokens);
        return this;
    }

    public HttpUrl buildUrl(String baseUrl) throws ApiClient.MissingPathTokenException {
        return buildUrl(HttpUrl.parse(baseUrl));
    }

    public HttpUrl buildUrl(HttpUrl baseUrl) throws ApiClient.MissingPathTokenException {
        HttpUrl.Builder urlBuilder = baseUrl.newBuilder();

        if (StringUtils.notEmpty(base)) {
            // addPathSegments splits on slashes, so "users/{id}" with id=42 appends the segments
            // users and 42 after the base URL's path.
            urlBuilder.addPathSegments(substituteTokens(base));
        }

        if (StringUtils.notEmpty(fragment)) {
            urlBuilder.fragment(substituteTokens(fragment));
        }

        for (int i = 0; i < queries.size(); i += 2) {
            urlBuilder.addQueryParameter(substituteTokens(queries.get(i)), substituteTokens(queries.get(i + 1)));
        }

        return urlBuilder.build();
    }

    private String substituteTokens(String value) throws ApiClient.MissingPathTokenException {
        // With no tokens the text is returned unchanged, so placeholders stay literal instead of
        // raising MissingPathTokenException.
        if (tokens.isEmpty()) {
            return value;
        }

        Phrase expander = Phrase.from(value);

        for (Map.Entry<String, String> entry : tokens.entrySet()) {
            expander.putOptional(entry.getKey(), entry.getValue());
        }

        try {
            return expander.format().toString();
        } catch (IllegalArgumentException e) {
            throw new ApiClient.MissingPathTokenException(e);
        }
    }
}
