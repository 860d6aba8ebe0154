/*
 * Builds a DeviceStorage from the app data directory, marked non-removable, and the volume roots
 * behind the app's external files directories. The constructor and refresh both call loadStorages,
 * then wrap its results in a new DeviceStorage that getDeviceStorage returns. Each per-app
 * directory is cut back to its volume root so it can be compared with the primary external storage
 * path, which is dropped when emulated.
 */
package com.garvimex.alerts.data.provider;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.garvimex.alerts.data.model.DeviceStorage;
import com.garvimex.alerts.data.model.EnvironmentWrapper;
import com.garvimex.alerts.data.model.Storage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class KitKatStorageProvider implements StorageProvider {

    /**
     * Captures everything before the last "/android/data" in a path, ignoring case; for
     * "/storage/sdcard1/Android/data/pkg/files" group 1 is "/storage/sdcard1".
     */
    private static final Pattern ANDROID_DATA_PATTERN = Pattern.compile("^(.*)\\/android\\/data.*", Pattern.CASE_INSENSITIVE);

    private Context context;

    private Storage internalStorage;
    private List<Storage> externalStorages;
    private EnvironmentWrapper environment;
    private DeviceStorage deviceStorage;

    public KitKatStorageProvider(Context context, EnvironmentWrapper environment) {
        this.context = context;
        this.environment = environment;
        loadStorages();

        deviceStorage = new DeviceStorage(internalStorage, externalStorages);
    }

    @Override
    public DeviceStorage getDeviceStorage() {
        return deviceStorage;
    }

    @Override
    public void refresh() {
        internalStorage = null;
        externalStorages = null;

        loadStorages();

        deviceStorage = new DeviceStorage(internalStorage, externalStorages);
    }

    private void loadStorages(){
        internalStorage = new Storage(environment.getDataDir());
        // All internal storage is non-removable
        internalStorage.setRemovable(false);
        externalStorages = new ArrayList<Storage>();

        String externalStorageAbsolutePath = environment.getExternalStorageDir().getAbsolutePath();
        // Passing null asks for the app's base external files directory on each volume; an entry
        // can be null when its volume is not available, and the loop skips such entries.
        File[] files = context.getExternalFilesDirs(null);
        if (files != null) {
            for (File file : files) {
                if (file == null || file.getAbsolutePath() == null) {
                    continue;
                }

                Matcher matcher = ANDROID_DATA_PATTERN.matcher(file.getAbsolutePath());
                if (matcher.find()) {
                    // A path with no "/android/data" part is used unchanged.
                    file = new File(matcher.group(1));
                }

                Storage storage = new Storage(file);
                // Only after trimming can the primary volume's app directory equal the external
                // storage root path.
                if (externalStorageAbsolutePath.equals(storage.getAbsolutePath())) {
                    if (environment.isExternalStorageEmulated()) {
                        // The external storage is emulated (not a real removable storage) so
                        // I skip this storage in the list of secondary storages
                        continue;
                    }

                    storage.setRemovable(environment.isExternalStorageRemovable());
                } else {
                    // Assume all other secondary storage is removable
                    storage.setRemovable(true);
                }
                externalStorages.add(storage);
            }
        }
    }
}
