/*
 * Runs a two-step sign-up flow, account entry and then carrier selection, as fragments swapped
 * inside one activity. onCreate and onResume choose whether to go straight home, show the carrier
 * step or start at the account step. onResume also binds to the update service and runs a precheck
 * that holds the current fragment until the server answers. Fragment callbacks start async
 * registration calls, and their UI callbacks chain through handleDeviceResponse, the carrier check
 * and advanceToNext to finishRegistration. finishRegistration starts the update service with a
 * Messenger, and message 1 arriving at RegistrationHandler calls startHome, which launches the
 * target screen and finishes.
 */
package com.garnenex.registration.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.garnenex.api.data.model.ServerCoreError;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.contract.ClientFeatureStore;
import com.garnenex.base.data.dao.KeyValueDao;
import com.garnenex.base.data.model.ConsentsRequest;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.data.model.Device;
import com.garnenex.base.deviceupdate.consent.ConsentsManager;
import com.garnenex.base.helper.ActivityHelper;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.base.service.RegistrationUpdateService;
import com.garnenex.bootstrap.GarviMexBootstrap;
import com.garnenex.backup.network.NetworkChecker;
import com.garnenex.common.util.Callback;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.common.util.StringUtils;
import com.garnenex.common.util.UICallback;
import com.garnenex.gdpr.AccountRestrictedActivity;
import com.garnenex.gdpr.consent.ConsentRecord;
import com.garnenex.gdpr.helper.GdprPreferences;
import com.garnenex.idling.EspressoIdling;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.PeoplePropertyTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.lean.data.provider.MixpanelFeedbackProvider;
import com.garnenex.lean.data.provider.RatingStateStore;
import com.garnenex.lean.rating.RatingPrompter;
import com.garnenex.registration.RegistrationManager;
import com.garnenex.registration.data.model.AccountInfo;
import com.garnenex.registration.data.model.CarrierSelectionItem;
import com.garnenex.registration.data.model.DeviceResponse;
import com.garnenex.registration.listener.RegistrationListener;
import com.garnenex.registration.prefs.AutoRegistrationPrefs;
import com.garnenex.registration.ui.fragment.AccountFragment;
import com.garnenex.registration.ui.fragment.CarrierSelectFragment;
import com.garnenex.registration.ui.fragment.RegistrationFragment;
import com.garnenex.setting.AppSettings;
import com.garvimex.GarviMexApi;
import com.garvimex.uscellular.android.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Implements RegistrationListener so the hosted fragments report account entry, skipping and
 * carrier choice back here.
 */
public class InputRegistrationActivity extends AppCompatActivity implements RegistrationListener {

    /**
     * Matches the two step positions below, account and carrier.
     */
    public static final int NUM_REGISTRATION_PAGES = 2;

    /**
     * Positions must stay consecutive from 0: progressRegistration increments the current position
     * and updateCurrentFragment decrements it.
     */
    private static final int FRAGMENT_ACCOUNT = 0;
    private static final int FRAGMENT_CARRIER = 1;

    private static final LogHelper log = new LogHelper(InputRegistrationActivity.class.getSimpleName());

    /**
     * Step now on screen; progressRegistration, displayCarrierFragment and updateCurrentFragment
     * all change it.
     */
    private int currentFragmentPosition = FRAGMENT_ACCOUNT;

    private Context appContext;
    private RegistrationFragment currentFragment;

    private ProgressDialog progressDialog;
    private RegistrationManager registrationController;
    private AutoRegistrationPrefs tokenRegistrationPreference;
    /**
     * Read once in onCreate, before any registration call here can change it, so
     * trackPostRegistrationEvent can pick its event.
     */
    private boolean isAlreadyRegistered;
    private final Class<? extends Activity> homeActivity = AppSettings.getHomeActivity();
    /**
     * Set by OnAccountFinished and passed to AccountFragment.newInstance whenever the account step
     * is rebuilt.
     */
    private boolean hasExistingAccount = false;
    /**
     * Set and cleared only by serviceConnection, so unbindService unbinds only after a real
     * connection.
     */
    private boolean isBound = false;
    private Handler handler;
    /**
     * Created on the first call to createRegistrationCallback and returned by every later call.
     */
    private UICallback<DeviceResponse> responseUICallback;
    private RatingPrompter ratingRequestController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before any setContentView below, so the layouts inflate with it.
        configureTheme();

