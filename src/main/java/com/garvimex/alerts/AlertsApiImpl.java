/*
 * Implements the alerts API over an alert DAO of stored alert rows, per-feature flags read through
 * ClientFeatureStore and DBFlow, preferences, and registries of controllers and groups. Read
 * methods fetch AlertData rows in priority order and pass them through toAlerts, which builds
 * Alert objects and deletes rows that fail to convert. Update receivers are kept in a set so they
 * can be removed singly or all at once. The background monitoring methods flip seven monitoring
 * features and start or stop receivers, a service and jobs. Receiver handles and a service flag
 * are kept in fields, and disabling checks them before unregistering or stopping.
 */
package com.garvimex.alerts;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.common.util.BugTracker;
import com.garvimex.alerts.alert.AlertControllerFactory;
import com.garvimex.alerts.alert.AlertFactory;
import com.garvimex.alerts.alert.InsecureWifiAlertController;
import com.garvimex.alerts.alert.base.AlertUpdateController;
import com.garvimex.alerts.data.dao.AlertDao;
import com.garvimex.alerts.data.model.AlertData;
import com.garvimex.alerts.groups.AlertGroup;
import com.garvimex.alerts.groups.AlertGroupRegistry;
import com.garvimex.alerts.groups.controller.AlertGroupController;
import com.garvimex.alerts.job.ThirtyMinuteHeartBeatJob;
import com.garvimex.alerts.receivers.BatteryChangedReceiver;
import com.garvimex.alerts.receivers.ConnectivityChangedReceiver;
import com.garvimex.alerts.receivers.PowerChangeReceiver;
import com.garvimex.appinventory.receiver.PackageChangedReceiver;
import com.garvimex.base.data.device.WhiteListedItems;
import com.garvimex.base.data.feature.ClientFeatureStore;
import com.garvimex.base.data.model.ClientFeature;
import com.garvimex.base.data.model.ClientFeatureTable;
import com.garvimex.base.helper.AlertHelper;
import com.garvimex.base.helper.AndroidVersion;
import com.garvimex.base.helper.FlagPreferences;
import com.garvimex.diagnostic.data.proxy.BatteryStatsProxyFactory;
import com.garvimex.diagnostic.service.BatteryStatsService;
import com.garvimex.heartbeat.DailyHeartbeatJob;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlertsApiImpl implements AlertsApi {
	/**
	 * The package, connectivity and power receivers are registered and unregistered on this
	 * context's application context, while the battery receiver and stats service use the context
	 * argument instead.
	 */
	private Context context;

	protected AlertDao alertDao;
	protected ClientFeatureStore clientFeatureStore;

	protected BroadcastReceiver batteryReceiver;
	/**
	 * Receivers passed to registerForUpdates; unregistering looks them up here, so a receiver
	 * never added through this instance is left alone.
	 */
	protected Set<BroadcastReceiver> registeredReceivers = new HashSet<>();
	private BroadcastReceiver connectivityReceiver;
	private BroadcastReceiver powerReceiver;
	private BroadcastReceiver packageReceiver;
	/**
	 * True once this instance has started BatteryStatsService; guards against a second start and
	 * lets disable stop only a service it started.
	 */
	private boolean batteryStatsStarted = false;
	/**
	 * Scheme added to the package filter; package added and removed intents carry package URIs,
	 * and a filter without a data scheme would not match them.
	 */
	private String dataScheme = "package";

	/**
	 * Carries both the update receivers registered here and the alert-changed broadcast sent by
	 * disable.
	 */
	protected BroadcastManager broadcastManager;
	private WhiteListedItems whiteListStore;
	private InsecureWifiAlertController insecureWifiController;
	private AlertControllerFactory controllerFactory;
	private AlertRegistry alertRegistry;
	private AlertGroupRegistry alertGroupRegistry;
	private AlertGroupController alertGroupController;
	private AndroidVersion androidVersion;

	/**
	 * Takes a BroadcastManager directly; the public constructor supplies one that wraps
	 * LocalBroadcastManager.
	 */
	private AlertsApiImpl(Context context,
						  AlertDao alertDao,
						  ClientFeatureStore clientFeatureStore,
						  WhiteListedItems whiteListStore,
						  BroadcastManager broadcastManager,
						  InsecureWifiAlertController insecureWifiAlertController,
						  AlertControllerFactory controllerFactory,
						  AlertRegistry alertRegistry,
						  AlertGroupRegistry alertGroupRegistry,
						  AlertGroupController alertGroupController,
						  AndroidVersion androidVersion) {
		this.context = context;
		this.alertDao = alertDao;
		this.clientFeatureStore = clientFeatureStore;
		this.broadcastManager = broadcastManager;
		this.whiteListStore = whiteListStore;
		this.insecureWifiController = insecureWifiAlertController;
		this.controllerFactory = controllerFactory;
		this.alertRegistry = alertRegistry;
		this.alertGroupRegistry = alertGroupRegistry;
		this.alertGroupController = alertGroupController;
		this.androidVersion = androidVersion;
	}

	public AlertsApiImpl(Context context,
						 AlertDao alertDao,
						 ClientFeatureStore clientFeatureStore,
						 WhiteListedItems whiteListStore,
						 LocalBroadcastManager localBroadcastManager,
						 InsecureWifiAlertController insecureWifiAlertController,
						 AlertControllerFactory controllerFactory,
						 AlertRegistry alertRegistry,
						 AlertGroupRegistry alertGroupRegistry,
						 AlertGroupController alertGroupController,
						 AndroidVersion androidVersion) {
		this(context, alertDao, clientFeatureStore, whiteListStore, new AndroidLocalBroadcastManager(
																		   localBroadcastManager), insecureWifiAlertController, controllerFactory, alertRegistry,
				alertGroupRegistry, alertGroupController, androidVersion);
	}

	/**
	 * Writes one feature row per code in a single saveAll, then refreshes insecure Wi-Fi alerts.
	 */
	@Override
	public void enable(AlertCode[] alertCodes) throws AlertException {
		List<ClientFeature> clientFeatures = new ArrayList<>();
		for (AlertCode alertCode : alertCodes) {
			String featureName = alertCode.getFeature();
			ClientFeature clientFeature;
			// An existing row is rewritten with its second flag true and its remote flag kept as
			// stored; a new feature gets the single-argument constructor's defaults.
			if (ClientFeatureStore.findFeature(featureName) != null) {
				clientFeature = new ClientFeature(featureName, true, ClientFeatureStore.isRemoteEnabled(featureName));
				clientFeatures.add(clientFeature);
			} else {
				clientFeature = new ClientFeature(featureName);
				clientFeatures.add(clientFeature);
			}
		}
		ClientFeatureStore.saveAll(clientFeatures);
		updateInsecureWifiAlerts(insecureWifiController);
	}

	/**
	 * Runs the insecure Wi-Fi controller only when connectivity monitoring is remote-enabled and
	 * the insecure Wi-Fi feature is available; otherwise does nothing.
	 */
	private static void updateInsecureWifiAlerts(InsecureWifiAlertController alertController) {
		if (ClientFeatureStore.isRemoteEnabled("connectivity_change_monitoring")
			&& ClientFeatureStore.isAvailable(AlertCode.INSECURE_WIFI.getFeature())) {
			AlertUpdateController.forSDKAlertController(alertController).updateAlerts();
		}
	}

	/**
	 * For each code, turns off the feature's mdEnabled flag, counts its active alerts and deletes
	 * all its stored alerts, then sends one alert-changed broadcast if any active alert was
	 * removed.
	 */
	@Override
	public void disable(AlertCode[] alertCodes) throws AlertException {
		long countActiveAlerts = 0;
		try {
			for (AlertCode alertCode : alertCodes) {
				String featureName = alertCode.getFeature();
				try {
					// An android.database.SQLException from this update is reported and the loop
					// continues, so the code's alerts are still counted and deleted.
					SQLite.update(ClientFeature.class)
							.set(ClientFeatureTable.mdEnabled.eq(false))
							.where(ClientFeatureTable.name.eq(featureName)).execute();
				} catch (SQLException e) {
					BugTracker.report("Error in updating feature" + featureName, e);
				}
				// count active alerts then delete all instances of an inactive alert
				countActiveAlerts += alertDao.countActiveAlertsByCodes(alertCode);
				alertDao.deleteAlertsByCode(alertCode);
			}
			// Counting happens before deleting so the total reflects what was removed; e.g. codes
			// with 0 and 2 active alerts sum to 2 and trigger one broadcast, while 0 and 0 send
			// none.
			if (countActiveAlerts > 0) {
				// send AlertChanged broadcast
				AlertHelper.sendAlertChanged(broadcastManager);
			}
		} catch (java.sql.SQLException e) {
			// A java.sql.SQLException from the DAO stops the loop; codes already processed stay
			// disabled and deleted, and no broadcast is sent.
			throw new AlertException("Unable to disable alert", e);
		}

	}

	@Override
	public void dismiss(Alert alert) throws AlertException {
		LogHelper.info("AlertsApi", "dismiss() called for " + alert.getCode().toString());
		try {
			// The stored row is updated first; the object's state changes only if the update did
			// not throw.
			alertDao.updateStateByCodeAndInstanceId(alert.getCode(), alert.getInstanceId(), AlertState.DISMISSED);
			alert.setState(AlertState.DISMISSED);
		} catch (java.sql.SQLException e) {
			throw new AlertException("Unable to dismiss alert", e);
		}
	}

	@Override
	@Deprecated
	public void dismiss(AlertCode alertCode, String instanceId) throws AlertException {
		try {
			// Changes only the stored row; there is no Alert object here to update.
			alertDao.updateStateByCodeAndInstanceId(alertCode, instanceId, AlertState.DISMISSED);
		} catch (java.sql.SQLException e) {
			throw new AlertException("Unable to dismiss alert", e);
		}
	}

	@Override
	public ArrayList<Alert> getList() {
		LogHelper.info("AlertsApi", "getList() called");
		List<AlertData> activeAlertDataList = alertDao.queryForActivePriorityOrdered();
		return toAlerts(activeAlertDataList);
	}

	@Override
	public void registerForUpdates(BroadcastReceiver broadcastReceiver) {
		LogHelper.info("AlertsApi", "registerForUpdates() called");
		// keep track of the receiver
		registeredReceivers.add(broadcastReceiver);

		// register the receiver to listen for alert updates
		IntentFilter alertUpdateFilter = new IntentFilter("com.garnenex.ALERT_CHANGED_EVENT");
		// Receivers hear the ALERT_CHANGED_EVENT action sent through the same broadcast manager;
		// the set keeps one entry even if a receiver is added twice.
		broadcastManager.registerReceiver(broadcastReceiver, alertUpdateFilter);
	}

	@Override
	public void unregisterForUpdates(BroadcastReceiver broadcastReceiver) {
		// unregister the receiver from registered receivers set
		for (Iterator<BroadcastReceiver> iterator = registeredReceivers.iterator(); iterator.hasNext(); ) {
			BroadcastReceiver receiver = iterator.next();
			// Only a receiver found in the set is unregistered, and an unknown one is ignored.
			// Removal goes through the iterator to avoid a ConcurrentModificationException.
			if (broadcastReceiver.equals(receiver)) {
				// unregister alert update message
				broadcastManager.unregisterReceiver(broadcastReceiver);

				// remove the receiver from the receiver set after it's unregistered
				iterator.remove();
				// The set holds at most one equal receiver, so the search can stop at the first
				// match.
				break;
			}
		}
	}

	@Override
	public void unregisterForUpdates() {
		//  unregister all receivers
		for (BroadcastReceiver receiver : registeredReceivers) {
			// The set is cleared only after the loop, since removing entries while the for-each
			// runs would throw.
			broadcastManager.unregisterReceiver(receiver);
		}
		// remove all receivers from the list
		registeredReceivers.clear();
	}

	@Override
	public void ignore(Alert alert) throws AlertException {
		// Only InsecureWifiAlert is supported; any other alert throws before anything is changed.
		if (!(alert instanceof InsecureWifiAlert)) {
			throw new AlertException("ignore(alert) does not support this alert");
		}
		String networkName = ((InsecureWifiAlert) alert).getNetworkName();
		// add the network to the stored white list
		ArrayList<String> items = whiteListStore.getItems();
		// The network name is appended to the stored list, and the whole list is written back as a
		// JSON array under the store's key inside the whiteListed_items object.
		items.add(networkName);
		try {
			JSONObject object = whiteListStore.store.getJson("whiteListed_items");
			object.put(whiteListStore.key, new JSONArray(items));
			whiteListStore.store.putString("whiteListed_items", object.toString());
		} catch (Exception e) {
			// A storage failure is only reported; the alert below is still expired.
			BugTracker.report("Failed to store white listed items", e);
		}
		// The stored row is expired first, then the in-memory object is marked to match.
		alertDao.expireByCodeAndInstanceId(alert.getCode(), alert.getInstanceId(), true);
		alert.setExpired(true);
	}

	@Override
	public void ignoreAll(AlertCode alertCode) {
		// Turns off the code's feature through ClientFeatureStore, then expires all stored
		// instances of that code.
		ClientFeatureStore.disableFeature(alertCode.getFeature());
		alertDao.expireByCode(alertCode, true);
	}

	@Override
	public void resetIgnoredAlerts() {
		// Turns userEnabled back on for every feature whose name starts with alert. and whose
		// mdEnabled is still true, so features switched off by disable stay off.
		SQLite.update(ClientFeature.class)
				.set(ClientFeatureTable.userEnabled.eq(true))
				.where(ClientFeatureTable.name.like("alert.%"))
				.and(ClientFeatureTable.mdEnabled.eq(true)).execute();
		// Also empties the Wi-Fi white list built up by ignore(alert).
		whiteListStore.clearItems();
	}

	@Override
	public void resetIgnoredAlert(AlertCode code) {
		// ignore(alert) records insecure Wi-Fi networks in the white list, so resetting that code
		// also empties it.
		if (code == AlertCode.INSECURE_WIFI) {
			whiteListStore.clearItems();
		}

		String featureName = code.getFeature();

		// Same mdEnabled guard as resetIgnoredAlerts, applied to this one feature.
		SQLite.update(ClientFeature.class)
				.set(ClientFeatureTable.userEnabled.eq(true))
				.where(ClientFeatureTable.name.eq(featureName))
				.and(ClientFeatureTable.mdEnabled.eq(true)).execute();
	}

	@Override
	public List<Alert> getExpiredNotifiedAlertsList() {
		List<AlertData> expiredNotifiedAlertData = alertDao.queryForExpiredNotifiedPriorityOrdered();
		return toAlerts(expiredNotifiedAlertData);
	}

	@Override
	public List<Alert> getActiveNotifiedAlertsList() {
		List<AlertData> activeNotifiedAlertData = alertDao.queryForActiveNotifiedPriorityOrdered();
		return toAlerts(activeNotifiedAlertData);
	}

	@Override
	public void markAlertDisplayed(Alert alert) {
		// A null alert is silently ignored.
		if (alert != null) {
			LogHelper.info("AlertsApi", "alert with ID, " + alert.getId() + ", marked as DISPLAYED");
			// The DAO takes an array of ids, so the single id is wrapped in a one-element array.
			alertDao.markAlertsDisplayed(new Long[]{alert.getId()});
			alert.setState(AlertState.DISPLAYED);
		}
	}

	@Override
	public List<Alert> refreshAlerts(final AlertCode[] alertCodes) {
		// Controllers update the given codes before the query, so the returned list reflects this
		// refresh.
		controllerFactory.updateAlerts(alertCodes);
		List<AlertData> activeAlertData = alertDao.queryForActiveAlertsByCodesPriorityOrdered(alertCodes);
		return toAlerts(activeAlertData);
	}

	@Override
	public void pauseAllAlertNotifications() {
		// Notified alerts are cleared before the global pause flag is set; resume only clears the
		// flag and restores nothing removed here.
		alertDao.clearNotifiedAlerts();
		AlertUpdateController.pauseAllAlertNotifications(true);
	}

	@Override
	public void resumeAllAlertNotifications() {
		AlertUpdateController.pauseAllAlertNotifications(false);
	}

	@Override
	public void enableNotification(AlertCode alertCode) {
		PreferenceHelper preferenceHelper = new PreferenceHelper(context);
		// Each code has its own notification preference key; this per-code flag is separate from
		// the global os_notification_settings flag.
		preferenceHelper.setBoolean(alertCode.getNotificationPreference(), true);
	}

	@Override
	public void disableNotification(AlertCode alertCode) {
		PreferenceHelper preferenceHelper = new PreferenceHelper(context);
		preferenceHelper.setBoolean(alertCode.getNotificationPreference(), false);
	}

	@Override
	public void enableAllNotifications() {
		PreferenceHelper preferenceHelper = new PreferenceHelper(context);
		// Writes only the global flag; per-code preferences are left as they are.
		preferenceHelper.setBoolean("os_notification_settings", true);
	}

	@Override
	public void disableAllNotifications() {
		PreferenceHelper preferenceHelper = new PreferenceHelper(context);
		preferenceHelper.setBoolean("os_notification_settings", false);
	}

	@Override
	public void registerAlert(AlertRegistration... alertRegistrations) {
		List<ClientFeature> clientFeatures = new ArrayList<>();
		for (AlertRegistration registration : alertRegistrations) {
			// Every registration goes into the registry, replacing any earlier one for the same
			// code.
			alertRegistry.register(registration);
			String featureName = registration.controller.getAlertCode().getFeature();
			ClientFeature clientFeature;
			// A feature row is created, with flags false and true, only when none exists; existing
			// rows keep their flags, and all new rows are saved together.
			if (ClientFeatureStore.findFeature(featureName) == null) {
				clientFeature = new ClientFeature(featureName, false, true);
				clientFeatures.add(clientFeature);
			}
		}
		ClientFeatureStore.saveAll(clientFeatures);
	}

	@Override
	public void registerAlertGroups(AlertGroup... alertGroups) {
		for (AlertGroup group : alertGroups) {
			alertGroupRegistry.register(group);
		}
	}

	@Override
	public Map<AlertGroup, AlertGroup.State> getAlertGroups() {
		Set<AlertGroup> basicAlertGroups = alertGroupRegistry.getAllRegisteredAlertGroups();
		// A LinkedHashMap keeps the registry set's iteration order in the result.
		Map<AlertGroup, AlertGroup.State> basicAlertGroupsWithState = new LinkedHashMap<>(basicAlertGroups.size());
		for (AlertGroup basicAlertGroup : basicAlertGroups) {
			// Each state is read from the group controller at call time, so the returned map is a
			// snapshot.
			AlertGroup.State state = new AlertGroup.State(
					alertGroupController.isEnabled(basicAlertGroup)
					, alertGroupController.isIgnored(basicAlertGroup)
					, alertGroupController.areNotificationsEnabled(basicAlertGroup)
					, alertGroupController.hasActiveAlerts(basicAlertGroup));
			basicAlertGroupsWithState.put(basicAlertGroup, state);
		}
		// Callers get a read-only view; put or remove on it throws.
		return Collections.unmodifiableMap(basicAlertGroupsWithState);
	}

	private ArrayList<Alert> toAlerts(List<AlertData> activeAlertData) {
		ArrayList<Alert> alerts = new ArrayList<Alert>(activeAlertData.size());
		for (AlertData data : activeAlertData) {
			// A row that fails to convert is reported and deleted from the database, so later
			// queries no longer return it and the result can be shorter than the input.
			try {
				alerts.add(AlertFactory.getAlert(context, data));
			} catch (AlertException e) {
				BugTracker.report("Failed to convert AlertData to Alert", e);
				alertDao.delete(data);
			}
		}
		return alerts;
	}

	public boolean isBackgroundMonitoringEnabled() {
		// True only when all seven monitoring features are available; any one missing makes it
		// false.
		return ClientFeatureStore.isAvailable("application_change_monitoring")
			   && ClientFeatureStore.isAvailable("battery_change_monitoring")
			   && ClientFeatureStore.isAvailable("battery_stats_monitoring")
			   && ClientFeatureStore.isAvailable("connectivity_change_monitoring")
			   && ClientFeatureStore.isAvailable("power_change_monitoring")
			   && ClientFeatureStore.isAvailable("thirty_minute_heartbeat_monitoring")
			   && ClientFeatureStore.isAvailable("daily_heartbeat_monitoring");
	}

	/**
	 * Each of the seven monitors follows one pattern: if its feature is not remote-enabled, the
	 * feature is enabled and the monitor is started; if it already is, nothing is started.
	 */
	public void enableBackgroundMonitoring(Context context) {
		boolean remoteEnabled;

		// register package receiver when the app is installed/uninstalled
		remoteEnabled = ClientFeatureStore.isRemoteEnabled("application_change_monitoring");
		if (!remoteEnabled) {
			ClientFeatureStore.enableFeature("application_change_monitoring");
			packageReceiver = new PackageChangedReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_PACKAGE_ADDED);
			filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			filter.addDataScheme(dataScheme);
			// The handle is kept in a field so disableBackgroundMonitoring can unregister this
			// receiver.
			this.context.getApplicationContext().registerReceiver(packageReceiver, filter);
		} else {
			AlertsApi.class.getName();
		}

		// register battery receiver when battery info is changed
		remoteEnabled = ClientFeatureStore.isRemoteEnabled("battery_change_monitoring");
		if (!remoteEnabled) {
			ClientFeatureStore.enableFeature("battery_change_monitoring");
			batteryReceiver = new BatteryChangedReceiver();
			context.getApplicationContext().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		} else {
			AlertsApi.class.getName();
		}

		// start battery stats service when it's built below android oreo
		remoteEnabled = ClientFeatureStore.isRemoteEnabled("battery_stats_monitoring");
		if (!remoteEnabled) {
			ClientFeatureStore.enableFeature("battery_stats_monitoring");
			// The service starts only if this instance has not started it, the BATTERY_STATS
			// permission is not held, and the device is below Oreo.
			if (!batteryStatsStarted && !BatteryStatsProxyFactory.hasPermission(context, Manifest.permission.BATTERY_STATS)
				&& !androidVersion.isGreaterThanOrEqualToOreo()) {
				context.startService(new Intent(context, BatteryStatsService.class));
				batteryStatsStarted = true;
			}
		} else {
			AlertsApi.class.getName();
		}

		// start connectivity change receiver to monitor wi-fi and network status
		remoteEnabled = ClientFeatureStore.isRemoteEnabled("connectivity_change_monitoring");
		if (!remoteEnabled) {
			ClientFeatureStore.enableFeature("connectivity_change_monitoring");
			connectivityReceiver = new ConnectivityChangedReceiver();
			this.context.getApplicationContext().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			// Once connectivity monitoring is set up, insecure Wi-Fi alerts are refreshed straight
			// away.
			updateInsecureWifiAlerts(insecureWifiController);
		} else {
			AlertsApi.class.getName();
		}

		// start power change receiver to evaluate battery level
		remoteEnabled = ClientFeatureStore.isRemoteEnabled("power_change_monitoring");
		if (!remoteEnabled) {
			ClientFeatureStore.enableFeature("power_change_monitoring");
			powerReceiver = new PowerChangeReceiver();
			IntentFilter powerFilter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
			powerFilter.addAction(Intent.ACTION_POWER_CONNECTED);
			powerFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
			this.context.getApplicationContext().registerReceiver(powerReceiver, powerFilter);
		} else {
			AlertsApi.class.getName();
		}

		// schedule heartbeat for alert monitoring
		remoteEnabled = ClientFeatureStore.isRemoteEnabled("thirty_minute_heartbeat_monitoring");
		if (!remoteEnabled) {
			ClientFeatureStore.enableFeature("thirty_minute_heartbeat_monitoring");
			LogHelper.info("AlertsApi", "scheduleHeartBeat() called");
			// Scheduling is delegated to ThirtyMinuteHeartBeatJob; this instance keeps no handle,
			// and disable cancels it through cancelJob.
			ThirtyMinuteHeartBeatJob.scheduleJob();
		} else {
			AlertsApi.class.getName();
		}

		// schedule daily heartbeat for alert monitoring
		remoteEnabled = ClientFeatureStore.isRemoteEnabled("daily_heartbeat_monitoring");
		if (!remoteEnabled) {
			ClientFeatureStore.enableFeature("daily_heartbeat_monitoring");
			LogHelper.info("AlertsApi", "scheduleDailyHeartBeat() called");
			// The delay is the draw's absolute value modulo 43200000 ms plus 21600000 ms; e.g. a
			// remainder of 3600000 gives 25200000 ms, so the daily window starts seven hours from
			// now.
			new FlagPreferences(this.context);
			// generate a random time between 6-18h and add current time
			long randomTime = Math.abs(new Random().nextLong()) % 43200000L + 21600000L;
			// schedule this time to next daily heartbeat
			DailyHeartbeatJob.scheduleWindow(System.currentTimeMillis() + randomTime);
		} else {
			AlertsApi.class.getName();
		}
	}

	/**
	 * Mirrors enableBackgroundMonitoring: each monitor is torn down only when its feature is
	 * remote-enabled, after which the feature is disabled.
	 */
	public void disableBackgroundMonitoring(Context context) {
		boolean remoteEnabled;

		// unregister package receiver when the app is installed/uninstalled
		remoteEnabled = ClientFeatureStore.isRemoteEnabled("application_change_monitoring");
		if (remoteEnabled) {
			ClientFeatureStore.disableFeature("application_change_monitoring");
			// The null check skips the unregister when this instance never registered a package
			// receiver.
			if (packageReceiver != null) {
				this.context.getApplicationContext().unregisterReceiver(packageReceiver);
			}
		} else {
			AlertsApi.class.getName();
		}

		// unregister battery receiver when battery info is changed
		remoteEnabled = ClientFeatureStore.isRemoteEnabled("battery_change_monitoring");
		if (remoteEnabled) {
			ClientFeatureStore.disableFeature("battery_change_monitoring");
			if (batteryReceiver != null) {
				context.getApplicationContext().unregisterReceiver(batteryReceiver);
			}
		} else {
			AlertsApi.class.getName();
		}

		// stop battery stats service when it's built below android oreo
		remoteEnabled = ClientFeatureStore.isRemoteEnabled("battery_stats_monitoring");
		if (remoteEnabled) {
			ClientFeatureStore.disableFeature("battery_stats_monitoring");
			// Stops the service only if this instance started it, and resets the flag so a later
			// enable can start it again.
			if (batteryStatsStarted) {
				context.stopService(new Intent(context, BatteryStatsService.class));
				batteryStatsStarted = false;
			}
		} else {
			AlertsApi.class.getName();
		}

		// unregister connectivity change receiver to monitor wi-fi and network status
		remoteEnabled = ClientFeatureStore.isRemoteEnabled("connectivity_change_monitoring");
		if (remoteEnabled) {
			ClientFeatureStore.disableFeature("connectivity_change_monitoring");
			if (connectivityReceiver != null) {
				this.context.getApplicationContext().unregisterReceiver(connectivityReceiver);
			}
		} else {
			AlertsApi.class.getName();
		}

		// unregister power change receiver to evaluate battery level
		remoteEnabled = ClientFeatureStore.isRemoteEnabled("power_change_monitoring");
		if (remoteEnabled) {
			ClientFeatureStore.disableFeature("power_change_monitoring");
			if (powerReceiver != null) {
				this.context.getApplicationContext().unregisterReceiver(powerReceiver);
			}
		} else {
			AlertsApi.class.getName();
		}

		// remove heartbeat schedule for alert monitoring
		remoteEnabled = ClientFeatureStore.isRemoteEnabled("thirty_minute_heartbeat_monitoring");
		if (remoteEnabled) {
			ClientFeatureStore.disableFeature("thirty_minute_heartbeat_monitoring");
			LogHelper.info("AlertsApi", "unScheduleHeartBeat() called");
			ThirtyMinuteHeartBeatJob.cancelJob();
		} else {
			AlertsApi.class.getName();
		}

		// remove daily heartbeat schedule for alert monitoring
		remoteEnabled = ClientFeatureStore.isRemoteEnabled("daily_heartbeat_monitoring");
		if (remoteEnabled) {
			ClientFeatureStore.disableFeature("daily_heartbeat_monitoring");
			LogHelper.info("AlertsApi", "unScheduleDailyHeartBeat() called");
			DailyHeartbeatJob.cancelDaily();
		} else {
			AlertsApi.class.getName();
		}
	}
}
