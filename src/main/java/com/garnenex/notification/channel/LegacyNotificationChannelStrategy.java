/*
 * Channel strategy for platforms below Android O, where notification channels do not exist, so
 * both operations do nothing.
 */
package com.garnenex.notification.channel;

public final class LegacyNotificationChannelStrategy extends NotificationChannelStrategy {

    LegacyNotificationChannelStrategy() {
    }

    @Override
    public final void migrate() { /* no-op */
    }

    @Override
    public final void createAll() { /* no-op */
    }
}