        appContext = getApplicationContext();
        registrationController = RegistrationManager.create(appContext);
        tokenRegistrationPreference = AutoRegistrationPrefs.create(appContext);
        isAlreadyRegistered = CoreMetadata.getInstance(getApplicationContext()).isRegistered();
        // Carrier not confirmed: with the tenant ready and an email stored, go home; otherwise
        // show the account step. Carrier confirmed: verify carriers asynchronously first.
        if (!registrationController.isCarrierConfirmed()) {
            if (registrationController.isTenantReady() && StringUtils.notEmpty(CoreMetadata.getInstance(this).getEmail())) {
                startHome();
            } else {
                beginRegistration();
            }
        } else {
            displayCarrierFragment();
        }

        RatingStateStore stateStore = new RatingStateStore(new KeyValueDao(appContext));
        MixpanelFeedbackProvider feedbackProvider = new MixpanelFeedbackProvider(AnalyticsHelper.getAnalyticsTracker(appContext));
        ratingRequestController = new RatingPrompter(stateStore, feedbackProvider,
                getPackageManager());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bound on each resume and released in onPause, so the binding only lasts while the
        // activity is in the foreground.
        bindService(new Intent(this, RegistrationUpdateService.class));

        // Same test as onCreate, so returning to the activity after the data became ready goes
        // home; otherwise the precheck runs again.
        if (registrationController.isTenantReady() && StringUtils.notEmpty(CoreMetadata.getInstance(this).getEmail()) && !registrationController.isCarrierConfirmed()) {
            startHome();
        } else {
            runPrecheck();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unbindService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a progress dialog from a pending step outliving the activity window.
        dismissProgressDialog();
    }

    private void displayCarrierFragment() {
        registrationController.checkCarriersAsync(new UICallback<Boolean>() {
            @Override
            protected void onComplete(Boolean confirmed) {
                // True shows the carrier step with the slide animation; false falls back to the
                // account step.
                if (confirmed) {
                    setContentView(R.layout.registration_activity);
                    // Set before displayFragment, which puts the fragment on the back stack only
                    // when the position is not the account step.
                    currentFragmentPosition = FRAGMENT_CARRIER;
                    displayFragment(FRAGMENT_CARRIER, true);
                } else {
                    beginRegistration();
                }
            }
        });
    }

