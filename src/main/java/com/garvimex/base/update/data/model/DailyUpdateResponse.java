/*
 * Data holder for a daily-update reply: model records plus a key string.
 */
package com.garvimex.base.update.data.model;

import com.garvimex.alerts.data.provider.DataModelProvider;

import java.util.List;

public class DailyUpdateResponse {
    public List<DataModelProvider.DataModelRecord> models;

    public String apiKey;
}
