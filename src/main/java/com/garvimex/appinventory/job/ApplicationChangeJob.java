/*
 * Handles one package install, update or removal delivered as a scheduled job. shouldRun checks
 * that the job extras carry the package name, the action and the replacing flag, and caches them
 * in settings. doTask reads those cached extras, so shouldRun must run before doTask. A removal
 * that is not part of an update deletes the stored app rows and emits an uninstall event. Every
 * other action rescans the package and emits an install event built from the row read back
 * afterwards.
 */
package com.garvimex.appinventory.job;

import android.content.Context;
import android.content.Intent;

import com.evernote.android.job.Job;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.BugTracker;
import com.garvimex.appinventory.data.dao.DbAppRepository;
import com.garvimex.appinventory.data.model.AndroidApp;
import com.garvimex.appinventory.data.model.AndroidAppTable;
import com.garvimex.appinventory.appinfo.AppInfoBuilder;
import com.garvimex.appinventory.scan.AppInventoryScanner;
import com.garvimex.base.data.DataAccess;
import com.garvimex.heartbeat.HeartbeatTask;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApplicationChangeJob extends HeartbeatTask {

    /**
     * Assigned only in shouldRun and null until then.
     */
    private PersistableBundleCompat settings;

    public ApplicationChangeJob() {
        super("application_change_monitoring");
    }

    @Override protected boolean shouldRun() {
        this.settings = getParams().getExtras();
        Set<String> keys = settings.keySet();
        return keys.contains("package_name_key")
                && keys.contains("action_key")
                && keys.contains("replacing")
                && super.shouldRun();
    }

    @Override protected Job.Result doTask(Job.Params params) {
        LogHelper log = new LogHelper(getClass());
        log.info("running application change job");
        // When the app table's database is not at schema version 4, the job does nothing and still
        // returns SUCCESS.
        if(FlowManager.getDatabaseForTable(AndroidApp.class).getWritableDatabase().getVersion() != 4){
            return Job.Result.SUCCESS;
        }
        String packageNameAndColon = settings.getString("package_name_key", "");
        // The stored value must contain a colon, and the package name is the part after the first
        // colon. For example, "package:com.example" gives "com.example".
        String packageName = packageNameAndColon.split(":")[1];
        String action = settings.getString("action_key", "");
        Boolean replacing = settings.getBoolean("replacing", false);
        if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            log.info("processing removed package");
            // A removal with replacing set is the first half of an update, so the stored row is
            // kept for the add that follows.
            if (!replacing) {
                log.info("removal is not an update");
                AndroidApp app = DbAppRepository.findByPackageName(packageName);
                if (app != null) {
                    String hash = app.confidenceHash;
                    // Deletes by confidence hash rather than by package name, so every row sharing
                    // that hash is removed. The in-memory app is still used for the event below.
                    new Delete().from(AndroidApp.class).where(new SQLOperator[]{AndroidAppTable.CONFIDENCE_HASH.eq(hash)}).execute();
                    sendAppEvent(getContext(), app, "PackageUninstalledEvent", false);
                }
            }
        } else {
            log.info("processing added package");
            // The row is read back after the scan, and the replacing flag is passed as isUpdated
            // so updates can be told apart from fresh installs.
            AppInventoryScanner.create(getContext()).scan(packageName, false);

            AndroidApp app = DbAppRepository.findByPackageName(packageName);
            sendAppEvent(getContext(), app, "PackageInstalledEvent", replacing);
        }
        return Job.Result.SUCCESS;
    }

    /**
     * Emits nothing for a null app or when buildAppJson returns null. If adding isUpdated fails,
     * the failure is reported and the event is still created without that field.
     */
    private static void sendAppEvent(Context context, AndroidApp app, String type, boolean isUpdated) {
        if (app == null) {
            return;
        }

        JSONObject data = AppInfoBuilder.buildAppJson(context, app);
        if (data != null) {
            try {
                data.put("isUpdated", isUpdated);
            } catch (JSONException e) {
                BugTracker.report("Error while adding isUpdated to event", e);
            }
            DataAccess.createDeviceEventDao().createDeviceEvent(type, data);
        }
    }
}
