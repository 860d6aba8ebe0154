package com.garnenex.diagnostic.data.dao;

import android.content.Context;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.base.util.ErrorLogger;
import com.garnenex.common.util.StringUtils;
import com.garnenex.diagnostic.data.model.Setting;
import com.garnenex.diagnostic.data.model.Setting_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Setting dao.
 *
 */
public final class SettingDao {

    /** The log. */
    private static LogHelper log = new LogHelper("SettingDao");

    /**
     * Creates or updates the setting with the given name.
     *
     * @param context the context
     * @param name the name
     * @param value the value
     * @param type not used; settings are always stored with type "setting"
     * @param createdAt the created at
     */
    public final synchronized void saveSetting(
            final Context context,
            final String name,
            final Object value,
            final String type,
            final Date createdAt) {

        // Starts as no-op; only a changed value or a missing row leads to a write.
        int settingAction = SettingAction.ACTION_NONE;
        String oldValueString = "";
        String valueString = "";

        // Empty or null names are ignored without writing anything.
        if (StringUtils.isEmpty(name)) {
            return;
        }

        // A null value is stored as the empty string, so null and "" count as the same value.
        if (value != null) {
            valueString = String.valueOf(value);
        }

        Setting setting;
        List<Setting> sList = SQLite
                .select()
                .from(Setting.class)
                .where(Setting_Table.name.eq(name))
                .queryList();

        if (!sList.isEmpty()) {
            // Only the first row with this name is examined; further rows with the same name are
            // left untouched.
            setting = sList.get(0);

            if (setting != null) {
                oldValueString = setting.getValue();

                // Both sides are null-normalised so a stored null and a new null or "" compare
                // equal and cause no update.
                if (!StringUtils.convertNullToString(oldValueString).equals(
                        StringUtils.convertNullToString(valueString))) {
                    // It isn't the same value, therefore going to update.
                    new StringBuilder("UPDATING ").append(name).append(" WITH VALUE ").append(value);
                    settingAction = SettingAction.ACTION_UPDATE;

                }

            } else {
                // A null entry in the result list is treated like a missing setting and a new one
                // is inserted.
                setting = new Setting();
                settingAction = SettingAction.ACTION_INSERT;
            }
        } else {
            setting = new Setting();
            settingAction = SettingAction.ACTION_INSERT;
            new StringBuilder("CREATING NEW SETTING ").append(name).append(" WITH VALUE + ").append(value);
        }

        if (settingAction != SettingAction.ACTION_NONE) {
            setting.setName(name);
            setting.setValue(StringUtils.convertNullToString(valueString));
            // createdAt is overwritten on every update, so it records the time of the last change.
            setting.setCreatedAt(createdAt);
            // Always stored with type "setting", which is what getAllSettings filters on; the type
            // argument is ignored.
            setting.setType("setting");
            setting.setSha1(null);

            if (settingAction == SettingAction.ACTION_INSERT) {
                setting.insert();
            } else {
                setting.update();
            }
        }

        // A change event is recorded only for updates, never for first inserts, and only after the
        // row is written.
        if (settingAction == SettingAction.ACTION_UPDATE) {
            JSONObject eventData = new JSONObject();
            try {
                eventData.put("key", name);
                eventData.put("old", oldValueString);
                eventData.put("new", valueString);
                CoreDatabase.getInstance(context).getDeviceEventRepository().createEventAt("SettingChangedEvent", eventData, createdAt);
            } catch (JSONException e) {
                ErrorLogger.getInstance().logError("Error creating SettingChangedEvent", e);
            }

        }
    }

    /**
     * Returns only rows of type "setting", excluding diagnostic metrics stored in the same table.
     */
    public static List<Setting>getAllSettings() throws SQLException {

        List<Setting>settings = SQLite
                .select()
                .from(Setting.class)
                .where(Setting_Table.type.eq("setting"))
                .queryList();
        return settings;
    }

    /**
     * The kinds of action taken on a setting.
     */
    private static final class SettingAction {

        /** The Constant ACTION_NONE. */
        public static final int ACTION_NONE = 1;

        /** The Constant ACTION_INSERT. */
        public static final int ACTION_INSERT = 2;

        /** The Constant ACTION_UPDATE. */
        public static final int ACTION_UPDATE = 3;

        /** The values. */
        private static final int[] ACTION_VALUES = {
            ACTION_NONE,
            ACTION_INSERT,
            ACTION_UPDATE
        };

        /**
         * Prevent the instantiation of this object.
         */
        protected SettingAction() {
            super();
        }
    }

    /**
     * Records a diagnostic metric.
     *  @param context the context
     * @param key a unique key where to store the metric
     * @param value the data
     * @param timestamp value datetime
     * @param appId the app id
     */
    public final synchronized void recordDiagnosticMetric(final Context context, final String key, final Object value, final String appId, final Date timestamp) {
        // Always passes null for createdAt; the timestamp argument becomes the stored date.
        this.insertDiagnosticMetric(context, key, value, null, appId, timestamp);
    }

    /**
     * Insert diagnostic metric.
     *
     * @param context the context
     * @param key the key
     * @param value the value
     * @param createdAt not used
     * @param appId the app id
     * @param timestamp value datetime
     */
    private synchronized void insertDiagnosticMetric(final Context context, final String key, final Object value, final String createdAt, final String appId, final Date timestamp) {
        // Nothing is recorded unless the "diagnostic.support" client feature is enabled.
        if (CoreDatabase.getInstance(context.getApplicationContext()).getClientFeatureDao().isEnabled("diagnostic.support")) {
            if (StringUtils.notEmpty(key)) {
                // Always creating a new setting
                final Setting setting = new Setting(key, StringUtils.convertNullToString(String.valueOf(value)), null,timestamp, "diagnostic", appId);
                if (appId != null) {
                    new StringBuilder("Creating new diagnostic metric for ").append(key).append(" with value ").append(value)
                            .append(" appId: ").append(appId);
                } else {
                    new StringBuilder("Creating new diagnostic metric for ").append(key).append(" with value ").append(value);
                }
                setting.insert();
            }
        }
    }
}
