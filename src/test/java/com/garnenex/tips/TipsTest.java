package com.garnenex.tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.widget.ListView;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.receiver.AlarmReceiver;
import com.garnenex.base.util.SpareHolder;
import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.common.util.Waits;
import com.garnenex.setting.AppSettings;
import com.garnenex.tips.data.dao.DeviceTipDao;
import com.garnenex.tips.data.model.DeviceTip;
import com.garnenex.tips.data.model.TipRating;
import com.garnenex.tips.job.TipJob;
import com.garnenex.tips.notification.activity.TipScheduleNotificationDialogActivity;
import com.garnenex.tips.notification.prefs.TipNotificationPrefs;
import com.garnenex.tips.notification.prefs.TipPresentedPrefs;
import com.garnenex.tips.notification.NotificationDueChecker;
import com.garnenex.tips.service.TipSuppressor;
import com.garnenex.tips.ui.activity.TabbedTipsCategoryActivity;
import com.garnenex.tips.ui.activity.TipViewActivity;
import com.garvimex.uscellular.android.R;
import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Daily tips: the tip card, when a tip notification is due, suppression, the tip store; contextual tips. */
@RunWith(RobolectricTestRunner.class)
public class TipsTest {

    private final Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final Context context = new ContextThemeWrapper(activity, R.style.AppTheme);

    private static DeviceTip tip(long id, String title, TipRating rating) {
        DeviceTip tip = new DeviceTip();
        tip.tipId = id;
        tip.title = title;
        tip.rating = rating;
        tip.locale = "en";
        return tip;
    }

    private final Object[] singletons = {ReflectionHelpers.getStaticField(CoreDatabase.class, "instance"),
            ReflectionHelpers.getStaticField(CoreMetadata.class, "instance")};

    /** One process per start: the singletons hold this test's application, then the ones before. */
    @After
    public void restoreSingletons() {
        ReflectionHelpers.setStaticField(CoreDatabase.class, "instance", singletons[0]);
        ReflectionHelpers.setStaticField(CoreMetadata.class, "instance", singletons[1]);
    }

