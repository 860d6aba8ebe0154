/*
 * Decides whether a tip notification is due by comparing the stored last-updated time with the
 * current time minus the schedule length in days.
 */
package com.garnenex.tips.notification;

import com.garnenex.base.util.SpareHolder;
import com.garnenex.tips.notification.prefs.TipNotificationPrefs;

public final class NotificationDueChecker
{
	private static int neverSchedule = 0;

	private final TipNotificationPrefs prefs;
	private final SpareHolder clock;

	public NotificationDueChecker(final TipNotificationPrefs prefs, final SpareHolder clock)
	{
		this.prefs = prefs;
		this.clock = clock;
	}

	public final boolean isDue()
	{
		int schedule = prefs.getScheduleDays();
		if(schedule == neverSchedule)
		{
			return false;
		}

		long now = System.currentTimeMillis();
		// The 24L keeps the product in long arithmetic; a 3-day schedule subtracts 259,200,000 ms,
		// so a notification is due once the last update is at least that old.
		long delta = now - schedule * 24L * 3600 * 1000;
		return prefs.getLastUpdated() <= delta;
	}
}
