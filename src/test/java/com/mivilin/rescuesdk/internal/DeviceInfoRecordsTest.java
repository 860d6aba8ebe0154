package com.mivilin.rescuesdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

import com.google.common.util.concurrent.MoreExecutors;
import com.mivilin.rescuesdk.api.deviceinfo.DeviceInfoRequestedEvent;
import com.mivilin.rescuesdk.api.deviceinfo.DeviceInfoSentEvent;
import com.mivilin.rescuesdk.api.deviceinfo.battery.BatteryInfoRequestedEvent;
import com.mivilin.rescuesdk.api.deviceinfo.battery.BatteryInfoSentEvent;
import com.mivilin.rescuesdk.api.event.Event;
import com.mivilin.rescuesdk.api.eventbus.Subscribe;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Device-info records sent to the technician: a chat action request on the chat channel answered
 * with the record (battery from the battery broadcast), permission-guarded fields, and storage from
 * the partition and mount tables.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoRecordsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private final ObjectWriter writer = new ObjectWriter(new PermissionChecker() {
        @Override
        public void requestPermissions(PermissionResultCallback callback, List<String> permissionTypes) {
            callback.onPermissionResult(true);
        }

        @Override
        public boolean isGranted(List<String> permissionTypes) {
            return true;
        }
    });

    @Test
    public void technicianRequestsForBatteryInfoAreAnsweredOnTheChatChannel() throws Exception {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 255)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        context.sendStickyBroadcast(battery);
        BroadcastBatteryStatusSource source = new BroadcastBatteryStatusSource(context);
        providers.put("l1battery", new BatteryRecordProvider(source));
        providers.put("batteryinfo", new BatteryInfoProvider(source));

        chatChannel(writer).send("REQ:7:l1battery:0\n".getBytes("UTF-8"));
        assertEquals(Arrays.asList("BatteryInfoRequestedEvent", "BatteryInfoSentEvent"), events);
        assertEquals("RES:7:l1battery:0:", response(0).substring(0, 18));
        assertEquals(sorted("BATTERY.ACLINESTATUS@1", "BATTERY.CHARGESTATUS@Charging",
                "BATTERY.LIFEPERCENT@90", "BATTERY.TEMPERATURE@25"), body(response(0)));

        chatChannel(writer).send("REQ:8:batteryinfo:0\n".getBytes("UTF-8"));
        assertEquals(sorted("BATTERY.ACLINESTATUS@AC Power", "BATTERY.CHARGESTATUS@Charging",
                "BATTERY.LIFEPERCENT@90", "BATTERY.VOLTAGE@4100", "BATTERY.TEMPERATURE@25",
                "BATTERY.CHEMISTRY@Li-ion"), body(response(1)));
    }

    @Test
    public void deniedPermissionIsAnsweredWithAnErrorAndUnknownTypesGetNoAnswer() throws Exception {
        List<List<String>> asked = new ArrayList<>();
        providers.put("l1line", new SubscriberLineRecordProvider(new TelephonyInfoImpl(
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE), context.getPackageManager())));
        PermissionChecker refuse = new PermissionChecker() {
            @Override
            public void requestPermissions(PermissionResultCallback callback, List<String> permissionTypes) {
                asked.add(permissionTypes);
                callback.onPermissionResult(false);
            }

            @Override
            public boolean isGranted(List<String> permissionTypes) {
                return false;
            }
        };
        ChatSessionHandler channel = chatChannel(writer, refuse);

        channel.send("REQ:3:l1line:4\nline".getBytes("UTF-8"));
        assertEquals(Arrays.asList(Arrays.asList("android.permission.READ_PHONE_STATE")), asked);
        assertEquals("RES:3:l1line:1:9\nERROR@-1\n", response(0));

        channel.send("REQ:4:unknown:0\n".getBytes("UTF-8"));
        assertEquals(1, packets.size());
    }

    @Test
    public void partitionsAndMountsAreParsedAndFiltered() throws Exception {
        PartitionInfo disk = new PartitionReader().parsePartitionLine(" 179        1    2097152 mmcblk0p1");
        assertEquals(179, disk.major);
        assertEquals(1, disk.minor);
        assertEquals(2097152L, disk.getBlocks());
        assertNull(new PartitionReader().parsePartitionLine("major minor  #blocks  name"));

        MountInfoReader reader = new MountInfoReader(Arrays.asList(disk)) {
            @Override
            long totalBytes(String path) {
                return path.equals("/data") ? 1000L : 0L;
            }

            @Override
            long freeBytes(String path) {
                return 400L;
            }
        };
        List<MountEntry> mounts = new ArrayList<>();
        mounts.add(reader.parseMountLine("20 1 179:1 / /data rw,relatime - ext4 /dev/block/mmcblk0p1 rw"));
        mounts.add(reader.parseMountLine("21 1 179:1 / /data/media rw,relatime - ext4 /dev/block/mmcblk0p1 rw"));
        mounts.add(reader.parseMountLine("22 1 179:1 / /cache rw,relatime - ext4 /dev/block/mmcblk0p1 rw"));
        assertNull(reader.parseMountLine("23 1 0:5 / /proc rw - proc proc rw"));

        new NonEmptyFilter().filter(mounts);
        new DuplicateFilter().filter(mounts);
        assertEquals(1, mounts.size());
        StorageEntry[] entries = StorageEntry.fromEntries(mounts);
        StorageInfo storage = new StorageInfo();
        storage.setItems(entries);
        assertEquals(sorted("STORAGE/0001/STORAGE.TYPE@external", "STORAGE/0001/STORAGE.PATH@/data",
                "STORAGE/0001/STORAGE.SIZE@1000", "STORAGE/0001/STORAGE.FREE@400", "STORAGE@1"),
                sorted(writer.serialize(storage).split("\n")));
    }

    private final Map<String, InfoProvider> providers = new HashMap<>();
    private final List<byte[]> packets = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    private ChatSessionHandler chatChannel(ObjectWriter objectWriter) {
        return chatChannel(objectWriter, null);
    }

    /** The chat channel as the session builds it, over a session that keeps what it is sent. */
    private ChatSessionHandler chatChannel(ObjectWriter objectWriter, PermissionChecker permissions) {
        Map<String, DeviceInfoRequestedEvent> requested = new HashMap<>();
        Map<String, DeviceInfoSentEvent> sent = new HashMap<>();
        for (String type : providers.keySet()) {
            requested.put(type, new BatteryInfoRequestedEvent());
            sent.put(type, new BatteryInfoSentEvent());
        }
        EventBusDispatcher bus = new EventBusDispatcher();
        bus.add(new Object() {
            @Subscribe
            public void onEvent(Event event) {
                events.add(event.getClass().getSimpleName());
            }
        });
        ExecutorService executor = MoreExecutors.newDirectExecutorService();
        ChatSessionHandler channel = new ChatSessionHandler(new MessageRouter(),
                connection -> new ChatActionDispatcher(new NoOpTaskFactory(), executor, providers,
                        (request, responder) -> new DeviceInfoRequestHandler(providers, requested, sent,
                                objectWriter, permissions, bus, executor, request, responder), connection));
        channel.setListener(FileTransferTest.recordingSession(packets));
        return channel;
    }

    private String response(int index) {
        return new String(packets.get(index), StandardCharsets.UTF_8);
    }

    private static List<String> body(String response) {
        return sorted(response.substring(response.indexOf('\n') + 1).split("\n"));
    }

    private static List<String> sorted(String... lines) {
        List<String> list = new ArrayList<>(Arrays.asList(lines));
        java.util.Collections.sort(list);
        return list;
    }
}
