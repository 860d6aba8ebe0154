/*
 * Reads and writes alert rows through DBFlow queries on the AlertData table, keyed mainly by alert
 * code, optional instance id, state and expired flag. Active here means not expired and, for most
 * list queries, in the DISPLAYED or NOTIFIED state. Creation guards against duplicates by counting
 * matching unexpired rows first. The update and expire methods match rows by code and narrow by
 * instance id only when one is given, so a missing instance id touches every row of that code.
 */
package com.garvimex.alerts.data.dao;

import com.garnenex.common.util.StringUtils;
import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.AlertState;
import com.garvimex.alerts.data.model.AlertData;
import com.garvimex.alerts.data.model.AlertData_Table;
import com.garvimex.alerts.data.provider.AlertDataProvider;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Set;
import com.raizlabs.android.dbflow.sql.language.Where;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AlertDao implements AlertDataProvider {

    public AlertDao() {
    }

    /**
     * Returns 1 when the alert was inserted and 0 when an unexpired alert with the same code
     * already exists. With a null instance id any such alert blocks the insert, while with an
     * instance id only one carrying that same id does. The count and the insert run as separate
     * statements.
     */
    public int createActiveAlert(AlertData alert) {
        Where query =
                SQLite.selectCountOf()
                        .from(AlertData.class)
                        .where(new SQLOperator[] { AlertData_Table.code.eq(alert.getCode()) })
                        .and(AlertData_Table.expired.eq(Boolean.FALSE));
        if (alert.getInstanceId() != null) {
            query = query.and(AlertData_Table.instance_id.eq(alert.getInstanceId()));
        }

        boolean hasActiveAlerts = query.count() != 0L;

        if (!hasActiveAlerts) {
            alert.insert();
            return 1;
        }

        return 0;
    }

    /**
     * Sorts by priority with the ascending flag false, so the highest priority value comes first;
     * unexpired alerts in any other state are left out.
     */
    public List<AlertData> queryForActivePriorityOrdered() {
        return SQLite.select()
                .from(AlertData.class)
                .where(new SQLOperator[] { AlertData_Table.expired.eq(Boolean.FALSE) })
                .and(AlertData_Table.state.in(AlertState.DISPLAYED, new AlertState[] { AlertState.NOTIFIED }))
                .orderBy(AlertData_Table.priority, false)
                .queryList();
    }

    /**
     * Uses the same filter and ordering as queryForActivePriorityOrdered, narrowed to the given
     * codes.
     */
    public List<AlertData> queryForActiveAlertsByCodesPriorityOrdered(AlertCode... alertCodes) {
        return SQLite.select()
                .from(AlertData.class)
                .where(new SQLOperator[] { AlertData_Table.expired.eq(Boolean.FALSE) })
                .and(AlertData_Table.code.in(Arrays.asList(alertCodes)))
                .and(AlertData_Table.state.in(AlertState.DISPLAYED, new AlertState[] { AlertState.NOTIFIED }))
                .orderBy(AlertData_Table.priority, false)
                .queryList();
    }

    /**
     * Unlike the queries above, this keeps only NOTIFIED alerts and excludes DISPLAYED ones.
     */
    public List<AlertData> queryForActiveNotifiedPriorityOrdered() {
        return SQLite.select()
                .from(AlertData.class)
                .where(new SQLOperator[] { AlertData_Table.state.eq(AlertState.NOTIFIED) })
                .and(AlertData_Table.expired.eq(Boolean.FALSE))
                .orderBy(AlertData_Table.priority, false)
                .queryList();
    }

    /**
     * Counterpart of the notified query for alerts already flagged as expired, still ordered
     * highest priority first.
     */
    public List<AlertData> queryForExpiredNotifiedPriorityOrdered() {
        return SQLite.select()
                .from(AlertData.class)
                .where(new SQLOperator[] { AlertData_Table.state.eq(AlertState.NOTIFIED) })
                .and(AlertData_Table.expired.eq(Boolean.TRUE))
                .orderBy(AlertData_Table.priority, false)
                .queryList();
    }

    /**
     * deletes any Alerts for the given {@link AlertCode}
     *
     * @param code the code of the alerts to delete
     */
    public void deleteAlertsByCode(AlertCode code) throws SQLException {
        // Removes matching rows in every state, whether expired or not.
        new Delete()
                .from(AlertData.class)
                .where(new SQLOperator[] { AlertData_Table.code.eq(code) })
                .execute();
    }

    /**
     * Applies the same three filters as queryForActiveAlertsByCodesPriorityOrdered, so it equals
     * the size of the list that method returns for the same codes.
     */
    public long countActiveAlertsByCodes(AlertCode... alertCodes) {
        return SQLite.selectCountOf()
                .from(AlertData.class)
                .where(new SQLOperator[] { AlertData_Table.expired.eq(Boolean.FALSE) })
                .and(AlertData_Table.code.in(Arrays.asList(alertCodes)))
                .and(AlertData_Table.state.in(AlertState.DISPLAYED, new AlertState[] { AlertState.NOTIFIED }))
                .count();
    }

    @Override
    public boolean hasActiveAlertsForStateAndCode(AlertState state, AlertCode code) {
        boolean result = false;
        if (code != null) {
            result =
                    SQLite.selectCountOf()
                            .from(AlertData.class)
                            .where(new SQLOperator[] { AlertData_Table.code.eq(code) })
                            .and(AlertData_Table.state.eq(state))
                            .and(AlertData_Table.expired.notEq(Boolean.FALSE))
                            .count()
                            > 0L;
        }
        return result;
    }

    @Override
    public List<AlertData> getActiveAlertsForStateAndCode(AlertState state, AlertCode code) {
        // A null code skips the query and returns the immutable empty list, so callers must not
        // add to the result.
        List<AlertData> alertDataList = Collections.emptyList();
        if (code != null) {
            alertDataList =
                    SQLite.select()
                            .from(AlertData.class)
                            .where(new SQLOperator[] { AlertData_Table.code.eq(code) })
                            .and(AlertData_Table.state.eq(state))
                            .and(AlertData_Table.expired.eq(Boolean.FALSE))
                            .queryList();
        }

        return alertDataList;
    }

    /**
     * Returns alerts of the code in any state, expired or not.
     */
    public List<AlertData> queryAlertsByCode(AlertCode code) {
        return SQLite.select().from(AlertData.class).where(new SQLOperator[] { AlertData_Table.code.eq(code) }).queryList();
    }

    public List<AlertData> queryAlertsForAll() {
        return SQLite.select().from(AlertData.class).queryList();
    }

    /**
     * An empty array does nothing, since the first id is read to build the IN clause.
     */
    public void markAlertsDisplayed(Long[] idsToUpdate) {
        if (idsToUpdate.length > 0) {
            SQLite.update(AlertData.class)
                    .set(AlertData_Table.state.eq(AlertState.DISPLAYED))
                    .where(
                            new SQLOperator[] {
                                    AlertData_Table.id.in(idsToUpdate[0], idsToUpdate)
                            })
                    .execute();
        }
    }

    /**
     * A null instance id sets the state on every alert with the code. An empty string is not
     * treated as null here and matches only rows whose instance id equals it.
     */
    public void updateStateByCodeAndInstanceId(AlertCode code, String instanceId, AlertState alertState) throws SQLException {
        if (instanceId == null) {
            SQLite.update(AlertData.class)
                    .set(AlertData_Table.state.eq(alertState))
                    .where(new SQLOperator[] { AlertData_Table.code.eq(code) }).execute();
        } else {
            SQLite.update(AlertData.class)
                    .set(AlertData_Table.state.eq(alertState))
                    .where(new SQLOperator[] { AlertData_Table.code.eq(code) })
                    .and(AlertData_Table.instance_id.eq(instanceId)).execute();
        }
    }

    /**
     * mark all alerts for a given {@link AlertCode} as expired.
     *
     * @param code    the {@link AlertCode} to mark
     * @param enabled true will expire alerts, false will un-expire them
     */
    public void expireByCode(AlertCode code, boolean enabled) {
        SQLite.update(AlertData.class)
                .set(AlertData_Table.expired.eq(Boolean.valueOf(enabled)))
                .where(new SQLOperator[] { AlertData_Table.code.eq(code) })
                .execute();
    }

    /**
     * Marks all NOTIFIED alerts as DISPLAYED
     */
    public void clearNotifiedAlerts() {
        SQLite.update(AlertData.class)
                .set(AlertData_Table.state.eq(AlertState.DISPLAYED))
                .where(new SQLOperator[] { AlertData_Table.state.eq(AlertState.NOTIFIED) })
                .execute();
    }

    /**
     * Inserts without the duplicate check that createActiveAlert performs.
     */
    public void create(AlertData alertData) {
        alertData.insert();
    }

    public void delete(AlertData alertDataToCreateWith) {
        alertDataToCreateWith.delete();
    }

    /**
     * Rows are matched by code and, when present, instance id rather than by row id, so with a
     * null instance id every alert sharing the code receives these values. Code and instance id
     * are never rewritten, while all ten listed columns are overwritten, including created_at and
     * the expired flag.
     */
    public void update(AlertData alertDataToUpdate) {
        Set updateQuery =
                SQLite.update(AlertData.class)
                        .set(
                                AlertData_Table.priority.eq(alertDataToUpdate.getPriority()),
                                AlertData_Table.data.eq(alertDataToUpdate.getData()),
                                AlertData_Table.message.eq(alertDataToUpdate.getMessage()),
                                AlertData_Table.action_url.eq(alertDataToUpdate.getActionUrl()),
                                AlertData_Table.title.eq(alertDataToUpdate.getTitle()),
                                AlertData_Table.state.eq(alertDataToUpdate.getState()),
                                AlertData_Table.notification_code.eq(Integer.valueOf(alertDataToUpdate.getNotificationCode())),
                                AlertData_Table.notified_at.eq(alertDataToUpdate.getLastNotified()),
                                AlertData_Table.created_at.eq(alertDataToUpdate.getCreatedAt()),
                                AlertData_Table.expired.eq(Boolean.valueOf(alertDataToUpdate.isExpired())));
        // The WHERE clause is added only after the SET list is built, so both branches share the
        // same column assignments.
        if (alertDataToUpdate.getInstanceId() == null) {
            updateQuery
                    .where(
                            new SQLOperator[] {
                                    AlertData_Table.code.eq(alertDataToUpdate.getCode())
                            })
                    .execute();
        } else {
            updateQuery
                    .where(
                            new SQLOperator[] {
                                    AlertData_Table.code.eq(alertDataToUpdate.getCode())
                            })
                    .and(AlertData_Table.instance_id.eq(alertDataToUpdate.getInstanceId()))
                    .execute();
        }
    }

    /**
     * A null or empty instance id falls back to expireByCode and changes every alert of the code;
     * otherwise only rows with that exact instance id are flagged or unflagged.
     */
    public void expireByCodeAndInstanceId(AlertCode code, String instanceId, boolean enabled) {
        if (StringUtils.isEmpty(instanceId)) {
            expireByCode(code, enabled);
            return;
        }
        SQLite.update(AlertData.class)
                .set(AlertData_Table.expired.eq(Boolean.valueOf(enabled)))
                .where(new SQLOperator[] { AlertData_Table.code.eq(code) })
                .and(AlertData_Table.instance_id.eq(instanceId))
                .execute();
    }
}
