package com.garnenex.diagnostic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.common.util.Callback;
import com.garnenex.diagnostic.alerts.DrawingTargetProvider;
import com.garnenex.diagnostic.alerts.DrawingTargetProvider.Finding.CheckType;
import com.garnenex.diagnostic.data.snapshot.SettingsSnapshot;
import com.garnenex.diagnostic.data.snapshot.SnapshotException;
import com.garnenex.diagnostic.data.snapshot.SnapshotTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** The device scan: the settings snapshot reads the device's state, keeps it, and hands it to the sink. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScanTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Object[] singletons = {ReflectionHelpers.getStaticField(CoreDatabase.class, "instance"),
            ReflectionHelpers.getStaticField(CoreMetadata.class, "instance")};

    /** One process per start: the stores hold this test's application, then the ones before. */
    @Before
    public void freshStores() {
        ReflectionHelpers.setStaticField(CoreDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(CoreMetadata.class, "instance", null);
    }

    @After
    public void restoreStores() {
        ReflectionHelpers.setStaticField(CoreDatabase.class, "instance", singletons[0]);
        ReflectionHelpers.setStaticField(CoreMetadata.class, "instance", singletons[1]);
    }

    @Test
    public void settingsSnapshotRecordsTheDeviceState() {
        Settings.Global.putInt(context.getContentResolver(), "airplane_mode_on", 1);
        Settings.System.putInt(context.getContentResolver(), "screen_brightness_mode", 1);
        Settings.System.putInt(context.getContentResolver(), "screen_brightness", 128);
        CoreDatabase.getInstance(context).getClientFeatureDao()
                .persistFeatures(Collections.singletonList(new ClientFeature("diagnostic.support", false)));
        Map<String, String> recorded = scan();
        assertTrue(recorded.containsKey("time_realtime"));
        assertTrue(!recorded.containsKey("airplane_mode")); // the device state is kept only with its feature on

        CoreDatabase.getInstance(context).getClientFeatureDao()
                .persistFeatures(Collections.singletonList(new ClientFeature("diagnostic.support", true)));
        recorded = scan();

        assertEquals("1", recorded.get("airplane_mode"));
        assertEquals("1", recorded.get("auto_brightness_on"));
        assertEquals(Build.MODEL, recorded.get("build_model"));
        assertTrue(!recorded.containsKey("build_id"));
    }

    @Test
    public void scanBuiltInOneChainReportsItsFindings() {
        CoreDatabase.getInstance(context).getClientFeatureDao()
                .persistFeatures(Collections.singletonList(new ClientFeature("alert.rapid_power", true)));
        List<Runnable> pending = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        List<DrawingTargetProvider> reports = new ArrayList<>();
        Callback<DrawingTargetProvider> callback = new Callback<DrawingTargetProvider>() {
            @Override
            protected void onComplete(DrawingTargetProvider report) {
                reports.add(report);
            }
        };
        new DrawingTargetProvider.Builder(context).addCheck(CheckType.CHARGE_IRREGULAR).run(callback);

        System.gc(); // the builder is no longer the caller's before the scan runs
        pending.forEach(Runnable::run);
        ShadowLooper.idleMainLooper();

        assertEquals(1, reports.size());
        assertEquals(CheckType.CHARGE_IRREGULAR, reports.get(0).diagnostics.get(0).check);
    }

    private Map<String, String> scan() {
        final Map<String, String> recorded = new LinkedHashMap<>();
        SnapshotTask.runSnapshots(setting -> {
            if ("build_id".equals(setting.getName())) {
                throw new SnapshotException(); // a refused setting is dropped, the rest go on
            }
            recorded.put(setting.getName(), setting.getValue());
        }, new SettingsSnapshot(context, new Date(), false));
        return recorded;
    }
}
