package com.garvimex.alerts;

import android.content.BroadcastReceiver;

import com.garvimex.GarviMexException;
import com.garvimex.alerts.groups.AlertGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Public surface of the alert system. Implementations persist alert state and feature flags and
 * signal changes to registered broadcast receivers.
 */
public interface AlertsApi {

	/**
	 * enable given list of alerts
	 *
	 * @param alertCodes the alert codes to enable
	 * @throws AlertException
	 */
	void enable(AlertCode[] alertCodes) throws AlertException;

	/**
	 * disable given list of alerts
	 *
	 * @param alertCodes the alert codes to disable
	 * @throws AlertException when the alerts cannot be disabled
	 */
	void disable(AlertCode[] alertCodes) throws AlertException;

	/**
	 * dismisses the provided alert. This updates the alert state to DISMISSED.
	 *
	 * @param alert alert to be dismissed
	 * @throws AlertException when the alert cannot be dismissed
	 */
	void dismiss(Alert alert) throws AlertException;

	/**
	 * dismisses the alert with the given code and instance id.
	 * Use {@link #dismiss(Alert)} instead.
	 *
	 * @param alertCode the code of the alert
	 * @param instanceId the instance id of the alert
	 * @throws AlertException when the alert cannot be dismissed
	 */
	@Deprecated
	void dismiss(AlertCode alertCode, String instanceId) throws AlertException;

	/**
	 * returns the list of priority-ordered active alerts
	 *
	 * @return list of active alerts
	 */
	ArrayList<Alert> getList();

	/**
	 * Register to get alert change update
	 *
	 * @param broadcastReceiver broadcast receiver which will be notified when alert update occurs
	 */
	void registerForUpdates(BroadcastReceiver broadcastReceiver);

	/**
	 * Unregister for alert update
	 *
	 * @param broadcastReceiver broadcast receiver to be unregistered for alert update
	 */
	void unregisterForUpdates(BroadcastReceiver broadcastReceiver);

	/**
	 * Removes all broadcast receiver to be notified on alert change event.
	 */
	void unregisterForUpdates();
	/**
	 * marks this alert ignored. The alert is expired.
	 *
	 * @param alert alert to be marked as ignored
	 */
	void ignore(Alert alert) throws AlertException;

	/**
	 * Used for resetting any alert code which has been ignored before
	 */
	void resetIgnoredAlert(AlertCode code);

	/**
	 * Ignore all instances of the given alert code
	 * All current instances of the alert will immediately be expired
	 * Future instances of the alert will be ignored
	 * Once ignored, all instances can be reset using {@link AlertsApi#resetIgnoredAlerts()}
	 *
	 * @param alertCode to be ignored
	 */
	void ignoreAll(AlertCode alertCode);

	/**
	 * Resets all previously ignored alerts using {@link #ignoreAll(AlertCode)}
	 * If an alert cannot be reset, we will no longer receive that alert
	 */
	void resetIgnoredAlerts();

	/**
	 * returns the list of expired NOTIFIED priority ordered alerts.
	 * the list will be in DESC order by priority.
	 *
	 * @return list of expired notified alerts
	 */
	List<Alert> getExpiredNotifiedAlertsList();

	/**
	 * returns the list of Active NOTIFIED priority ordered alerts.
	 * the list will be in DESC order by priority.
	 *
	 * @return list of active notified alerts
	 */
	List<Alert> getActiveNotifiedAlertsList();

	/**
	 * Marks the given alert as DISPLAYED
	 * This signifies that the alert has been displayed on screen
	 * and can subsequently be removed from the Notified Alerts list
	 *
	 * @param alert the alert displayed.
	 */
	void markAlertDisplayed(Alert alert);

	/**
	 * Refreshes the alerts for the alert codes provided and returns the list of active alerts
	 *
	 * @param codes the alert codes to update and refresh.
	 * @return the list of active alerts.
	 */
	List<Alert> refreshAlerts(AlertCode[] codes);

	/**
	 * Pauses the alert notification.
	 * Alerts are still generated but the notifications will be suppressed
	 */
	void pauseAllAlertNotifications();

	/**
	 * Resumes the alert notification.
	 * Alert notifications will now be displayed.
	 */
	void resumeAllAlertNotifications();

	/**
	 * Turns on the notifications for the supplied Alert
	 *
	 * @param alertCode the alert code to enable notifications
	 */
	void enableNotification(AlertCode alertCode);

	/**
	 * Turns off the notifications for the supplied Alert
	 *
	 * @param alertCode the alert code to disable notifications
	 */
	void disableNotification(AlertCode alertCode);

	/**
	 * Turns on the alert notifications for all alerts
	 * Turning this on does not individually turn on the alerts
	 *
	 * @see #enableNotification(AlertCode)
	 *
	 * */
	void enableAllNotifications();

	/**
	 * Turns off the alert notifications for all alerts
	 * Turning this off does not individually turn off the alerts
	 *
	 * @see #disableNotification(AlertCode)
	 */
	void disableAllNotifications();

	/**
	 * Registers the provided alert controllers with the system.
	 * This must be done to receive generation of alerts for the registered alert
	 *
	 * @param alertRegistrations the alert registrations containing the code and associated controller
	 * @see AlertRegistration
	 */
	void registerAlert(AlertRegistration... alertRegistrations);

	/**
	 * Registers the provided alert groups with the system.
	 *
	 * @param alertGroups the alert groups with their respective codes
	 */
	void registerAlertGroups(AlertGroup... alertGroups);

	/**
	 * Retrieves the registered alert groups and their corresponding state
	 *
	 * @return the list of registered alert groups, keyed to their respective alert state
	 * only returns alert groups registered by the app (basic)
	 */
	Map<AlertGroup, AlertGroup.State> getAlertGroups();

	/**
	 * Checked failure for alert operations. The cause is attached when the failure comes from the
	 * persistence layer.
	 */
	class AlertException extends GarviMexException {
		public AlertException(String errorMessage, Throwable originalError) {
			super(errorMessage, originalError);
		}

		public AlertException(String errorMessage) {
			super(errorMessage);
		}
	}
}
