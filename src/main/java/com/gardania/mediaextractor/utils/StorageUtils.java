package com.gardania.mediaextractor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * A class of utility methods for querying and managing the SD cards on Android
 * devices.
 */
@SuppressLint("NewApi")
public final class StorageUtils {

	private static ArrayList<String> sdCardPaths = new ArrayList<String>();

	/**
	 * Try to find the external (secondary) SD card.
	 * 
	 * @param context
	 *            The Context
	 * @param primaryOnly
	 *            not used; the app-specific external directories are never
	 *            scanned here
	 * @return The external SD card's mount point, or null if storage is not
	 *         available.
	 */
	public static String getExternalSdPath(final Context context,
			final boolean primaryOnly) {
		String mountPath = null;
		if (!BackupDirUtils.isStorageAvailable()) {
			return mountPath;
		}
		// Passes true so only the fstab entries and the primary directory are collected;
		// primaryOnly is ignored.
		scanStorageVolumes(context, true);
		removeInvalidPaths();
		// Paths accumulate across calls because sdCardPaths is not cleared here.
		mountPath = getDefaultStoragePath();
		return mountPath;
	}

	/**
	 * Returns a list of storage locations (e.g., SD cards) currently available
	 * to the device.
	 * 
	 * @param context
	 *            The Context
	 * @param primaryOnly
	 *            if true, the app-specific external files directories are not
	 *            scanned
	 * @return An array of storage locations, including the External Storage
	 *         Directory.
	 */
	public static ArrayList<String> getStorageDirectories(
			final Context context, final boolean primaryOnly) {
		// Final set of paths
		synchronized (sdCardPaths) {
			sdCardPaths.clear();
		}
		scanStorageVolumes(context, primaryOnly);
		removeInvalidPaths();
		return sdCardPaths;
	}

	private static String getDefaultStoragePath() {

		String externalStoragePath = Environment.getExternalStorageDirectory()
				.toString();

		synchronized (sdCardPaths) {
			// With a single entry the primary directory is returned as is. With more, a
			// non-removable primary is dropped and the first remaining entry wins, which is the
			// first vold entry in scan order.
			if (sdCardPaths != null && sdCardPaths.size() > 1) {
				if (sdCardPaths.contains(externalStoragePath)
						&& !Environment.isExternalStorageRemovable()) {
					sdCardPaths.remove(externalStoragePath);
				}

				externalStoragePath = sdCardPaths.get(0);
			}
		}

		// The trailing slash lets callers append a file name directly, for example "/mnt/sdcard2"
		// becomes "/mnt/sdcard2/".
		return externalStoragePath + "/";
	}

	private static void scanStorageVolumes(final Context context,
			final boolean primaryOnly) {
		if (!BackupDirUtils.isStorageAvailable()) {
			return;
		}

		final String externalStorage = BackupDirUtils.getStorageDirectory()
				.toString();

		Logger.debug("totalsdcards",
				"getExternalStorageDirectory returns " + externalStorage);
		// The primary directory is always first, which getDefaultStoragePath relies on.
		sdCardPaths.add(externalStorage);

		try {
			if (new File("/system/etc/vold.fstab").exists() == true) {

				Scanner scanner = new Scanner(new File(
						"/system/etc/vold.fstab"));

				while (scanner.hasNext()) {
					final String line = scanner.nextLine();

					if (line.startsWith("dev_mount")) {

						// The third space-separated field of a dev_mount line is the mount point;
						// a line with fewer fields throws, which aborts the rest of the scan.
						final String element = line.split(" ")[2];
						final String _element;

						// A suffix after ':' is cut off, so "/mnt/sdcard:auto" becomes
						// "/mnt/sdcard".
						if (element.contains(":")) {
							_element = element.substring(0,
									element.indexOf(":"));
						} else {
							_element = element;
						}

						if ((_element.contains("usb") || _element
								.contains("Usb"))) {
							// USB storage is skipped
						} else {
							Logger.debug("element", "" + _element);
							if (!sdCardPaths.contains(_element)) {
								sdCardPaths.add(_element);
							}

						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& !primaryOnly) {

			File[] fList = context.getExternalFilesDirs(null);

			for (File file : fList) {
				if (file != null) {
					// Removing the app suffix turns "/storage/XXXX/Android/data/pkg/files" into
					// the volume root "/storage/XXXX".
					String path = file.getAbsolutePath().replace(
							"/Android/data/"+ context.getPackageName() + "/files",
							"");
					if (!sdCardPaths.contains(path)) {
						sdCardPaths.add(path);
					}

				}
			}

		}

	}

	private static void removeInvalidPaths() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// On KitKat and newer the collected paths are kept unchecked
			return;
		}
		synchronized (sdCardPaths) {
			// After a removal, i is stepped back so the element shifted into slot i is still
			// checked.
			for (int i = 0; i < sdCardPaths.size(); i++) {
				File file = new File(sdCardPaths.get(i));

				if (!file.exists() || !file.isDirectory()
						|| !file.canWrite()) {
					sdCardPaths.remove(i);
					i--;
				}
			}

		}
	}

}
