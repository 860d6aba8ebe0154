package com.mivilin.rescuesdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Device-info records sent to the technician: battery from the battery broadcast, storage from the
 * partition and mount tables, and the chat action request and response that carry them.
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
    public void batteryRecordsComeFromTheBatteryBroadcast() {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 255)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        context.sendStickyBroadcast(battery);
        BatteryInfoProvider2 source = new BatteryInfoProvider2(context);

        String l1 = writer.serialize(new BatteryRecordProvider(source).getInfo());
        assertEquals(sorted("BATTERY.ACLINESTATUS@1", "BATTERY.CHARGESTATUS@Charging",
                "BATTERY.LIFEPERCENT@90", "BATTERY.TEMPERATURE@25"), sorted(l1.split("\n")));

        String info = writer.serialize(new BatteryInfoProvider(source).getInfo());
        assertEquals(sorted("BATTERY.ACLINESTATUS@AC Power", "BATTERY.CHARGESTATUS@Charging",
                "BATTERY.LIFEPERCENT@90", "BATTERY.VOLTAGE@4100", "BATTERY.TEMPERATURE@25",
                "BATTERY.CHEMISTRY@Li-ion"), sorted(info.split("\n")));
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

    @Test
    public void chatActionRequestIsParsedAndAnswered() {
        ChatActionRequest request = (ChatActionRequest) new ChatActionRequest.ChatActionRequestParser()
                .parse("REQ:7:l1battery:5\nhello");
        assertEquals(new ChatActionRequest(7, "l1battery", "hello"), request);
        assertEquals("REQ:7:l1battery:5\nhello", request.serialize());
        assertEquals("RES:7:l1battery:0:4\ndone", new ChatActionResponse(request, 0, "done").serialize());
    }

    private static List<String> sorted(String... lines) {
        List<String> list = new ArrayList<>(Arrays.asList(lines));
        java.util.Collections.sort(list);
        return list;
    }
}
