/*
 * Read-only view of a recorded fetch: its locale and its fetch time.
 */
package com.garnenex.troubleshooting.fetchstate;

import com.garnenex.common.util.Maybe;

public interface FetchState {
    Maybe<String> getLocale();
    long getFetchTime();
}
