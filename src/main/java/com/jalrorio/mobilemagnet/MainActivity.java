/*
 * Runs the landing screen with a backup tab and a restore tab, and holds process-wide static state
 * that other screens read: the shared MediaMagnet, its transfer callback and listener, backup and
 * restore flags, and alarm numbering. Each onResume calls initMagnet, which builds the magnet on
 * first use or repairs and refreshes it later, then registers the device on a background thread
 * when a HAS client exists. Device registration is remembered in shared preferences, so it
 * succeeds at most once per install. Only the most recently created instance stays open, because
 * each onCreate finishes the previous one.
 */
package com.jalrorio.mobilemagnet;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;

import com.jalrorio.haslibjni.HasJava;
import com.jalrorio.magnetbasics.ErrorStatus;
import com.jalrorio.magnetbasics.MagnetPhoneInfo;
import com.jalrorio.magnetbasics.PhoneType;
import com.jalrorio.mediamagnet.MagnetDatabase;
import com.jalrorio.mediamagnet.MagnetType;
import com.jalrorio.mediamagnet.MediaMagnet;
import com.gardania.mediaextractor.AppPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends BaseActivity {

    /**
     * Shared by the whole process and null until the first initMagnet call; createUsageFilter logs
     * it out and sets it back to null, so the next initMagnet builds a new one.
     */
    public static MediaMagnet magnet;
    public static AppPreferences extractor;

    /**
     * Mirrors the last setBackingUp or setRestoring call, and either setter given false resets it
     * to Idle even when the other flag is still true.
     */
    public static ActivityState state = ActivityState.Idle;
    public static BackupProgress backupService = null;
    public static TransferCounters deviceStore = null;
    public static boolean uploadReady;
    protected static MagnetType magnetType = MagnetType.UNKNOWN;
    public static boolean backupPending;
    public static TransferCallbackHandler progressListener;

    private Context activityContext = null;
    private MainPagerAdapter pagerAdapter;
    /**
     * While true, scheduleAlarm returns 0 and schedules nothing.
     */
    private static boolean backingUp;
    private static boolean registrationPending;
    private static boolean restoring;
    /**
     * Increased once per scheduled alarm and sent as the alarmNum extra; since it starts at 0, the
     * first alarm is number 1 and a return of 0 from scheduleAlarm means no alarm was set.
     */
    private static int alarmCount = 0;

    /**
     * The newest created instance; onCreate finishes the one held here, so opening this screen
     * again replaces the old page instead of stacking on top of it.
     */
    private static MainActivity foregroundActivity = null;


    private String mode = "backup";
    /**
     * An empty value means the ID has not been read yet; getAndroidId fills it on its first call.
     */
    private static String cachedAndroidId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityContext = this;

        final Intent intent = getIntent();
        // mode is null when the intent carries no "mode" extra, and then the pager stays on its
        // default page.
        mode = intent.getStringExtra("mode");

        Log.d("MainActivity", "in onCreate - actualActivity is currently " + foregroundActivity);

        // close the previous instance of this page
        if (foregroundActivity != null) {
            // Finishing the older page before storing this one leaves a single landing page on the
            // back stack.
            foregroundActivity.finish();
        }
        foregroundActivity = this;


        setContentView(R.layout.hl_main_landing_page);
        enableHomeButton();
        // Paired with unregisterUsageReceiver in onDestroy.
        registerUsageReceiver();

        // Get the tab layout from the xml layout

        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        // Add the backup and restore tabs.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.hl_back_up_label));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.hl_restore_label));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // create the viewpager and pager adapter

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter receives the tab count, which is two here, one for each tab added above.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

        viewPager.setAdapter(pagerAdapter);
        // When the tabs are scrolled with a swipe, update the tab layout
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));


        tabLayout.setOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {

                        // Together with the page-change listener above, this keeps tabs and pages
                        // in step in both directions: a swipe selects the tab and a tab tap moves
                        // the pager.
                        viewPager.setCurrentItem(tab.getPosition());
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                }
        );

        // equalsIgnoreCase is called on the literal, so a null mode matches neither branch and the
        // pager stays on its default page; a mode of "Restore" selects page 1.
        if ("backup".equalsIgnoreCase(mode)) {
            viewPager.setCurrentItem(0);

        } else if ("restore".equalsIgnoreCase(mode)) {
            viewPager.setCurrentItem(1);
        }

    }


    /**
     * Reads ANDROID_ID from the system only on the first call and returns the cached value after
     * that.
     */
    public static String getAndroidId(Context context) {

        /* this private static member is here to avoid making repeated calls to the Android system, its not expected
        to change during program execution */
        if (cachedAndroidId.isEmpty()) {
            cachedAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return cachedAndroidId;
    }

    /*
    *  assumes magnet is not null
     */
    private static void applyTvmUrl(Context context, BackupTransferCallback callback) {

        final SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Log.d("MainActivity", "has production pref? " + appPreferences.contains("production"));
        Log.d("MainActivity", "staging tvm url is " + context.getResources().getString(R.string.hl_tvm_url_stag));
        boolean alreadySet = appPreferences.getBoolean("setTVMKey", false);

        if ( appPreferences.contains("production") && !alreadySet) {


            if (appPreferences.getBoolean("production", true)) {
                // production
                magnet.PutKeyValue("TVM-URL",
                        context.getResources().getString(R.string.hl_tvm_url_prod));
            } else {
                //staging
                magnet.PutKeyValue("TVM-URL",
                        context.getResources().getString(R.string.hl_tvm_url_stag));
            }

            // commit writes synchronously, so any later call reads setTVMKey as true and skips the
            // write.
            appPreferences.edit().putBoolean("setTVMKey", true).commit();

        }
    }

    /**
     * Runs one of two paths. When magnet is null, it builds the magnet, the callback, the HAS
     * client, the upload phone, the listener, the extractor and the backend, in that order.
     * Otherwise it reuses the magnet, puts back a missing callback, updates the callback's
     * context, fills in an unnamed upload phone, repairs an empty cloud root and re-applies the
     * HAS URL. Both paths end with applyTvmUrl.
     */
    public static void initMagnet(Context context) {

        Log.d("MainActivity", "has production pref? " + PreferenceManager.getDefaultSharedPreferences(context).contains("production"));
        BackupTransferCallback callback;
        if (magnet == null) {

            callback = new BackupTransferCallback(context);
            magnet = new MediaMagnet(context);

            // magnetType is read from preferences only while it is UNKNOWN; once resolved, it
            // keeps that value for the life of the process.
            if (magnetType == MagnetType.UNKNOWN) {
                final SharedPreferences appPreferences = PreferenceManager
                        .getDefaultSharedPreferences(context);
                final int mediaTypeInt = appPreferences
                        .getInt("pref_magnetType", MagnetType.UNKNOWN.getMediaTypeValue());
                magnetType = MagnetType.fromInt(mediaTypeInt);
            }

            // The callback and the magnet are linked both ways before CreateBackend, so events
            // from backend creation reach this callback.
            callback.setMagnet(magnet);
            magnet.SetCallback(callback);
            if (BackupProgressActivity.createUsageFilter() != null){
                BackupProgressActivity.createUsageFilter().attachHandler();
            }

            String hasUrl = "";
            // The with_has resource switches the HAS client on. An unset "production" preference
            // defaults to true and picks the production URL.
            if (context.getResources().getBoolean(R.bool.with_has)) {

                context.getResources();
                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                if (preferences.getBoolean("production", true)) {
                    hasUrl = context.getResources().getString(R.string.hl_has_url_prod);
                } else {
                    hasUrl = context.getResources().getString(R.string.hl_has_url_stag);
                }

                // hasData is static on MediaMagnet and is not cleared when magnet is reset, so a
                // rebuilt magnet updates the existing client's URL instead of creating a new
                // client.
                if (MediaMagnet.hasData == null) {
                    MediaMagnet.hasData = new HasJava(callback, hasUrl,
                            MainActivity.getAndroidId(context));
                } else {
                    MediaMagnet.hasData.UpdateHASUrl(hasUrl);
                }
            }

            final SharedPreferences appPreferences = PreferenceManager
                    .getDefaultSharedPreferences(context);
            final String phoneName = appPreferences.getString("prefPhonename", "");
            final MagnetPhoneInfo uploadingPhone = new MagnetPhoneInfo(
                    phoneName, PhoneType.ANDROID);
            // With a HAS client, folderuuid is left empty; without one, the phone name is used as
            // the folder ID.
            if (MediaMagnet.hasData != null) {
                uploadingPhone.folderuuid = "" ;
            } else {
                uploadingPhone.folderuuid = phoneName;
            }
            magnet.SetUploadPhone(uploadingPhone);
            progressListener = new TransferCallbackHandler(context, magnet, callback);
            extractor = AppPreferences.getInstance(context, progressListener);


            final String cloudFolder = context.getString(R.string.hl_cloud_folder);

            // Without HAS, the backend root is the fixed folder from resources. With HAS, it is
            // the user folder plus a slash, so a user folder "u1" gives the root "u1/".
            if (MediaMagnet.hasData == null) {
                magnet.CreateBackend(magnetType, cloudFolder, callback);
            } else {
                final String cloudRoot = MediaMagnet.hasData.GetUserFolder() + '/';
                Log.d("MainActivity", "creating new mm cloudRoot is " + cloudRoot);
                magnet.CreateBackend(magnetType, cloudRoot, callback);
            }
        } else {
            // The cast expects the BackupTransferCallback that this method installs on the magnet.
            callback = (BackupTransferCallback) magnet.GetCallback();

            if (callback == null) {
                callback = new BackupTransferCallback(context);

                callback.setMagnet(magnet);
                magnet.SetCallback(callback);
                if (BackupProgressActivity.createUsageFilter() != null){
                    BackupProgressActivity.createUsageFilter().attachHandler();
                }
            }
            // A callback bound to a LoginProgressActivity keeps that context unless the new
            // context is also a LoginProgressActivity. Called from MainActivity, it stays
            // unchanged; called from another LoginProgressActivity, it is replaced. Any other held
            // context is always replaced.
            if (!(callback.getContext() instanceof LoginProgressActivity) || context instanceof LoginProgressActivity) {
                callback.setContext(context);
            }

            if (magnet.GetUploadPhone() == null || "".equals(magnet.GetUploadPhone().phoneName)) {
                // MainActivity objects persists until activity deleted, even though file based
                // settings may change.  As a workaround, re-grab the settings if the magnet
                // upload phone info has not been set.
                final SharedPreferences appPreferences = PreferenceManager
                        .getDefaultSharedPreferences(context);
                final String phoneName = appPreferences.getString("prefPhonename", "");
                Log.d("MainActivity", "got phone name preference " + phoneName);

                final MagnetPhoneInfo uploadingPhone = new MagnetPhoneInfo(
                        phoneName, PhoneType.ANDROID);
                // Unlike the first-use path, folderuuid here comes from the phone UUID stored in
                // the magnet's key-value store.
                uploadingPhone.folderuuid = magnet.GetKeyValue(HLMobileMagnetPlugin.phoneUuidKey);

                magnet.SetUploadPhone(uploadingPhone);
                Log.d("MainActivity", "set uploadphoneinfo with name " + uploadingPhone.phoneName);
            }

            final String cloudRoot = magnet.GetCloudRoot();
            final String cloudFolder = context.getString(R.string.hl_cloud_folder);


            // An empty root or a bare "/" counts as unset and is rebuilt the same way as on first
            // use; any other root is left as it is.
            if (cloudRoot.isEmpty() || cloudRoot.equals("/")) {
                if (MediaMagnet.hasData != null) {
                    final String newCloudRoot = String.format("%s/", MediaMagnet.hasData.GetUserFolder());
                    Log.d("MainActivity", "cloudRoot is " + newCloudRoot);
                    magnet.SetCloudRoot(newCloudRoot);
                } else {
                    magnet.SetCloudRoot(cloudFolder);
                }
            } else {
                Log.d("MainActivity", "getcloudroot is " + magnet.GetCloudRoot());
            }

            // The HAS URL is re-applied on every call, so a changed "production" preference takes
            // effect without rebuilding the client.
            if (MediaMagnet.hasData != null) {
                context.getResources();
                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                String hasUrl;
                if (preferences.getBoolean("production", true)) {
                    hasUrl = context.getResources().getString(R.string.hl_has_url_prod);
                } else {
                    hasUrl = context.getResources().getString(R.string.hl_has_url_stag);
                }
                Log.d("MainActivity", "calling sethasurl with " + hasUrl);
                MediaMagnet.hasData.SetHASUrl(hasUrl);
            }

        }

        applyTvmUrl(context, callback);
    }


    /**
     * Returns the new alarm number, or 0 when time is 0 or a backup is running. The extras tell
     * AlarmReceiver whether to start now, to resume and to retry.
     */
    public static int scheduleAlarm(Context context, long time, long interval, boolean doNow, boolean resume, boolean retry) {
        Log.d("MainActivity", "doNow is "+doNow+" resume is" +resume);
        if ((time != 0) && (backingUp == false)) {
            alarmCount++;

            AlarmManager alarmMgr = (AlarmManager)
                    context.getSystemService(Context.ALARM_SERVICE);

            Intent intent = new Intent(context, AlarmReceiver.class);
            // Receiver doNow should start an immediate backup.
            intent.putExtra("doNow", doNow);
            // Receiver resume should pass into backupService
            intent.putExtra("resume", resume);
            intent.putExtra("alarmNum", alarmCount);
            intent.putExtra("retry", retry);
            Log.d("MainActivity", "extras added in setalarm donow " + intent.getBooleanExtra("doNow",false) + " resume " + intent.getBooleanExtra("resume",false) + " alarm num " + intent.getIntExtra("alarmNum",0)+" retry " + intent.getBooleanExtra("retry",false));

            // Request code 0 together with FLAG_UPDATE_CURRENT makes every call resolve to the
            // same PendingIntent, whose extras get replaced. The cancel below therefore removes
            // any alarm set earlier, and only one alarm is pending at a time.
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmMgr.cancel(alarmIntent);

            // A positive interval sets a repeating inexact alarm starting at time; an interval of
            // 0 or less sets a single alarm at time.
            if (interval > 0) {
                alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                        time, interval, alarmIntent);
            } else {

                Log.d("MainActivity", "setting alarm for time " + time + " with number " + alarmCount);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // Before 23 use one-time alarm.
                    alarmMgr.set(AlarmManager.RTC_WAKEUP,
                            time, alarmIntent);
                } else {
                    // After 23 use Doze mode-friendly alarm version.
                    alarmMgr.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                            time, alarmIntent);
                }

            }

            // Returned only after the alarm is set; the zero return below means nothing was
            // scheduled.
            return alarmCount;
        }

        return 0;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (getResources().getBoolean(R.bool.show_menu)) {
            getMenuInflater().inflate(R.menu.hl_main, menu);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The magnet is prepared on the UI thread before registration starts on a separate thread,
        // and registration only runs when initMagnet left a HAS client in place.
        MainActivity.initMagnet(this);

        Runnable runnable = new Runnable() {
            public void run() {

                if (MediaMagnet.hasData != null) {
                    registerDevice(MainActivity.this);
                }
            }
        };
        Thread t = new Thread(runnable);
        t.start();
    }


    @Override
    protected void onStart() {

        super.onStart();
    }

    /**
     * Logs out and drops the shared magnet so the next initMagnet takes the first-use path;
     * MediaMagnet.hasData is kept.
     */
    public static void createUsageFilter() {
        if (magnet != null) {
            magnet.Logout();
            magnet = null;
        }

    }

    public static void setRestoring(boolean restoring) {

        // This flag and state change together; false sets state to Idle whatever the backup flag
        // is.
        MainActivity.restoring = restoring;
        if (restoring == true)
            state = ActivityState.Restore;
        else
            state = ActivityState.Idle;
    }

    public static boolean isRestoring() {
        return restoring;
    }

    public static void setBackingUp(boolean backingUp) {

        // While this flag is true, scheduleAlarm refuses to schedule; false sets state to Idle
        // whatever the restore flag is.
        MainActivity.backingUp = backingUp;
        if (backingUp == true) {
            state = ActivityState.Backup;
        }
        else
            state = ActivityState.Idle;
    }

    public static boolean isBackingUp() {
        return backingUp;
    }


    @Override
    protected void onDestroy() {
        // Clears the reference only if this instance is still current, so an older page being
        // finished by a newer onCreate does not erase the newer page's reference.
        if (this == foregroundActivity) {
            foregroundActivity = null;
        }
        unregisterUsageReceiver();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Broadcasts the finish-all signal before the default back handling closes this page.
        sendFinishAllBroadcast();
        super.onBackPressed();
    }

    /**
     * Returns 0 when no backupEndDate is stored. Otherwise the stored value is parsed as a
     * two-digit month, day and year followed by a 12-hour time with AM/PM, in the US locale, and
     * returned as epoch milliseconds. If parsing fails, result keeps its new Date() value, so the
     * current time is returned.
     */
    public static long getBackupEndDate(Context context) {
        MagnetDatabase db = MediaMagnet.getDatabaseInstance(context);
        String endDate = MediaMagnet.GetKeyValue(db, "backupEndDate");
        MediaMagnet.releaseDatabaseInstance(db);
        if (endDate.isEmpty()) {
            return 0;
        } else {
            Log.d("MainActiviy", "endDate is " + endDate);
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy h:mm a", Locale.US);
            Date result = new Date();

            try {
                result = sdf.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return result.getTime();
        }
    }

    /**
     * Returns 0 straight away once the "registered" preference is true. Otherwise it registers
     * using the phone name, falling back to the stored phone UUID when no name is set. Both
     * NoError and ResourceAlreadyExists mark the device as registered and its friendly name as up
     * to date; any other code is reported and returned, and the next call tries again.
     * MediaMagnet.hasData must be non-null.
     */
    static int registerDevice(Context context) {

        final SharedPreferences appPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);

        boolean registered = appPreferences.getBoolean("registered", false);
        if (registered == true)
            return 0;

        String phname = appPreferences.getString("prefPhonename", "");

        if (phname.isEmpty()) {
            MagnetDatabase db = MediaMagnet.getDatabaseInstance(context);
            phname = MediaMagnet.GetKeyValue(db, HLMobileMagnetPlugin.phoneUuidKey);
            MediaMagnet.releaseDatabaseInstance(db);
        }

        int err = MediaMagnet.hasData.RegisterDevice(MainActivity.getAndroidId(context), phname,
                1);
        if (err == ErrorStatus.ErrorCode.NoError.getCode() || err == ErrorStatus.ErrorCode.ResourceAlreadyExists.getCode()) {

            appPreferences.edit().putBoolean("registered", true).commit();
            appPreferences.edit().putBoolean("friendlyNameUpToDate",true).commit();
        } else {
            ContentTypeUtils.reportError(context, "RegisterDevice failed:" + err);
            Log.d("MainActivity", "register failed with error code " + err);

        }
        return err;
    }


    /**
     * Called by RestoreManager once a restore has ended: the extractor leaves restore mode.
     */
    static void onRestoreComplete() {
        if (extractor != null) {
            extractor.setRestoring(false);
        }
    }

    /**
     * Reads the same "registered" flag that registerDevice sets on success.
     */
    static boolean isRegistered(Context context) {


        final SharedPreferences appPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);

        return appPreferences.getBoolean("registered", false);


    }


    @Override
    protected void onUsageUpdate() {
        // Both null checks are needed because a usage update can arrive before the pager adapter
        // has built its first fragment.
        if (pagerAdapter != null && pagerAdapter.firstFragment != null) {
            pagerAdapter.firstFragment.updateUsageText();
        }
    }

    public enum ActivityState {
        Idle,
        Backup,
        Restore,
        Test
    }
}
