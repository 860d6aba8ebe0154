/*
 * Builds a developer screen of feature flags at runtime from the client-feature table. onCreate
 * reads every feature, groups the features into categories by the first dot-separated part of the
 * name, and adds one multi-select entry per feature whose two options mirror its md and user
 * flags. A change in a selection writes both flags back to the database and then sends a local
 * broadcast announcing the change.
 */
package com.garnenex.base.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.support.v4.content.LocalBroadcastManager;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.base.util.CrashReporter;
import com.garvimex.uscellular.android.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FeaturesPreferenceActivity extends AbstractPreferenceActivity {

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    addPreferencesFromResource(R.xml.preferences_developer_features);
    // The groups come from a HashMap, so the order of categories on screen is not fixed between
    // runs.
    Map<String, ArrayList<ClientFeature>> map = getDelegate();
    // The XML must contain a PreferenceScreen keyed "features" to host the generated categories;
    // otherwise the cast or the addPreference call fails.
    PreferenceScreen testWrapper = (PreferenceScreen) findPreference("features");
    for (String category : map.keySet()) {
      PreferenceCategory preferenceCategory = new PreferenceCategory(this);
      preferenceCategory.setTitle(category);
      testWrapper.addPreference(preferenceCategory);
      addFeaturePreferences(preferenceCategory, map.get(category));
    }
  }

  private Map<String, ArrayList<ClientFeature>> getDelegate() {
    final ClientFeatureDao clientFeatureDao = CoreDatabase.getInstance(this).getClientFeatureDao();
    Map<String, ArrayList<ClientFeature>> toReturn = new HashMap<>();

    try {
      List<ClientFeature> features = clientFeatureDao.queryForAll();
      for (ClientFeature feature : features) {
        // For example, battery_saver.widget splits to battery_saver, the underscore becomes a
        // space, and capitalize returns "Battery saver". Features that share a first part land in
        // one list.
        String category = capitalize(feature.name.split("\\.")[0].replace('_', ' ').replace('.', ' ').trim());
        if (toReturn.containsKey(category)) {
          toReturn.get(category).add(feature);
        } else {
          ArrayList<ClientFeature> clientFeatures = new ArrayList<>();
          clientFeatures.add(feature);
          toReturn.put(category, clientFeatures);
        }
      }
    } catch (SQLException e) {
      // If the query fails, the error is logged and the empty map is returned, so the screen shows
      // no categories.
      CrashReporter.getInstance().logError("Error creating feature UI", e);
    }

    return toReturn;
  }

  /**
   * Upper-cases only the first character and leaves the rest unchanged.
   */
  private static String capitalize(String line) {
    StringBuilder sb = new StringBuilder(line);
    sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
    return sb.toString();
  }

  private void addFeaturePreferences(PreferenceCategory category,
                                     ArrayList<ClientFeature> features) {
    final ClientFeatureDao clientFeatureDao = CoreDatabase.getInstance(this).getClientFeatureDao();

    for (final ClientFeature feature : features) {
      MultiSelectListPreference preference = new MultiSelectListPreference(this);
      preference.setTitle(formatFeatureTitle(feature.name));
      // The key is unique for each feature name. The flags live in the database, so the preference
      // stores nothing that could override them when the screen is opened again.
      preference.setKey("auto_feature_" + feature.name);
      preference.setPersistent(false);
      preference.setEntries(R.array.feature_options);
      preference.setEntryValues(R.array.feature_options_values);
      // The stored flags are mapped onto the option values "md" and "user". A feature with both
      // flags set opens with both options checked.
      Set<String> enabledList = new HashSet<>(2);
      if (feature.mdEnabled) {
        enabledList.add("md");
      }
      if (feature.userEnabled) {
        enabledList.add("user");
      }
      preference.setValues(enabledList);
      preference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
        public boolean onPreferenceChange(Preference preference, Object newValue) {
          boolean mdEnabled = false;
          boolean userEnabled = false;
          // newValue holds the full new selection, not a change. Any option missing from it turns
          // that flag off, and unknown strings are ignored.
          Set<String> selections = (Set<String>) newValue;
          for (String selection : selections) {
            if (selection.equals("md")) {
              mdEnabled = true;
            } else if (selection.equals("user")) {
              userEnabled = true;
            }
          }
          if (feature != null) {
            feature.mdEnabled = mdEnabled;
            feature.userEnabled = userEnabled;
          }

          try {
            // The broadcast goes out only after the update succeeds. On SQLException the error is
            // logged, nothing is broadcast, and the in-memory feature keeps its new flags.
            clientFeatureDao.update(feature);
            Intent intent = new Intent();
            intent.setAction("com.garnenex.FEATURE_CHANGED_EVENT");
            LocalBroadcastManager.getInstance(FeaturesPreferenceActivity.this).sendBroadcast(intent);
          } catch (SQLException e) {
            CrashReporter.getInstance().logError("Failed to update feature from settings", e);
          }
          // Returning true lets the entry show the new selection, even if the database update
          // failed.
          return true;
        }
      });

      category.addPreference(preference);
    }
  }

  private String formatFeatureTitle(String name) {
    return capitalize(stripPackagePrefix(name).replace('_', ' ').replace('.', ' ').trim());
  }

  /**
   * Drops the first dot-separated part, so battery_saver.widget_mode gives widget_mode, which
   * formatFeatureTitle turns into "Widget mode". A name without a dot is returned whole.
   */
  private static String stripPackagePrefix(String name) {
    String[] split = name.split("\\.");
    if (split.length > 1) {
      return name.substring(split[0].length() + 1);
    }
    return name;
  }
}
