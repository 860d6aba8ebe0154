/*
 * Mutable holder for a single ContentResolver, kept in a public field that callers may read or
 * replace.
 */
package com.garvimex.diagnostic.data.usage;

import android.content.ContentResolver;

public final class ContentResolverHolder {

    public ContentResolver resolver;

    public ContentResolverHolder(ContentResolver resolver) {
        this.resolver = resolver;
    }

}