    private void bindService(Intent intent) {
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private Handler serviceHandler() {
        // Created lazily and kept, so every Messenger given to the service points at the same
        // handler.
        if (handler == null) {
            handler = new RegistrationHandler(this);
        }
        return handler;
    }

    private void unbindService() {
        if(isBound) {
            unbindService(serviceConnection);
            isBound = false;
        }
    }

    private void startHome() {
        tokenRegistrationPreference.setPasswordEnabled(true);
        // finishRegistration calls init unconditionally; this path only initializes when nothing
        // has done so yet.
        if (!GarviMexBootstrap.getInstance().isInitialized()) {
            GarviMexBootstrap.getInstance().init(this);
        }
        GarviMexApi api = GarviMexApi.getInstance(this);
        // Turns notifications back on; finishRegistration turned them off while data loaded.
        api.getAlertsApi().enableAllNotifications();
        // A parcelable Intent passed in the "destination_intent" extra replaces the default home
        // activity as the next screen.
        Intent toStart = getIntent().hasExtra("destination_intent")
                ? (Intent)getIntent().getParcelableExtra("destination_intent")
                : new Intent(this, homeActivity);


        startActivity(toStart);
        finish();
    }

    private void beginRegistration() {
        setContentView(R.layout.registration_activity);
        // Uses the stored position, which is the account step unless something already moved it.
        displayFragment(currentFragmentPosition, false);
    }

    private void configureTheme() {
        ActivityHelper.applyTheme(this, ActivityHelper.Theme.valueOf(AppSettings.getRegistrationTheme()));
    }

    @Nullable
    private RegistrationFragment getCurrentFragment(int position) {
        RegistrationFragment output = null;
        // Builds a new fragment for the position; any other value returns null and displayFragment
        // then does nothing.
        switch (position) {
            case FRAGMENT_ACCOUNT:
                // The account step receives the saved registration, the existing-account flag and
                // whether a destination intent was passed.
                output = AccountFragment.newInstance(registrationController.getRegistration(), hasExistingAccount, getIntent().hasExtra("destination_intent"));
                break;
            case FRAGMENT_CARRIER:
                output = CarrierSelectFragment.newInstance((ArrayList<CarrierSelectionItem>)registrationController.getCarriers());
                break;
        }
        return output;
    }

    private void displayFragment(int position, boolean animated) {
        RegistrationFragment fragment = getCurrentFragment(position);
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (animated) {
                // The first two animations play when moving forward and the last two when the back
                // stack is popped.
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
            }
            transaction.replace(R.id.workflow_content, fragment);
            // The account step never goes on the back stack, so pressing back there cannot pop it;
            // onBackPressed finishes instead.
            if(currentFragmentPosition != FRAGMENT_ACCOUNT) {
                transaction.addToBackStack(fragment.getClass().getSimpleName());
            }
            currentFragment = fragment;
            // Allows state loss because this can run from async callbacks after the activity state
            // was saved.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored entirely while the current fragment reports it disabled.
        if (currentFragment != null && currentFragment.isBackEnabled()) {
            if (currentFragmentPosition == FRAGMENT_ACCOUNT) {
                finish();
            } else {
                // The base class pops the carrier entry and restores the account fragment;
                // position and fragment reference are then rewound, and the precheck reruns once
                // back on the account step.
                super.onBackPressed();
                updateCurrentFragment();
                runPrecheckOnAccountScreen();
            }
        }
    }

    private void updateCurrentFragment() {
        RegistrationFragment fragment = getCurrentFragmentFromFragmentManager();
        if (fragment != null) {
            // Steps back one position, for example from carrier (1) to account (0).
            currentFragmentPosition = currentFragmentPosition - 1;
            currentFragment = fragment;
        }
    }

    private void runPrecheckOnAccountScreen() {
        if (currentFragmentPosition == FRAGMENT_ACCOUNT) {
            runPrecheck();
        }
    }

    @Nullable
    private RegistrationFragment getCurrentFragmentFromFragmentManager() {
        RegistrationFragment fragment = null;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Only accepts a list of exactly position + 1 entries; at position 1 the list must hold 2,
        // and entry 0 is taken. Otherwise null comes back and position is left unchanged.
        if (fragments != null && fragments.size() - 1 == currentFragmentPosition) {
            Fragment activeFragment = fragments.get(currentFragmentPosition - 1);
            if (activeFragment instanceof RegistrationFragment) {
                fragment = (RegistrationFragment) activeFragment;
            }
        }
        return fragment;
    }

    public void showBasicDialogIfActiveActivity(CharSequence title, CharSequence message, boolean finishOnOk) {
        // Skipped while finishing so no dialog attaches to a closing window; non-cancelable, so
        // only OK dismisses it.
        if (!isFinishing()) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .create();
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.button_ok),
                    dialogListener(finishOnOk));
            dialog.setCancelable(false);
            dialog.setMessage(message);
            dialog.setTitle(title);
            dialog.show();
        }
    }

    private DialogInterface.OnClickListener dialogListener(final boolean isFinished) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // True closes the activity after dismissal, used when there is no connectivity or
                // the precheck fails.
                if (isFinished) {
                    finish();
                }
            }
        };
    }

    public void progressRegistration() {
        // proceed to carrier selection
        if (currentFragmentPosition <= FRAGMENT_ACCOUNT) {
            currentFragmentPosition++;
            displayFragment(currentFragmentPosition, true);
        } else {
            finishRegistration();
        }
    }

    public void finishRegistration() {
        // Without a ready tenant an error dialog is shown and the activity stays open.
        if (registrationController.isTenantReady()) {
            // The service is started first; the progress dialog stays up until the service's
            // message 1 reaches RegistrationHandler and startHome runs.
            startRegistrationService();

            GarviMexBootstrap.getInstance().init(this);
            GarviMexApi api = GarviMexApi.getInstance(this);
            api.getAlertsApi().disableAllNotifications();

            showProgressDialog(getString(R.string.registration_data_loading));

        } else {
            showBasicDialogIfActiveActivity(getText(R.string.registration_server_error_title),
                    getText(
                            R.string.registration_server_error_message),
                    false);
        }
    }

    private void startRegistrationService() {
        Intent service = new Intent(this, RegistrationUpdateService.class);
        // Wrapping serviceHandler lets the service post messages back into this activity's
        // RegistrationHandler.
        Messenger messenger = new Messenger(serviceHandler());
        service.putExtra("com.garnenex.service.RegistrationUpdateService.EXTRA_MESSENGER", messenger);

        // Binds as well as starting as a wakeful service, so isBound becomes true and onPause
        // unbinds it.
        bindService(service);
        RegistrationUpdateService.startWakefulService(appContext, service, RegistrationUpdateService.class);
    }

    public void showProgressDialog(String message){
        // Closes any earlier dialog before the field is overwritten, so at most one is kept in
        // view.
        dismissProgressDialog();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void advanceToNext() {
        // Registered: next step, carrier or finish. Not registered: finishRegistration directly.
        if (registrationController.isRegistered())
            progressRegistration();
        else
            finishRegistration();
    }

    private void runPrecheck() {
        // The fragment stays held until the precheck returns true; offline or a false result shows
        // a dialog that finishes the activity.
        holdCurrentFragment();
        if (NetworkChecker.isNetworkAvailable(this))
            registrationController.precheckAsync(preCheckCallback());
        else
            showBasicDialogIfActiveActivity(getString(R.string.unable_to_proceed),
                    getString(R.string.registration_no_connectivity), true);
    }

    private UICallback<Boolean> preCheckCallback() {
        return new UICallback<Boolean>() {
            @Override
            protected void onComplete(Boolean available) {
                if(available)
                    unholdCurrentFragment();
                else {
                    showBasicDialogIfActiveActivity(getString(R.string.unable_to_proceed),
                            getString(R.string.registration_server_error_message), true);
                }
            }
        };
    }

    private void holdCurrentFragment() {
        if (currentFragment != null)
            currentFragment.onHold(true);
    }

    private void unholdCurrentFragment() {
        if (currentFragment != null)
            currentFragment.onHold(false);
    }

    /**
     * Only tracks the bound state; the binder itself is never used.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            isBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBound = false;
        }
    };

    @Override
    public void OnAccountFinished(AccountInfo accountInfo, boolean accountExists, final Callback<Void> completionCallback) {
        hasExistingAccount = accountExists;
        // Signals a test idling tracker that an async operation has begun.
        EspressoIdling.beginOperation();
        registrationController.updateAccount(accountInfo);
        // Existing accounts fetch their device and new ones register a device; both results go to
        // handleDeviceResponse.
        if((hasExistingAccount)){
            showProgressDialog(getString(R.string.registration_reconnect_progress_title));
        }else {
            showProgressDialog(getString(R.string.registration_progress_title));
        }
        if(hasExistingAccount) {
            registrationController.fetchDeviceAsync(createRegistrationCallback(completionCallback));
        }else {
            registrationController.registerDeviceAsync(createRegistrationCallback(completionCallback));
        }
    }

    private UICallback<DeviceResponse> createRegistrationCallback(final Callback<Void> completionCallback){
        if(responseUICallback == null) {
            // The completionCallback captured here is the one from the first call; later calls
            // reuse this instance.
            responseUICallback = new UICallback<DeviceResponse>() {
                @Override
                protected void onComplete(DeviceResponse result) {
                    handleDeviceResponse(result, completionCallback);
                }
            };
        }
        return responseUICallback;
    }

    private UICallback<Boolean> updateCarrierListCallback(){
        return new UICallback<Boolean>() {
            @Override
            protected void onComplete(Boolean result) {
                // False tracks the post-registration event and finishes; true goes through
                // advanceToNext.
                if (!result) {
                    trackPostRegistrationEvent();
                    finishRegistration();
                } else {
                    advanceToNext();
                }
            }
        };
    }

    private void handleDeviceResponse(DeviceResponse response, Callback<Void> completionCallback) {
        dismissProgressDialog();

        Maybe<Device> maybeDevice = response.getDevice();
        // With a device, consents are sent and then carriers checked, and completionCallback is
        // not invoked. Without one, an error screen or dialog is shown and completionCallback
        // runs.
        if (maybeDevice.hasValue()) {
            // The consent calls wait for the server, so they run off the main thread; the carrier
            // check follows once they are done.
            new ParallelAsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // Runs in order: consent records first, then analytics consents, each blocking
                    // until its callback fires.
                    doConsentsCreateCall(maybeDevice.getValue().gdprConsents);
                    doAnalyticConsentsUpdateCall(maybeDevice.getValue());
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    registrationController.checkCarriersAsync(updateCarrierListCallback());
                }
            }.executeInParallel();
        } else {
            Maybe<ServerCoreError> maybeError = response.getServerCoreError();
            if (maybeError.hasValue()) {
                ServerCoreError error = maybeError.getValue();
                ClientFeatureStore mClientFeatureStore = CoreDatabase.getInstance(appContext).getClientFeatureDao();
                // The restricted-account screen is only used when the error says so and the "gdpr"
                // client feature is enabled; other errors show their message and details.
                if (error.isAccountRestricted() && mClientFeatureStore != null && mClientFeatureStore.isEnabled("gdpr")) {
                    startActivity(new Intent(this, AccountRestrictedActivity.class));
                } else {
                    showBasicDialogIfActiveActivity(error.getMessage(), error.getDetails(), false);
                }
            } else {
                dismissProgressDialog();
                showBasicDialogIfActiveActivity(getText(R.string.registration_server_error_title),
                        getText(
                                R.string.registration_server_error_message),
                        false);
            }
            completionCallback.complete(null);
        }

        // Snoozes the rating prompt at the current time after every response, success or error.
        ratingRequestController.snooze(System.currentTimeMillis());
    }

    private void doAnalyticConsentsUpdateCall(Device device) {
        // The latch turns the async call into a blocking one, so doInBackground only returns after
        // the callback; an interrupt simply stops the wait.
        final CountDownLatch latch = new CountDownLatch(1);
        ConsentsManager.getInstance().sendAnalyticsConsentsAsync(this, new Callback<Boolean>() {
            @Override
            protected void onComplete(Boolean result) {
                latch.countDown();
            }
        }, device.getDeviceId());
        try {
            latch.await();
        } catch (InterruptedException ignored) {
        }
    }

    private void doConsentsCreateCall(ArrayList<ConsentRecord> consentRecords) {
        String creationTimeStamp;
        // Only sends when registered and at least one record exists; every request shares the same
        // stored timestamp.
        if (registrationController.isRegistered() && !consentRecords.isEmpty()) {
            creationTimeStamp = GdprPreferences.create(this).getUserConsentsTimestamp();

            for (ConsentRecord record : consentRecords) {
                ConsentsRequest mRequest;
                mRequest = new ConsentsRequest(registrationController.getUserId(),
                        record.getConsentIterationGuid(), appContext.getString(com.jalrorio.haslibjni.R.string.app_name),
                        creationTimeStamp, registrationController.getDeviceId());
                // One latch per record, so each create request finishes before the next one
                // starts.
                final CountDownLatch latch = new CountDownLatch(1);
                new ConsentsManager.ConsentsCreateTask(this, ConsentsManager.getInstance(), new Callback<Boolean>() {
                    @Override
                    protected void onComplete(Boolean result) {
                        latch.countDown();
                    }
                }, mRequest).executeInParallel();
                try {
                    latch.await();
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    private UICallback carrierSelectionCallback() {
        return new UICallback() {
            @Override
            protected void onComplete(Object result) {
                // Records the tenant id both as a person property and as a super property before
                // tracking and advancing.
                PeoplePropertyTracker tracker = AnalyticsHelper.getPeopleTracker(getApplicationContext());
                String tenantId = CoreMetadata.getInstance(getApplicationContext()).getTenantId();
                tracker.setProperty("Tenant Id", tenantId);
                tracker.setSuperProperty("Tenant Id", tenantId);
                trackPostRegistrationEvent();
                advanceToNext();
            }
        };
    }

    @Override
    public void OnCarrierSelected(CarrierSelectionItem item) {
        registrationController.selectCarrierAsync(item, carrierSelectionCallback());
    }

    @Override
    public void OnAccountSkipped(AccountInfo accountInfo, Callback<Void> completionCallback) {
        // Skipping still registers a new device and never fetches an existing one; the same shared
        // callback handles the result.
        registrationController.updateAccount(accountInfo);
        registrationController.registerDeviceAsync(createRegistrationCallback(completionCallback));
        // handleDeviceResponse dismisses this dialog when the result arrives.
        showProgressDialog(getString(R.string.loading_ellipsis));
    }

    private void trackPostRegistrationEvent() {
        // The event depends on the registration state captured in onCreate; flush sends it
        // immediately instead of waiting for a batch.
        AnalyticsHelper.getAnalyticsTracker(getApplicationContext()).track(new Analytic.Builder().withEvent(isAlreadyRegistered ? Analytic.Event.ACCOUNT_SETUP_FINISHED : Analytic.Event.USER_REGISTERED).build());
        AnalyticsHelper.getAnalyticsTracker(getApplicationContext()).flush();
    }

    /**
     * Static with a weak reference so queued messages do not keep the activity alive; messages
     * arriving after it is collected are dropped.
     */
    static class RegistrationHandler extends Handler {

        private WeakReference<InputRegistrationActivity> weakReference;

        RegistrationHandler(InputRegistrationActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            InputRegistrationActivity activity = weakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    // Message code 1 from the update service sends the user to the home or
                    // destination screen.
                    case 1:
                        activity.startHome();
                        break;

                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        }
    }
}