    @Test
    public void dueTipJobFetchesTheNextTipFromTheServiceStoresItAndNotifies() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(CoreDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(CoreMetadata.class, "instance", null);
        CoreDatabase database = CoreDatabase.getInstance(app);
        database.getClientFeatureDao().persistFeatures(Collections.singletonList(new ClientFeature("tips", true)));
        CoreMetadata.getInstance(app).setApiKey("key-1");
        CoreMetadata.getInstance(app).setDeviceId("7");
        PreferenceHelper preferences = new PreferenceHelper(app);
        new TipPresentedPrefs(preferences).markPresented();
        new TipNotificationPrefs(preferences, new SpareHolder()).setLastUpdated(System.currentTimeMillis() - 4 * 86400000L);
        final List<String> requests = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The tips service's setting (tips_service, read into AppSettings at start) pointed at this test's server.
        ReflectionHelpers.setStaticField(AppSettings.class, "tipsService", "http://127.0.0.1:" + server.getAddress().getPort() + "/tips");
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] body = "{\"tip\":{\"id\":42,\"title\":\"Charge smarter\",\"body\":\"Unplug at 80%\",\"locale\":\"en\"}}".getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // Run off the main thread, as the daily update job runs it.
            Thread job = new Thread(() -> new TipJob(app).runCheck());
            job.start();
            job.join();
        } finally {
            server.stop(0);
        }

        assertEquals("[POST /tips/api/tips/next key-1]", requests.toString());
        assertEquals("Charge smarter", database.getDeviceTipDao().getLatestTip().title);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Charge smarter", notification.extras.getString(Notification.EXTRA_TEXT));
        // The posted tip stays marked presented, so the next run fetches a new one instead of repeating it.
        assertTrue(new TipPresentedPrefs(preferences).isPresented());
    }

    @Test
    public void aTipIsDueOnceItsScheduleHasPassedAndNeverWhenTurnedOff() {
        PreferenceHelper preferences = new PreferenceHelper(context);
        TipNotificationPrefs prefs = new TipNotificationPrefs(preferences, new SpareHolder());
        NotificationDueChecker checker = new NotificationDueChecker(prefs, new SpareHolder());
        long day = 24L * 3600 * 1000;

        // First run: last shown a day ago, the default schedule is every 3 days.
        assertEquals(3, prefs.getScheduleDays());
        assertFalse(checker.isDue());

        prefs.setLastUpdated(System.currentTimeMillis() - 3 * day - 1000);
        assertTrue(checker.isDue());

        preferences.setString("tips.notification.schedule", "7");
        assertFalse(checker.isDue());
        assertEquals("A new tip every week", prefs.getScheduleSummary(context.getResources()));

        preferences.setBoolean("tips.notification", false);
        assertEquals(0, prefs.getScheduleDays());
        assertFalse(checker.isDue());
        prefs.clearSchedule();
        assertEquals(7, prefs.getScheduleDays());
    }

    @Test
    public void scheduleDialogSavedWithoutATapKeepsTheCheckedSchedule() {
        PreferenceHelper preferences = new PreferenceHelper(context);
        preferences.setString("tips.notification.schedule", "7");
        Activity dialog = Robolectric.buildActivity(TipScheduleNotificationDialogActivity.class,
                new Intent(context, TipScheduleNotificationDialogActivity.class)).setup().get();

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isFinishing());
        assertEquals(7, new TipNotificationPrefs(preferences, new SpareHolder()).getScheduleDays());
    }

    @Test
    public void aVoteThatCannotBeSentIsTakenBackAndNotHandedBackToTheList() throws Exception {
        DeviceTip tip = tip(9, "Dim the screen", TipRating.UNRATED);
        tip.body = "Lower the brightness";
        TipViewActivity screen = Robolectric.buildActivity(TipViewActivity.class, new Intent(context, TipViewActivity.class)
                .putExtra("extra_category_tip", tip)).setup().get();
        // Offline: the vote fails.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        screen.findViewById(R.id.device_tip_like).performClick();
        Waits.until(() -> screen.findViewById(R.id.device_tip_like).isEnabled());
        screen.onBackPressed();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals(TipRating.UNRATED, ((DeviceTip) shadowOf(screen).getResultIntent()
                .getSerializableExtra("extra_category_tip")).rating);
    }

    @Test
    public void tappingTheHeaderAboveACategorysTipsOpensNothing() {
        Activity screen = Robolectric.buildActivity(TabbedTipsCategoryActivity.class, new Intent(context, TabbedTipsCategoryActivity.class)
                .putExtra("extra_starting_category", "battery")).setup().visible().get();
        ListView list = screen.findViewById(R.id.tips_category_list);

        list.performItemClick(list.getChildAt(0), 0, 0);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void suppressionIsSharedAndTheRecheckSetsAnAlarm() {
        TipSuppressor suppressor = new TipSuppressor(context);
        suppressor.suppress();
        assertTrue(new TipSuppressor(context).isSuppressed());
        suppressor.resume();
        assertFalse(suppressor.isSuppressed());

        suppressor.scheduleRecheck();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(9000, shadowOf(alarm.operation).getRequestCode());
    }

    @Test
    public void tipStoreKeepsTheNewestThirtyAndTheirVotes() throws Exception {
        AndroidConnectionSource source = new AndroidConnectionSource(SQLiteDatabase.create(null));
        TableUtils.createTable(source, DeviceTip.class);
        DeviceTipDao dao = new DeviceTipDao(source, DeviceTip.class);
        assertNull(dao.getLatestTip());

        for (int i = 1; i <= 31; i++) {
            dao.addTip(tip(i, "Tip " + i, TipRating.UNRATED));
        }
        assertEquals(30, dao.getAllTips().size());
        assertNull(dao.getTipWithTipId(1));
        assertEquals(31, dao.getLatestTip().tipId);
        assertEquals(3, dao.getLatestTipsByLocale(3, "en").size());
        assertTrue(dao.getLatestTipsByLocale(3, "fr").isEmpty());

        dao.updateTipVote(tip(5, "Tip 5", TipRating.DOWNVOTED));
        assertEquals(TipRating.DOWNVOTED, dao.getTipWithTipId(5).rating);
    }
}
