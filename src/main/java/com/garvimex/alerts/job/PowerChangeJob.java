/*
 * Records power-connected and power-disconnected events and refreshes the rapid-power alert. It
 * can also capture a set of diagnostic snapshots. PowerChangeJobScheduler stores the intent action
 * and a time in the extras, and shouldRun requires the action key. doTask reads the current
 * battery info once and uses it both for the event data and for the battery snapshot. Snapshots
 * are taken only when the battery_stats_monitoring feature is available and the power-event
 * snapshot policy allows one.
 */
package com.garvimex.alerts.job;

import android.content.Intent;

import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.garnenex.common.helper.LogHelper;
import com.garvimex.alerts.alert.RapidPowerAlertController;
import com.garvimex.alerts.alert.base.AlertUpdateController;
import com.garvimex.alerts.data.dao.DeviceEventDao;
import com.garvimex.alerts.data.model.BatteryInfo;
import com.garvimex.alerts.data.provider.BatteryDataProvider;
import com.garvimex.alerts.data.provider.DataModelProvider;
import com.garvimex.base.data.DataAccess;
import com.garvimex.base.data.feature.ClientFeatureStore;
import com.garvimex.base.data.feature.FileKeyValueDao;
import com.garvimex.diagnostic.data.DiagnosticDataProviders;
import com.garvimex.diagnostic.data.snapshot.AudioSnapshot;
import com.garvimex.diagnostic.data.snapshot.BatterySnapshot;
import com.garvimex.diagnostic.data.snapshot.BatteryStatsSnapshot;
import com.garvimex.diagnostic.data.snapshot.BluetoothSnapshot;
import com.garvimex.diagnostic.data.snapshot.ConnectivitySnapshot;
import com.garvimex.diagnostic.data.snapshot.DeviceStateSnapshot;
import com.garvimex.diagnostic.data.snapshot.DisplaySettingsSnapshot;
import com.garvimex.diagnostic.data.snapshot.LocationProviderSnapshot;
import com.garvimex.diagnostic.data.snapshot.MobileNetworkSnapshot;
import com.garvimex.diagnostic.data.snapshot.PowerProfileSnapshot;
import com.garvimex.diagnostic.data.snapshot.SnapshotPolicy;
import com.garvimex.diagnostic.data.snapshot.SnapshotTask;
import com.garvimex.diagnostic.data.snapshot.WifiSnapshot;
import com.garvimex.heartbeat.HeartbeatTask;

import java.util.Date;

import org.json.JSONObject;

public class PowerChangeJob extends HeartbeatTask {

    /**
     * The name passed to the heartbeat base class.
     */
    public static final String MONITORING = "power_change_monitoring";
    /*
        extras
     */
    public static final String EXTRA_CURRENT_TIME = "current_time";
    public static final String EXTRA_ORIGINAL_INTENT = "original_intent";


    public static final String POWER_CONNECTED_EVENT = "PowerConnectedEvent";
    public static final String POWER_DISCONNECTED_EVENT = "PowerDisconnectedEvent";

    /**
     * The extras key for the broadcast action; a request without it is refused by shouldRun.
     */
    public static final String INTENT_ACTION_KEY = "intent_action_key";
    private LogHelper logger;
    /**
     * Created again at the start of each doTask run. The same DAO writes the power event and feeds
     * the rapid-power alert, so the alert can see the event just written.
     */
    DeviceEventDao deviceEventDao;

    public PowerChangeJob() {
        super(MONITORING);
    }

    @Override
    protected boolean shouldRun() {
        final Params params = getParams();
        final PersistableBundleCompat extras = params.getExtras();
        return extras.containsKey(INTENT_ACTION_KEY)
                && super.shouldRun();
    }

    @Override
    protected Result doTask(Params params) {
        logger = new LogHelper(getClass());
        logger.info("Running PowerChangeJob");
        deviceEventDao = DataAccess.createDeviceEventDao();
        Date currentTime =
                new Date(params.getExtras().getLong(EXTRA_CURRENT_TIME, 0L));

        BatteryInfo info = new BatteryDataProvider(getContext()).getCurrentBatteryInfo();

        logger.info("Recording events and updating alerts");

        String intentAction = params.getExtras().getString(INTENT_ACTION_KEY, "");
        // With no battery info, no event is written, but the alert update and snapshots still run.
        if (intentAction != null && info != null) {
            JSONObject eventData = info.toJson();

            // Only the connected and disconnected actions create events; any other action records
            // nothing.
            if (intentAction.equals(Intent.ACTION_POWER_CONNECTED)) {
                deviceEventDao.createDeviceEvent(POWER_CONNECTED_EVENT, eventData, currentTime);
            } else if(intentAction.equals(Intent.ACTION_POWER_DISCONNECTED)) {
                deviceEventDao.createDeviceEvent(POWER_DISCONNECTED_EVENT, eventData, currentTime);
            }
        }

        DataModelProvider dataModelProvider = new DataModelProvider(new FileKeyValueDao(getContext()));
        // The alert runs after the event is written, so it can take the new connect or disconnect
        // into account.
        AlertUpdateController.forSDKAlertController(
                new RapidPowerAlertController(getContext(), deviceEventDao, dataModelProvider))
                .updateAlerts();

        // The feature flag is checked before the policy, so the policy is never consulted when the
        // feature is off.
        if (ClientFeatureStore.isAvailable("battery_stats_monitoring")) {
            final SnapshotPolicy policy = SnapshotPolicy.create(getContext(), SnapshotPolicy.SnapshotType.POWER_EVENT_SNAPSHOT);
            if (policy.shouldTakeSnapshot()) {
                logger.info("Recording a snapshot");
                // Every snapshot shares the same time; the battery snapshot reuses the battery
                // info read above instead of reading it again.
                final SnapshotTask[] snapshotTasks = new SnapshotTask[]{
                        new AudioSnapshot(getContext(), currentTime),
                        new BluetoothSnapshot(getContext(), currentTime),
                        new PowerProfileSnapshot(getContext(), currentTime),
                        new ConnectivitySnapshot(getContext(), currentTime),
                        new LocationProviderSnapshot(getContext(), currentTime),
                        new MobileNetworkSnapshot(getContext(), currentTime),
                        new DisplaySettingsSnapshot(getContext(), currentTime),
                        new DeviceStateSnapshot(getContext(), currentTime),
                        new WifiSnapshot(getContext(), currentTime),
                        new BatteryStatsSnapshot(getContext(), currentTime),
                        new BatterySnapshot(getContext(), info, currentTime, DiagnosticDataProviders.provideDiagnosticDao())
                };
                SnapshotTask.runAll(getContext(), snapshotTasks);
            }
        }

        return Result.SUCCESS;
    }
}
