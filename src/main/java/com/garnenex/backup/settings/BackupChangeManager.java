/*
 * Resets the stored per-category backup progress in the config key-value store. Each media
 * category has an internal and an external entry, keyed by category name plus a suffix.
 * resetBackupState walks four categories in both locations, and each clear also removes the stored
 * last backup result.
 */
package com.garnenex.backup.settings;

import android.content.Context;

import com.garvimex.base.data.MediaCategory;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.helper.TaggedLogger;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.util.Maybe;

public final class BackupChangeManager {

    private static final TaggedLogger log = new TaggedLogger("BackupChangeManager");
    private static final String[] excludePatterns = new String[]{
            "/system/%",
    };

    /**
     * Returns nothing when the key is absent or its value cannot be parsed as a long; a parse
     * failure is also reported through CrashReporter.
     */
    private static Maybe<Long> readLastUpdated(Context ctx, MediaCategory mediaType, boolean internal) {
        String value = CoreDatabase.getInstance(ctx).getConfigDao().readValue(buildStateKey(mediaType, internal));
        if (value != null) {
            try {
                return Maybe.just(Long.parseLong(value));
            } catch (NumberFormatException e) {
                CrashReporter.getInstance().logError("Problem reading last updated for mediaType: " + mediaType.name() + " " + internal, e);
                return Maybe.nothing();
            }
        } else {
            return Maybe.nothing();
        }
    }

    private static void writeLastUpdated(Context ctx, MediaCategory mediaType, boolean internal, long value) {
        CoreDatabase.getInstance(ctx).getConfigDao().putString(buildStateKey(mediaType, internal), Long.toString(0L));
    }

    private static String buildStateKey(MediaCategory mediaType, boolean internal) {
        // Example: PICTURES with internal true gives the key "PICTURES_internal", and with false
        // gives "PICTURES_external".
        return internal ? mediaType.name() + "_internal" : mediaType.name() + "_external";
    }

    /**
     * Covers AUDIOS, PICTURES, VIDEOS and DOCUMENTS, eight clears in total.
     */
    public static void resetBackupState(Context ctx) {
        clearMediaState(MediaCategory.AUDIOS, true, ctx);
        clearMediaState(MediaCategory.AUDIOS, false, ctx);
        clearMediaState(MediaCategory.PICTURES, true, ctx);
        clearMediaState(MediaCategory.PICTURES, false, ctx);
        clearMediaState(MediaCategory.VIDEOS, true, ctx);
        clearMediaState(MediaCategory.VIDEOS, false, ctx);
        clearMediaState(MediaCategory.DOCUMENTS, true, ctx);
        clearMediaState(MediaCategory.DOCUMENTS, false, ctx);
    }

    private static void clearMediaState(MediaCategory category, boolean internal, Context ctx) {
        // Only writes when a parsable value already exists, so keys that were never stored are not
        // created by a reset.
        if (readLastUpdated(ctx, category, internal).hasValue()) {
            writeLastUpdated(ctx, category, internal, 0L);
        }
        // Runs on every clear, so a full reset removes this key eight times; removal happens even
        // when no timestamp was stored.
        CoreDatabase.getInstance(ctx).getConfigDao().remove("last_backup_result");
    }

}
