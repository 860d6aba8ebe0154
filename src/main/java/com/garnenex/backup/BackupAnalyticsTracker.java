package com.garnenex.backup;

import com.jalrorio.mobilemagnet.ContentTypeSettings;
import com.jalrorio.mobilemagnet.HLMobileMagnetPlugin;
import com.garnenex.backup.service.BackupResult;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;

/**
 * Encapsulation of analytics interactions on configuring backup and submitting backup and restore
 * operations.
 */
public final class BackupAnalyticsTracker {
    private final AnalyticsTracker analytics;
    private final HLMobileMagnetPlugin magnet;

    /**
     * Create an analytics wrapper for backup.
     * @param analytics Analytics integration
     * @param magnet Magnet instance used to determine current backup settings
     */
    public BackupAnalyticsTracker(final AnalyticsTracker analytics,
                                  final HLMobileMagnetPlugin magnet) {

        this.analytics = analytics;
        this.magnet = magnet;
    }

    /**
     * Record the auto backup state, including the content type settings associated with backup.
     */
    public final void trackAutoBackupState() {
        // Records only whether auto backup is on, plus the content settings added by trackEvent.
        Analytic.Event event = (magnet.GetAutoBackupSet() ? Analytic.Event.AUTO_BACKUP_ENABLED
                        : Analytic.Event.AUTO_BACKUP_DISABLED);
        trackEvent(event, null);
    }

    /**
     * Track a backup operation or state change.
     * @param result Type of change, including its result, if applicable
     * @param reason Optional additional data regarding the change
     */
    public final void trackBackupStatus(final String result,
                                        final String reason) {

        // Results matching none of the known kinds record nothing.
        if (BackupResult.START.matches(result)) {
            trackEvent(Analytic.Event.BACKUP_BEGUN, reason);
        } else if (BackupResult.SUCCESS.matches(result)) {
            trackEvent(Analytic.Event.BACKUP_SUCCEEDED, reason);
        } else if (BackupResult.FAILURE.matches(result)) {
            trackEvent(Analytic.Event.BACKUP_FAILED, reason);
        } else if (BackupResult.NOT_STARTED.matches(result)) {
            trackEvent(Analytic.Event.BACKUP_NOT_STARTED, reason);
        }
    }

    /**
     * Track a restore operation or state change.
     * @param result Type of change, including its result, if applicable
     */
    public final void trackRestoreStatus(final String result) {
        // Restore has no not-started event; such a result records nothing here.
        if (BackupResult.START.matches(result)) {
            trackEvent(Analytic.Event.RESTORE_BEGUN, null);
        } else if (BackupResult.SUCCESS.matches(result)) {
            trackEvent(Analytic.Event.RESTORE_SUCCEEDED, null);
        } else if (BackupResult.FAILURE.matches(result)) {
            trackEvent(Analytic.Event.RESTORE_FAILED, null);
        }
    }

    private void trackEvent(final Analytic.Event event,
                            final String reason) {

        Analytic.Builder builder = new Analytic.Builder().withEvent(event);

        // The reason property is only added when a reason is given.
        if (null != reason) {
            builder.withProperty(Analytic.Property.REASON, reason);
        }

        // Every event carries the current on/off state of each backup content type, read from the
        // plugin at the moment of tracking.
        for (ContentTypeSettings setting : magnet.GetContentToBackup()) {
            Analytic.Property property = propertyForFileType(setting.ContentType);

            // Content types without an analytics property are left out rather than failing the
            // event.
            if (null != property) {
                builder.withProperty(property, setting.setOn);
            }
        }

        analytics.track(builder.build());
    }

    /**
     * Returns null for any content type not listed, so new plugin types are silently dropped from
     * analytics.
     */
    private static Analytic.Property propertyForFileType(final HLMobileMagnetPlugin.HLFileType contentType) {
        switch (contentType) {
            case PHOTO:
                return Analytic.Property.PHOTOS;

            case VIDEO:
                return Analytic.Property.VIDEOS;

            case MUSIC:
                return Analytic.Property.MUSIC;

            case DOCUMENT:
                return Analytic.Property.DOCUMENTS;

            case CONTACTS:
                return Analytic.Property.CONTACTS;

            case EVENTS:
                return Analytic.Property.EVENTS;

            case SMS:
                return Analytic.Property.SMS;

            case MMS:
                return Analytic.Property.MMS;

            case CALLOG:
                return Analytic.Property.CALL_LOGS;

            case WALLPAPER:
                return Analytic.Property.WALLPAPERS;

            default:
                return null;
        }
    }
}
