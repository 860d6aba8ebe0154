package com.garnenex.diagnostic.data.provider;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garnenex.base.data.dao.KeyValueDao;
import com.garnenex.base.util.CrashReporter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Keeps the diagnostic store's list of names as JSON under one key of a key-value store.
 */
public final class DiagnosticStoreProvider {
    static final String KEY = "diagnostic_store";

    private final KeyValueDao keyValueDao;
    private final ObjectMapper mapper;

    /**
     * @param mapper the mapper to write the list with; null for a plain one
     */
    public DiagnosticStoreProvider(KeyValueDao keyValueDao, ObjectMapper mapper) {
        this.keyValueDao = keyValueDao;
        this.mapper = mapper != null ? mapper : new ObjectMapper();
    }

    /**
     * @return the stored list, empty when none is stored or it cannot be read
     */
    public ArrayList<String> load() {
        String json = keyValueDao.readValue(KEY);
        if (json == null) {
            return new ArrayList<>();
        }
        try {
            return mapper.readValue(json, new TypeReference<ArrayList<String>>() {
            });
        } catch (IOException e) {
            CrashReporter.getInstance().logError("Unreadable diagnostic store", e);
            return new ArrayList<>();
        }
    }

    public void save(ArrayList<String> list) {
        try {
            keyValueDao.putString(KEY, mapper.writeValueAsString(list));
        } catch (IOException e) {
            CrashReporter.getInstance().logError("Could not write the diagnostic store", e);
        }
    }

    public void clear() {
        keyValueDao.remove(KEY);
    }
}
