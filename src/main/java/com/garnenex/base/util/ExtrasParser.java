/*
 * Reads a JSON string stored under "extras" in a bundle and turns it into setting commands and
 * consent records. The constructor parses the JSON once. parseCommands and parseConsents each read
 * one array from it and append results to lists held by the parser, so repeated calls add the same
 * items again. createCommand maps a setting key to its command class and falls back to a generic
 * by-name command.
 */
package com.garnenex.base.util;

import android.content.Context;
import android.os.Bundle;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.garnenex.base.data.dao.KeyValueDao;
import com.garnenex.dm.async.settingscommands.AbstractSettingCommand;
import com.garnenex.dm.async.settingscommands.AlarmVolumeCommand;
import com.garnenex.dm.async.settingscommands.AutoBrightnessCommand;
import com.garnenex.dm.async.settingscommands.AutoRotateCommand;
import com.garnenex.dm.async.settingscommands.BluetoothCommand;
import com.garnenex.dm.async.settingscommands.HapticFeedbackCommand;
import com.garnenex.dm.async.settingscommands.MusicVolumeCommand;
import com.garnenex.dm.async.settingscommands.VoiceVolumeCommand;
import com.garnenex.dm.async.settingscommands.OpenSettingScreenCommand;
import com.garnenex.dm.async.settingscommands.RingerVolumeCommand;
import com.garnenex.dm.async.settingscommands.ScreenTimeoutCommand;
import com.garnenex.dm.async.settingscommands.SettingByNameCommand;
import com.garnenex.dm.async.settingscommands.SilentModeCommand;
import com.garnenex.dm.async.settingscommands.VibrateCommand;
import com.garnenex.dm.async.settingscommands.WifiApCommand;
import com.garnenex.dm.async.settingscommands.WifiCommand;
import com.garnenex.dm.command.InvalidCommandException;
import com.garnenex.gdpr.consent.ConsentRecord;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ExtrasParser {
  private JSONObject extras;
  private ArrayList<AbstractSettingCommand> commands = new ArrayList<>();
  private ArrayList<ConsentRecord> consents = new ArrayList<>();
  private Context context;

  public ExtrasParser(final Bundle bundle, final Context context) throws JSONException {
    // Throws JSONException if the stored string is not valid JSON.
    this.extras = new JSONObject(bundle.getString("extras"));
    this.context = context;
  }

  public boolean hasNoKey() {
    // optString yields "" for a missing key, so this is true both when "key" is absent and when it
    // is empty.
    return "".equals(this.extras.optString("key"));
  }

  public String getKey() {
    return this.extras.optString("key");
  }

  public ArrayList<AbstractSettingCommand> parseCommands() throws JSONException {
    // getJSONArray throws JSONException if "commands" is missing or is not an array, which aborts
    // the whole parse.
    final JSONArray array = this.extras.getJSONArray("commands");
    for (int i = 0; i < array.length(); i++) {
      try {
        final JSONObject settingCommand = array.getJSONObject(i);

        // Entries without both fields are dropped through the catch below, and parsing moves on to
        // the next entry. A non-object entry instead throws JSONException out of the loop.
        if (!settingCommand.has("raw_value") || !settingCommand.has("key")) {
          throw new InvalidCommandException("raw_value or key missing from command");
        }

        final String key = settingCommand.optString("key");
        // Each command gets its own entry from the array.
        final AbstractSettingCommand command = this.createCommand(key, settingCommand);
        this.commands.add(command);
      } catch (final InvalidCommandException e) {
        com.garnenex.common.helper.LogHelper logger = KeyValueDao.log;
        e.getLocalizedMessage();
      }
    }

    return this.commands;
  }

  public ArrayList<ConsentRecord> parseConsents() throws JSONException, IOException {
    // Throws if "consents" is missing; an empty array returns the list unchanged.
    final JSONArray array = this.extras.getJSONArray("consents");

    ObjectMapper mapper = new ObjectMapper();
    if (array != null && array.length() > 0) {
      for (int i = 0; i < array.length(); i++) {
        // Each element is read as a JSON string and mapped by Jackson onto ConsentRecord. A
        // malformed element throws IOException and stops the loop, leaving earlier records in the
        // list.
        ConsentRecord consentRecord = mapper.readValue(array.getString(i), ConsentRecord.class);
        if (consentRecord != null) {
          this.consents.add(consentRecord);
        }
      }
    }

    return this.consents;
  }

  /**
   * Passes the whole extras object as the command data, so the command reads its fields from the
   * top level rather than from a commands entry.
   */
  public AbstractSettingCommand createCommand(final String key) {
    return this.createCommand(key, this.extras);
  }

  /**
   * Keys are matched exactly and case-sensitively, in order. Any key not listed falls through to
   * SettingByNameCommand, so this never returns null.
   */
  private AbstractSettingCommand createCommand(final String key, final JSONObject data) {
    if (key.equals("android.provider.Settings.Secure.BLUETOOTH_ON")) return new BluetoothCommand(this.context, data);
    if (key.equals("android.provider.Settings.System.WIFI_ON")) return new WifiCommand(this.context, data);
    if (key.equals("silent_toggle")) return new SilentModeCommand(this.context, data);
    if (key.equals("android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE")) return new AutoBrightnessCommand(this.context, data);
    if (key.equals("android.provider.Settings.System.SCREEN_OFF_TIMEOUT")) return new ScreenTimeoutCommand(this.context, data);
    if (key.equals("vibrate_toggle")) return new VibrateCommand(this.context, data);
    if (key.equals("android.provider.Settings.System.ACCELEROMETER_ROTATION")) return new AutoRotateCommand(this.context, data);
    if (key.equals("android.provider.Settings.System.VOLUME_ALARM")) return new AlarmVolumeCommand(this.context, data);
    // Note this key maps to VoiceVolumeCommand, separate from the music volume key below.
    if (key.equals("android.provider.Settings.System.VOLUME_VOICE")) return new VoiceVolumeCommand(this.context, data);
    if (key.equals("android.provider.Settings.System.VOLUME_RING_SPEAKER")) return new RingerVolumeCommand(this.context, data);
    if (key.equals("android.provider.Settings.System.VOLUME_MUSIC")) return new MusicVolumeCommand(this.context, data);
    if (key.equals("wifi_ap")) return new WifiApCommand(this.context, data);
    if (key.equals("android.provider.Settings.System.HAPTIC_FEEDBACK_ENABLED")) return new HapticFeedbackCommand(this.context, data);
    if (key.equals("launch_screen")) return new OpenSettingScreenCommand(this.context, data);

    return new SettingByNameCommand(this.context, data);
  }
}
