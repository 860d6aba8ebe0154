/*
 * Sets last_synced_at to the current time on the alerts-model DeviceEvent rows whose ids appear in
 * the list, using one DBFlow UPDATE with an IN clause.
 */
package com.garnenex.base.data;

import com.garvimex.alerts.data.model.DeviceEvent;
import com.garvimex.alerts.data.model.DeviceEvent_Table;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;
import java.util.List;

public final class DeviceEventSynchronizer {
    /**
     * Sets the last synced time of the given events to now.
     *
     * @param localEvents the events to mark as synced
     */
    public static void markSynced(List<DeviceEvent> localEvents) {
        // An empty list issues no query at all.
        if (localEvents.size() > 0) {
            Date nowUtc = new Date(System.currentTimeMillis());

            // DBFlow's in() takes a first value plus varargs, so the first id is split off.
            // Example: ids 5, 7 and 9 give firstId 5 and rest [7, 9].
            int firstId = localEvents.get(0).getId();
            Integer[] rest = new Integer[localEvents.size() - 1];

            for (int i = 1; i < localEvents.size(); i++) {
                rest[i - 1] = localEvents.get(i).getId();
            }

            SQLite.update(DeviceEvent.class)
                    .set(
                            DeviceEvent_Table.last_synced_at.eq(nowUtc)
                    )
                    .where(
                            new SQLOperator[]{DeviceEvent_Table.id.in(firstId, rest)}
                    )
                    .execute();
        }
    }
}
