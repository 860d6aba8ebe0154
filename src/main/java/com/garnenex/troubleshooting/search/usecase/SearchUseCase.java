/*
 * Maps a query to a SearchResult outcome.
 */
package com.garnenex.troubleshooting.search.usecase;

import com.garnenex.troubleshooting.search.usecase.model.SearchResult;

public interface SearchUseCase {
    SearchResult search(String query);
}
