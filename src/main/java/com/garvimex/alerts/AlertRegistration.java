/*
 * Bundles an alert controller with its lifecycle callbacks, re-notification rules and automatic
 * update period. The Builder takes the callbacks from the controller itself when it implements
 * those interfaces, and otherwise from one shared NoOpCallbacks instance; later with-calls
 * override either choice. update hands the finished registration to AlertUpdateController and
 * returns the result of updateAlerts.
 */
package com.garvimex.alerts;

import android.content.Context;

import com.garvimex.alerts.alert.base.AlertController;
import com.garvimex.alerts.alert.base.AlertLifecycleMethods;
import com.garvimex.alerts.alert.base.AlertReNotificationMethods;
import com.garvimex.alerts.alert.base.AlertUpdateController;
import com.garvimex.alerts.data.model.AlertData;

import java.util.Date;

public class AlertRegistration {

	/**
	 * Has no fields, so one instance is shared by every registration that needs defaults.
	 */
	private static final NoOpCallbacks DEFAULT_CALLBACKS = new NoOpCallbacks();

	/**
	 * How often the alerts of a registration are updated automatically.
	 */
	public enum AutoUpdatePeriod{
		NONE,
		HALF_HOURLY,
		DAILY
	}

	public final AutoUpdatePeriod updatePeriod;
	public final AlertController controller;
	public final AlertLifecycleMethods lifecycleMethods;
	public final AlertReNotificationMethods reNotificationMethods;

	protected AlertRegistration(AlertController controller,
								AlertLifecycleMethods lifecycleMethods,
								AlertReNotificationMethods reNotificationMethods,
								AutoUpdatePeriod updatePeriod) {
		this.controller = controller;
		this.lifecycleMethods = lifecycleMethods;
		this.reNotificationMethods = reNotificationMethods;
		this.updatePeriod = updatePeriod;
	}

	public static Builder newRegistrationForController(AlertController controller) {
		return new Builder(controller);
	}

	/**
	 * Convenience method that sets up the alert update controller and calls
	 * updateAlerts on it.
	 *
	 * @param context The parent context for the alert system.
	 * @return The value returned by updateAlerts.
	 */
	public int update(Context context) {
		// Builds a fresh update controller for this registration on each call.
		return AlertUpdateController.forRegisteredController(context, this)
				.updateAlerts();
	}

	public static class Builder {

		private final AlertController controller;
		private AlertLifecycleMethods lifecycleMethods;
		private AlertReNotificationMethods reNotificationMethods;
		private AutoUpdatePeriod updatePeriod;

		protected Builder(AlertController controller) {
			this.controller = controller;
			if (controller instanceof AlertLifecycleMethods) {
				this.lifecycleMethods = (AlertLifecycleMethods) controller;
			} else {
				this.lifecycleMethods = DEFAULT_CALLBACKS;
			}
			if (controller instanceof AlertReNotificationMethods) {
				this.reNotificationMethods = (AlertReNotificationMethods) controller;
			} else {
				this.reNotificationMethods = DEFAULT_CALLBACKS;
			}
			// Registrations are not updated automatically unless withAutoUpdatePeriod is called.
			this.updatePeriod = AutoUpdatePeriod.NONE;
		}

		public Builder withLifecycleMethods(AlertLifecycleMethods lifecycleMethods) {
			this.lifecycleMethods = lifecycleMethods;
			return this;
		}

		public Builder withReNotificationMethods(AlertReNotificationMethods reNotificationMethods) {
			this.reNotificationMethods = reNotificationMethods;
			return this;
		}

		public Builder withAutoUpdatePeriod(AutoUpdatePeriod updatePeriod) {
			this.updatePeriod = updatePeriod;
			return this;
		}

		public AlertRegistration build() {
			return new AlertRegistration(this.controller,
					this.lifecycleMethods,
					this.reNotificationMethods,
					updatePeriod);
		}

	}

	/**
	 * Default lifecycle and re-notification methods, used when the controller
	 * does not implement them itself.
	 */
	private static final class NoOpCallbacks implements AlertLifecycleMethods, AlertReNotificationMethods {

		@Override
		public final void onCreate(AlertData createdAlert) {
			// do nothing.
		}

		@Override
		public final void onRetrigger(AlertData originalAlert, AlertData updatedAlert) {
			// A retriggered alert keeps the original's data, title and message, overwriting
			// whatever the new record carried.
			updatedAlert.setData(originalAlert.getData());
			updatedAlert.setTitle(originalAlert.getTitle());
			updatedAlert.setMessage(originalAlert.getMessage());
		}

		@Override
		public final boolean onNotify(AlertData notifyAlert) {
			// do nothing
			return false;
		}

		@Override
		public final boolean onExpiration(AlertData expiredAlert) {
			// expire all alerts
			return true;
		}

		@Override
		public final boolean canReNotify(AlertData alert) {
			// An expired alert, or one that was never notified, may always notify again.
			if (alert.isExpired() || alert.getLastNotified() == null) {
				return true;
			}

			Date lastNotified = alert.getLastNotified();

			// A negative delay disables re-notification, and this class returns -1, so any alert
			// that is neither expired nor unnotified gets false. With a delay of 60000 and a last
			// notification 90000 ms ago, 90000 >= 60000 would give true.
			final long delay = getReNotificationDelayMilliseconds();
			long reNotifyDelay = System.currentTimeMillis() - lastNotified.getTime();
			return delay >= 0 && reNotifyDelay >= delay;
		}

		@Override
		public final boolean canRestore() {
			return true;
		}

		@Override
		public final long getReNotificationDelayMilliseconds() {
			return -1;
		}
	}
}
