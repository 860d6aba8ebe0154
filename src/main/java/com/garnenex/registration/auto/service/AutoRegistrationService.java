/*
 * Runs device registration on the IntentService worker thread after AutoRegistrationReceiver
 * starts it. On success it carries out follow-up setup: GDPR and analytics consent upload, rating
 * snooze, bootstrap init, device update, tip fetch, check-in, and alert and job registration. The
 * result goes into the static shared registration state, IN_PROGRESS and then SUCCESS or ERROR,
 * and is also sent as a local broadcast with a matching action. Bound clients get a LocalBinder
 * that reports whether a run is active, and a bind carrying an SMS verification-code extra stores
 * that code for the next attempt. The receiver's wake lock is released in finally, even when a
 * step throws.
 */
package com.garnenex.registration.auto.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.jalrorio.haslibjni.R;
import com.garnenex.alert.AppUpdateAlert;
import com.garnenex.alert.AppUpdateChecker;
import com.garnenex.alert.UninstallAlert;
import com.garnenex.appinventory.job.InventoryJob;
import com.garnenex.backup.reminder.InitialBackupAlert;
import com.garnenex.base.checkin.CheckinInitializer;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.KeyValueDao;
import com.garnenex.base.data.model.AnalyticsConsentsRequest;
import com.garnenex.base.data.model.ConsentsRequest;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.data.model.Device;
import com.garnenex.base.deviceupdate.callback.ActionCallback;
import com.garnenex.base.deviceupdate.callback.AppEvent;
import com.garnenex.base.deviceupdate.module.DeviceModule;
import com.garnenex.base.deviceupdate.handler.TenantIdRequestHandler;
import com.garnenex.base.deviceupdate.consent.ConsentsManager;
import com.garnenex.base.deviceupdate.task.DeviceUpdateTask;
import com.garnenex.base.helper.ListenerAccess;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.bootstrap.GarviMexBootstrap;
import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;
import com.garnenex.diagnostic.data.provider.VersionProvider;
import com.garnenex.dm.alert.LostDeviceAlert;
import com.garnenex.gdpr.consent.ConsentRecord;
import com.garnenex.gdpr.helper.GdprPreferences;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.lean.data.provider.MixpanelFeedbackProvider;
import com.garnenex.lean.data.provider.RatingStateStore;
import com.garnenex.lean.rating.RatingPrompter;
import com.garnenex.registration.RegistrationManager;
import com.garnenex.registration.metrics.MetricsUploader;
import com.garnenex.registration.api.RegistrationApiClient;
import com.garnenex.registration.auto.state.RegistrationState;
import com.garnenex.registration.auto.state.holder.StateHolder;
import com.garnenex.registration.auto.state.holder.StateHolderImpl;
import com.garnenex.registration.prefs.AutoRegistrationPrefs;
import com.garnenex.setting.AppSettings;
import com.garnenex.tips.api.TipApiClientProvider;
import com.garnenex.tips.service.TipManager;
import com.garvimex.GarviMexApi;

import java.util.Collections;
import java.util.Set;

public class AutoRegistrationService extends IntentService {

	/**
	 * Set at the start of onHandleIntent and cleared just before SUCCESS or ERROR is published;
	 * bound clients read it through LocalBinder.isRunning.
	 */
	private boolean running;
	private AnalyticsTracker analyticsTracker;
	/**
	 * Null until the first onBind; after that it holds the code from the binding intent, or
	 * nothing.
	 */
	private Maybe<String> verificationCode;
	private LocalBinder binder;

	public AutoRegistrationService() {
		super(AutoRegistrationService.class.getSimpleName());
		this.binder = new LocalBinder();
		this.running = false;

	}

	@Override
	public void onCreate() {
		super.onCreate();
		// One tracker per service instance, used to record the registration event.
		analyticsTracker = AnalyticsHelper.getAnalyticsTracker(getApplicationContext());
	}

	@Nullable
	@Override
	public IBinder onBind(final Intent intent) {
		// Each bind replaces the earlier value, so the extra from the most recent binding client
		// is the one used.
		if (intent.hasExtra("SMS_REQUEST_VERIFICATION_CODE")) {
			verificationCode = Maybe.just(intent.getExtras().getString("SMS_REQUEST_VERIFICATION_CODE"));
		} else {
			verificationCode = Maybe.nothing();
		}

		return binder;
	}

