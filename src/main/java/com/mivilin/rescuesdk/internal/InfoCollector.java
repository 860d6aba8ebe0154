/*
 * Builds a fresh DeviceReport on every getInfo call by querying each injected source and the /proc
 * storage listing, then attaching each part through its setter. Storage is read anew on each call.
 * An IOException during that read is logged and leaves storage unset, while the other parts are
 * still filled.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;

import java.io.IOException;
import java.util.Collection;

import org.slf4j.Logger;

public class InfoCollector implements InfoProvider {

    private final Logger log = InternalLoggerFactory.getLogger(getClass());

    private final DeviceInfoSource metricsSource;

    private final TelephonyInfo networkSource;

    private final ScreenSettings settingsSource;

    private ClientDetails buildInfo;

    @Inject
    public InfoCollector(DeviceInfoSource metricsSource, ScreenSettings settingsSource, TelephonyInfo networkSource,
                         ClientDetails buildInfo) {

        this.metricsSource = metricsSource;
        this.networkSource = networkSource;
        this.settingsSource = settingsSource;
        this.buildInfo = buildInfo;
    }

    @Override
    public DeviceInfoBase getInfo() {
        DeviceReport report = new DeviceReport();

        OsRecord cpu = OsRecord.fromDeviceInfo(metricsSource, buildInfo);
        report.setCpu(cpu);

        RootedDeviceInfo battery = new RootedDeviceInfo().populate(metricsSource);
        report.setBattery(battery);

        // The report's network slot receives a MemoryRecord built from the metrics source's memory
        // info.
        MemoryRecord network = new MemoryRecord().update(metricsSource.getMemoryInfo());
        report.setNetwork(network);

        try {
            StorageCollector collector = new StorageCollector();
            Collection<MountEntry> list = collector.collectStorage();
            StorageEntry[] storage = StorageEntry.fromEntries(list);
            report.setStorage(storage);
        } catch (IOException e) {
            // The report is still returned without storage; DeviceReport's RetainedMarker lets the
            // writer skip the null array.
            log.error("failed to read storage list");
        }

        ScreenSettingsInfo screen = ScreenSettingsInfo.fromSettings(settingsSource);
        report.setScreen(screen);

        // The power slot receives a LineRecord filled from the telephony source.
        LineRecord power = new LineRecord().update(networkSource);
        report.setPower(power);

        return report;
    }
}
