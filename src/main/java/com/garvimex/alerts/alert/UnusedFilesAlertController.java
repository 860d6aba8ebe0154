/*
 * Raises an alert when storage reports unused files or unused apps, unless the last-cleaned time
 * lies within the past 14 days. buildAlert gathers both lists and the optional timestamp, decides,
 * and passes all three to createAlertData. createAlertData writes the summed sizes and the
 * timestamp into the alert's JSON. The timestamp tracker is only read here.
 */
package com.garvimex.alerts.alert;

import android.content.Context;

import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.Maybe;
import com.garvimex.GarviMexApi;
import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.R;
import com.garvimex.alerts.alert.base.SingleAlertController;
import com.garvimex.alerts.data.model.AlertData;
import com.garvimex.diagnostic.appusage.model.UnusedApp;
import com.garvimex.tools.StorageApi;
import com.garvimex.tools.data.UnusedFile;
import com.garvimex.tools.data.LastUsedStorage;
import com.garvimex.tools.data.PreferenceLastUsedStorage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UnusedFilesAlertController extends SingleAlertController {

  /**
   * Written to the JSON as the last-cleaned time when the tracker holds no value.
   */
  public static final long NEVER = -1L;

  /**
   * 14 days = 1,209,600,000 ms; the long suffix on the last factor makes the final multiplication
   * long, so the product does not overflow int.
   */
  private static final long ALERT_FREQUENCY = 1000 * 60 * 60 * 24 * 14L; // 2 weeks

  public static final String DATA_SIZE_UNUSED_FILES = "unused_files_size";
  public static final String DATA_SIZE_UNUSED_APPS = "unused_apps_size";
  public static final String DATA_TIME_LAST_CLEANED = "time_last_cleaned";

  private StorageApi storageApi;
  private LastUsedStorage lastCleanedTracker;

  /**
   * Takes the StorageApi from the GarviMexApi instance and a preference-backed tracker; both
   * public constructors end in the private one.
   */
  public UnusedFilesAlertController(Context appContext) {
    this(appContext,
      GarviMexApi.getInstance(appContext).getStorageApi(),
      new PreferenceLastUsedStorage(appContext));
  }

  public UnusedFilesAlertController(Context appContext, StorageApi storageApi) {
    this(appContext, storageApi, new PreferenceLastUsedStorage(appContext));
  }

  private UnusedFilesAlertController(Context appContext, StorageApi storageApi, LastUsedStorage lastCleanedTracker) {
    super(appContext);
    this.storageApi = storageApi;
    this.lastCleanedTracker = lastCleanedTracker;
  }

  @Override
  public AlertCode getAlertCode() {
    return AlertCode.UNUSED_FILES;
  }

  @Override
  public AlertData buildAlert() {
    List<UnusedFile> unusedFiles = storageApi.getUnusedFiles();
    List<UnusedApp> unusedApps = storageApi.getUnusedApps();
    Maybe<Long> lastCleaned = lastCleanedTracker.getLastUsed();

    boolean shouldCreateAlert = !unusedFiles.isEmpty() || !unusedApps.isEmpty();

    // Example: a clean 3 days ago is later than now minus 14 days, so the alert is suppressed; one
    // 20 days ago is not. With no stored value, only the two lists decide.
    if (lastCleaned.hasValue()) {
      boolean alerted = lastCleaned.getValue() > System.currentTimeMillis() - ALERT_FREQUENCY;
      shouldCreateAlert = shouldCreateAlert && !alerted;
    }

    return shouldCreateAlert ? createAlertData(unusedFiles, unusedApps, lastCleaned) : null;
  }

  private AlertData createAlertData(List<UnusedFile> unusedFiles, List<UnusedApp> unusedApps, Maybe<Long> lastCleaned) {
    AlertData alertData = new AlertData();
    alertData.setCode(getAlertCode());
    alertData.setTitle(context.getString(R.string.pg_unused_files_alert_title));
    alertData.setMessage(context.getString(R.string.pg_unused_files_alert_message));

    // A JSON failure is reported and the alert is returned without data.
    try {
      JSONObject json = new JSONObject();
      json.put(DATA_SIZE_UNUSED_FILES, sumUnusedFileSize(unusedFiles));
      json.put(DATA_SIZE_UNUSED_APPS, sumUnusedAppSize(unusedApps));
      json.put(DATA_TIME_LAST_CLEANED, lastCleaned.hasValue() ? lastCleaned.getValue() : NEVER);
      alertData.setData(json.toString());
    } catch (JSONException e) {
      BugTracker.report("Failed to create data json", e);
    }

    return alertData;
  }

  /**
   * Sums into a long, so an empty list gives 0; the app sum below uses each app's total size
   * instead of a field.
   */
  private static long sumUnusedFileSize(List<UnusedFile> files) {
    long sum = 0;
    for (UnusedFile unusedFile : files) {
      sum += unusedFile.size;
    }
    return sum;
  }

  private static long sumUnusedAppSize(List<UnusedApp> apps) {
    long sum = 0;
    for (UnusedApp unusedApp : apps) {
      sum += unusedApp.getTotalSize();
    }
    return sum;
  }

}