	@Override
	protected void onHandleIntent(final Intent intent) {
		try {
			running = true;
			// Building the holder sets the shared static state to IN_PROGRESS at once, so screens
			// holding their own StateHolderImpl see the run as started.
			final StateHolder stateHolder = new StateHolderImpl(RegistrationState.IN_PROGRESS);
			final RegistrationManager registrationManager = RegistrationManager.create(this);

			final String usersEmail = CoreMetadata.getInstance(getApplicationContext()).getEmail();
			// The stored email is copied onto the registration's user only when it is not empty.
			if (StringUtils.notEmpty(usersEmail)) {
				registrationManager.getRegistration().getUser().setEmail(usersEmail);
			}

			registrationManager.getRegistration().getDevice().requestVerificationCode = verificationCode;
			// An empty Maybe for the device selects the ERROR branch below; a value selects the
			// full setup.
			final Maybe<Device> deviceRegistered = registrationManager.registerDevice().getDevice();

			if (deviceRegistered.hasValue()) {
				AutoRegistrationPrefs.create(this).setPasswordEnabled(false);
				analyticsTracker.track(new Analytic.Builder().withEvent(Analytic.Event.USER_REGISTERED).build());
				analyticsTracker.flush();

				final KeyValueDao keyValueDao = new KeyValueDao(this);
				final RatingStateStore ratingStateStore = new RatingStateStore(keyValueDao);
				final AnalyticsTracker analyticsTracker = AnalyticsHelper.getAnalyticsTracker(this);
				final MixpanelFeedbackProvider feedbackProvider = new MixpanelFeedbackProvider(analyticsTracker);
				final RatingPrompter ratingPrompter = new RatingPrompter(ratingStateStore, feedbackProvider, getPackageManager());
				ratingPrompter.snooze(System.currentTimeMillis());

				if (deviceRegistered.hasValue()) {
					final Device device = deviceRegistered.getValue();
					// Per-item consents are sent only when CoreMetadata reports the user as
					// registered and the device carries at least one GDPR consent. Each consent
					// becomes its own request using the same stored timestamp and device id.
					if (isRegistered() && !device.gdprConsents.isEmpty()) {
						final String timestamp = GdprPreferences.create(this).getUserConsentsTimestamp();
						for (ConsentRecord consent : device.gdprConsents) {
							final ConsentsRequest request = new ConsentsRequest(CoreMetadata.getInstance(getApplicationContext()).getUserId(), consent.getConsentIterationGuid(),
									getApplicationContext().getString(R.string.app_name), timestamp, device.getDeviceId());

							ConsentsManager.getInstance().sendConsents(this, request);
						}
					}

					Device device2 = deviceRegistered.getValue();
					// Analytics consent is sent whether or not GDPR consents exist, using the
					// locally stored choice and the time it last changed.
					if (isRegistered()) {
						final GdprPreferences preferences = GdprPreferences.create(this);
						final AnalyticsConsentsRequest
								consentRequest = new AnalyticsConsentsRequest(
										preferences.isAnalyticsConsented(),
										preferences.getAnalyticsConsentChangedTimestamp(),
										device2.getDeviceId()
								);
						ConsentsManager.getInstance().sendAnalyticsConsents(this, consentRequest);
					}
				}

				GarviMexBootstrap.getInstance().init(this);
				// Notifications stay muted until the setup below is done
				GarviMexApi.getInstance(this).getAlertsApi().disableAllNotifications();

				new RegistrationApiClient(getApplicationContext());
				// The device update, with the tenant-id handler as its listener, runs only when
				// region selection is not allowed.
				if (!AppSettings.isRegionSelectionAllowed()) {
					final DeviceUpdateTask deviceUpdate = DeviceUpdateTask.create(this, serviceCallbacks);
					deviceUpdate.run();
				}

				fetchLazyTip();
				CheckinInitializer.initialize(getApplicationContext());

				// Metrics, the inventory job and the alerts are set up only when CoreMetadata
				// reports the user as registered, which is checked apart from deviceRegistered.
				if (isRegistered()) {
					// Metrics upload also needs the "diagnostic.support" client feature to be
					// enabled.
					if (CoreDatabase.getInstance(getApplicationContext()).getClientFeatureDao().isEnabled("diagnostic.support")) {
						final MetricsUploader uploader = MetricsUploader.create(this);
						uploader.uploadAsync();
					}

					InventoryJob.schedule(this, true);
					final AppUpdateAlert appUpdate = new AppUpdateAlert(this, new VersionProvider(this), AppUpdateChecker.create(this));
					appUpdate.register();

					final InitialBackupAlert backupAlert = new InitialBackupAlert(this);
					backupAlert.register();

					LostDeviceAlert lostDeviceAlert = new LostDeviceAlert(this);
					lostDeviceAlert.register();

					final UninstallAlert uninstallAlert = new UninstallAlert(this, new VersionProvider(this));
					uninstallAlert.register();
				}

				PreferenceHelper preferences = new PreferenceHelper(this);
				// Stores the current time in milliseconds since the epoch as the last daily
				// update.
				preferences.setLong("last_daily_update", System.currentTimeMillis());
				// Cleared before SUCCESS is published, so the state change comes after the running
				// flag drops.
				running = false;
				stateHolder.setState(RegistrationState.SUCCESS);

				// Initialises the GarviMex bootstrap again if the earlier call left it disabled.
				if (!GarviMexBootstrap.getInstance().isInitialized()) {
					GarviMexBootstrap.getInstance().init(this);
				}
				// Turns back on the notifications muted after the first bootstrap init, once the
				// bootstrap is known to be initialised.
				GarviMexApi.getInstance(this).getAlertsApi().enableAllNotifications();

				final Intent receiverIntent = new Intent("com.garnenex.registration.auto.service.result.action.SUCCESS");
				// A local broadcast reaches only receivers registered in this app's process.
				LocalBroadcastManager.getInstance(this).sendBroadcast(receiverIntent);
			} else {

				// On failure none of the follow-up setup runs; only the ERROR state and the ERROR
				// broadcast are published.
				running = false;
				stateHolder.setState(RegistrationState.ERROR);
				final Intent receiverIntent = new Intent("com.garnenex.registration.auto.service.result.action.ERROR");
				LocalBroadcastManager.getInstance(this).sendBroadcast(receiverIntent);
			}

		} finally {
			// Releases the wake lock taken by the receiver, whether the work above succeeded,
			// failed or threw.
			AutoRegistrationReceiver.completeWakefulIntent(intent);
		}
	}

