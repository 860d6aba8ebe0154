/*
 * Stores settings as rows keyed by name, writing only when a value is new or changed, and records
 * each change as a device event. saveSetting turns the value into a string, looks up an existing
 * row by name and picks insert, update or nothing. It then writes the row and, for updates only,
 * emits a SettingChangedEvent carrying the key with the old and new values.
 */
package com.garvimex.diagnostic.data.dao;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.StringUtils;
import com.garvimex.base.data.DataAccess;
import com.garvimex.diagnostic.data.model.Setting;
import com.garvimex.diagnostic.data.model.SettingAdapter;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data access object for settings
 */
public final class SettingDao {

  private static LogHelper LOG = new LogHelper("SettingDao");

  /**
   * Default constructor
   */
  public SettingDao() {
  }

  /**
   * Saves the setting
   *
   * @param key  the key of the setting
   * @param item the value
   */
  public synchronized void saveSetting(String key, Object item, Date createdAt) {
    boolean updateEventUniversal = false;
    int action = SettingAction.NONE;

    String actualValue;
    String oldValue = "";
    String newValue;
    if (StringUtils.isEmpty(key)) {
      return;
    }

    if (item == null) {
      newValue = "";
    } else {
      // Values are compared as strings, so an Integer 5 and a stored "5" count as equal and cause
      // no write.
      newValue = String.valueOf(item);
    }

    List<Setting> settings = SQLite.select()
        .from(Setting.class)
        .where(new SQLOperator[]{SettingAdapter.NAME.eq(key)})
        .queryList();

    Setting setting;
    if (settings == null || settings.isEmpty()) {
      setting = new Setting();
      action = SettingAction.INSERT;
      LOG.warn("CREATING NEW SETTING " + key + " WITH VALUE + " + item);
    } else {
      // If several rows share the name, only the first one returned is considered and written.
      setting = settings.get(0);
      if (setting == null) {
        setting = new Setting();
        action = SettingAction.INSERT;
      } else {
        oldValue = setting.value;
        actualValue = StringUtils.convertNullToString(oldValue);
        // Both sides go through the same null conversion before comparing. With stored "4" and new
        // "5" this becomes an update, while equal values leave action at NONE, so nothing is
        // written and no event is sent.
        if (!actualValue.equals(StringUtils.convertNullToString(newValue))) {
          action = SettingAction.UPDATE;
          updateEventUniversal = true;
          LOG.warn("UPDATING " + key + " WITH VALUE " + item);
        }
      }
    }

    if (action != SettingAction.NONE) {
      setting.name = key;
      setting.value = StringUtils.convertNullToString(newValue);
      setting.createdAt = createdAt;
      setting.type = "setting";
      setting.appId = null;

      if (action == SettingAction.INSERT) {
        setting.insert();
      } else {
        setting.update();
      }
    }
    // Inserts never set this flag, so a first save creates the row without an event.
    if (updateEventUniversal) {
      JSONObject setChanged = new JSONObject();
      try {
        setChanged.put("key", key);
        setChanged.put("old", oldValue);
        setChanged.put("new", newValue);
        DataAccess.createDeviceEventDao().createDeviceEvent("SettingChangedEvent", setChanged, createdAt);
      } catch (JSONException e) {
        BugTracker.report("Error creating SettingChangedEvent", e);
      }
    }
  }


  private static final class SettingAction {

    public static final int NONE = 1;
    public static final int INSERT = 2;
    public static final int UPDATE = 3;

    protected SettingAction() {
    }

    private static final int[] ACTIONS =
        new int[]{NONE, INSERT, UPDATE};
  }
}
