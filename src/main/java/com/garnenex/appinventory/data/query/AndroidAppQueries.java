/*
 * Static read helpers over the android_app table, built with DBFlow's query builder. The lookups
 * by package name and by confidence hash treat more than one matching row as duplicates and delete
 * every such row. After that cleanup the package-name lookup returns null, while the hash lookup
 * still returns the first row it read.
 */
package com.garnenex.appinventory.data.query;

import android.support.annotation.Nullable;

import com.garnenex.appinventory.data.model.AndroidApp;
import com.garnenex.appinventory.data.model.AndroidApp_Table;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public final class AndroidAppQueries {
	public static boolean hasAnyApps() {
		// True once the table holds at least one row; the count is only compared with zero.
		return SQLite.selectCountOf()
			.from(AndroidApp.class)
			.limit(1)
			.count() > 0;
	}

	@Nullable
	public static AndroidApp findByPackageName(final String packageName) {
		final List<AndroidApp> apps = SQLite.select()
			.from(AndroidApp.class)
			.where(AndroidApp_Table.package_name.eq(packageName))
			.queryList();
		// Exactly one match is returned; zero matches fall through to null.
		if (apps.size() == 1) {
			return apps.get(0);
		}
		// For example, two rows with the same package name are both deleted and the caller gets
		// null.
		if (apps.size() > 1) {
			new Delete()
				.from(AndroidApp.class)
				.where(AndroidApp_Table.package_name.eq(packageName))
				.execute();
		}
		return null;
	}

	public static AndroidApp findByConfidenceHash(final String confidenceHash) {
		List<AndroidApp> apps = SQLite.select()
			.from(AndroidApp.class)
			.where(AndroidApp_Table.confidence_hash.eq(confidenceHash))
			.queryList();
		if (apps.size() == 1) {
			return apps.get(0);
		} else if (apps.size() > 1) {
			// clean up and return the first one
			new Delete()
				.from(AndroidApp.class)
				.where(AndroidApp_Table.confidence_hash.eq(confidenceHash))
				.execute();
			// This object was read before the delete, so it no longer has a row in the table.
			return apps.get(0);
		}
		return null;
	}

	public static List<AndroidApp> listApps(boolean includeSystemApps) {
		// Otherwise only rows whose system_app column is false are returned.
		if (includeSystemApps) {
			return SQLite.select()
				.from(AndroidApp.class)
				.queryList();
		}
		return SQLite.select()
			.from(AndroidApp.class)
			.where(AndroidApp_Table.system_app.eq(false))
			.queryList();
	}
}