	/**
	 * Fetches a tip only when the "tips" feature is enabled. A tip-client exception is logged and
	 * caught, so registration setup goes on after it.
	 */
	private void fetchLazyTip() {
		if (isTipsEnabled()) {
			try {
				final TipManager tipManager = TipManager.create(this);
				tipManager.fetchNewTip();

			} catch (TipApiClientProvider.Exception e) {
				CrashReporter.getInstance().logError("Failed to fetch tip on lazy registration", e);
			}
		}
	}

	private boolean isTipsEnabled() {
		return CoreDatabase.getInstance(this).getClientFeatureDao().isEnabled("tips");
	}

	/**
	 * Callbacks for DeviceUpdateTask: a single TenantIdRequestHandler as the only listener, and
	 * empty sets of action callbacks and events. Each call builds a new handler.
	 */
	private final ListenerAccess serviceCallbacks = new ListenerAccess() {
		@Override
		public final Set<DeviceModule> getListeners() {
			return Collections.singleton(new TenantIdRequestHandler());
		}

		@Override
		public final Set<ActionCallback> getCallbacks() {
			return Collections.emptySet();
		}

		@Override
		public final Set<AppEvent> getEvents() {
			return Collections.emptySet();
		}
	};

	/**
	 * Reads CoreMetadata on every call, so checks made after registerDevice see its current value.
	 */
	private boolean isRegistered() {
		return CoreMetadata.getInstance(getApplicationContext()).isRegistered();
	}

	/**
	 * Lets bound clients poll whether onHandleIntent is working at the moment.
	 */
	public final class LocalBinder extends Binder {
		public final boolean isRunning() {
			return running;
		}
	}
}
