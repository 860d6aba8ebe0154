/*
 * Registers each kind of device information under one string key in three parallel Guice maps: key
 * to InfoProvider, key to requested-event type and key to sent-event type. It also adds an
 * "ACTION." entry set to "enabled" in the RawSessionParams string map. configure creates the four
 * map binders first and stores them in fields, then installs eight inner modules. Each inner
 * module is non-static, so its configure reads those fields from the enclosing instance.
 */
package com.mivilin.rescuesdk.internal.ext;

import com.google.inject.AbstractModule;
import com.google.inject.multibindings.MapBinder;
import com.mivilin.rescuesdk.api.deviceinfo.DeviceInfoRequestedEvent;
import com.mivilin.rescuesdk.api.deviceinfo.DeviceInfoSentEvent;
import com.mivilin.rescuesdk.api.deviceinfo.battery.BatteryInfoRequestedEvent;
import com.mivilin.rescuesdk.api.deviceinfo.battery.BatteryInfoSentEvent;
import com.mivilin.rescuesdk.api.deviceinfo.memory.MemoryInfoRequestedEvent;
import com.mivilin.rescuesdk.api.deviceinfo.memory.MemoryInfoSentEvent;
import com.mivilin.rescuesdk.api.deviceinfo.mobilenetwork.MobileNetworkInfoRequestedEvent;
import com.mivilin.rescuesdk.api.deviceinfo.mobilenetwork.MobileNetworkInfoSentEvent;
import com.mivilin.rescuesdk.api.deviceinfo.mobilenetwork.TelephonyInfoRequestedEvent;
import com.mivilin.rescuesdk.api.deviceinfo.mobilenetwork.TelephonyInfoSentEvent;
import com.mivilin.rescuesdk.api.deviceinfo.os.OsInfoRequestedEvent;
import com.mivilin.rescuesdk.api.deviceinfo.os.OsInfoSentEvent;
import com.mivilin.rescuesdk.api.deviceinfo.storage.StorageInfoRequestedEvent;
import com.mivilin.rescuesdk.api.deviceinfo.storage.StorageInfoSentEvent;
import com.mivilin.rescuesdk.api.deviceinfo.system.SystemInfoRequestedEvent;
import com.mivilin.rescuesdk.api.deviceinfo.system.SystemInfoSentEvent;
import com.mivilin.rescuesdk.internal.BatteryInfoProvider;
import com.mivilin.rescuesdk.internal.BatteryRecordProvider;
import com.mivilin.rescuesdk.internal.InfoCollector;
import com.mivilin.rescuesdk.internal.InfoProvider;
import com.mivilin.rescuesdk.internal.LineRecordProvider;
import com.mivilin.rescuesdk.internal.MemoryRecordProvider;
import com.mivilin.rescuesdk.internal.ProfileRecordProvider;
import com.mivilin.rescuesdk.internal.StorageInfoProvider;
import com.mivilin.rescuesdk.internal.SubscriberLineRecordProvider;
import com.mivilin.rescuesdk.internal.RawSessionParams;

/**
 * Configures type related parts of device info support for dependency injection.
 *
 * <p>To contribute a new type of information make sure to add a provider that can supply it here.
 *
 * @see InfoProvider
 */
public class DeviceInfoModule extends AbstractModule {

  /**
   * The inner modules' constructors are private, so only configure creates them, and it does so
   * only after these fields are assigned.
   */
  MapBinder<String, InfoProvider> infoProviderBinder;
  MapBinder<String, DeviceInfoRequestedEvent> requestedEventBinder;
  MapBinder<String, DeviceInfoSentEvent> sentEventBinder;
  MapBinder<String, String> actionBinder;

  @Override
  public void configure() {
    // A Guice MapBinder rejects a key bound twice unless duplicates are permitted, so each info
    // key must be unique within each of these maps.
    infoProviderBinder = MapBinder.newMapBinder(binder(), String.class, InfoProvider.class);
    requestedEventBinder = MapBinder.newMapBinder(binder(), String.class,
                                                  DeviceInfoRequestedEvent.class);
    sentEventBinder = MapBinder.newMapBinder(binder(), String.class, DeviceInfoSentEvent.class);
    // Entries in this map are qualified with RawSessionParams; FeatureModule adds its RC and DV
    // states to the same map.
    actionBinder = MapBinder
        .newMapBinder(binder(), String.class, String.class, RawSessionParams.class);

    // Guice runs an installed module's configure at once, so the binders above must exist before
    // this point.
    install(new BatteryInfoModule());
    install(new L1BatteryInfoModule());
    install(new TelephonyInfoModule());
    install(new SystemInfoModule());
    install(new MemoryInfoModule());
    install(new OsInfoModule());
    install(new StorageInfoModule());
    install(new MobileNetworkInfoModule());
  }

  /**
   * Each inner module uses one key in all three maps: "batteryinfo" maps to BatteryInfoProvider,
   * BatteryInfoRequestedEvent and BatteryInfoSentEvent, while the action entry uses its own
   * "ACTION." name.
   */
  class BatteryInfoModule extends AbstractModule {

    private BatteryInfoModule() {
    }

    @Override
    protected void configure() {
      infoProviderBinder.addBinding("batteryinfo").to(BatteryInfoProvider.class);
      requestedEventBinder.addBinding("batteryinfo").to(BatteryInfoRequestedEvent.class);
      sentEventBinder.addBinding("batteryinfo").to(BatteryInfoSentEvent.class);
      // A fixed string, unlike the RC and DV entries that FeatureModule computes on each injection
      // of the same map.
      actionBinder.addBinding("ACTION.BatteryInfo").toInstance("enabled");
    }
  }

  /**
   * "l1battery" differs from "batteryinfo" only in its provider, BatteryRecordProvider; both keys
   * share the battery event classes, so only the key tells the two apart.
   */
  class L1BatteryInfoModule extends AbstractModule {

    private L1BatteryInfoModule() {
    }

    @Override
    protected void configure() {
      infoProviderBinder.addBinding("l1battery").to(BatteryRecordProvider.class);
      requestedEventBinder.addBinding("l1battery").to(BatteryInfoRequestedEvent.class);
      sentEventBinder.addBinding("l1battery").to(BatteryInfoSentEvent.class);
      actionBinder.addBinding("ACTION.L1Battery").toInstance("enabled");
    }
  }

  class TelephonyInfoModule extends AbstractModule {

    private TelephonyInfoModule() {
    }

    @Override
    protected void configure() {
      // "lineinfo" pairs SubscriberLineRecordProvider with the telephony event types;
      // "l1mobilenetwork" below uses LineRecordProvider with the mobile network event types.
      infoProviderBinder.addBinding("lineinfo").to(SubscriberLineRecordProvider.class);
      requestedEventBinder.addBinding("lineinfo").to(TelephonyInfoRequestedEvent.class);
      sentEventBinder.addBinding("lineinfo").to(TelephonyInfoSentEvent.class);
      actionBinder.addBinding("ACTION.LineInfo").toInstance("enabled");
    }
  }

  class SystemInfoModule extends AbstractModule {

    private SystemInfoModule() {
    }

    @Override
    protected void configure() {
      // The system key is served by InfoCollector, whose name does not follow the pattern of the
      // other providers.
      infoProviderBinder.addBinding("l1system").to(InfoCollector.class);
      requestedEventBinder.addBinding("l1system").to(SystemInfoRequestedEvent.class);
      sentEventBinder.addBinding("l1system").to(SystemInfoSentEvent.class);
      actionBinder.addBinding("ACTION.L1System").toInstance("enabled");
    }
  }

  class MemoryInfoModule extends AbstractModule {

    private MemoryInfoModule() {
    }

    @Override
    protected void configure() {
      infoProviderBinder.addBinding("meminfo").to(MemoryRecordProvider.class);
      requestedEventBinder.addBinding("meminfo").to(MemoryInfoRequestedEvent.class);
      sentEventBinder.addBinding("meminfo").to(MemoryInfoSentEvent.class);
      actionBinder.addBinding("ACTION.MemInfo").toInstance("enabled");
    }
  }

  class OsInfoModule extends AbstractModule {

    private OsInfoModule() {
    }

    @Override
    protected void configure() {
      // "osinfo" is served by ProfileRecordProvider; keys and provider names often differ, so look
      // keys up here rather than inferring them from class names.
      infoProviderBinder.addBinding("osinfo").to(ProfileRecordProvider.class);
      requestedEventBinder.addBinding("osinfo").to(OsInfoRequestedEvent.class);
      sentEventBinder.addBinding("osinfo").to(OsInfoSentEvent.class);
      actionBinder.addBinding("ACTION.OSInfo").toInstance("enabled");
    }
  }

  class StorageInfoModule extends AbstractModule {

    private StorageInfoModule() {
    }

    @Override
    protected void configure() {
      // "storage" is the only key here without a prefix or suffix, and its action entry is
      // "ACTION.Storage".
      infoProviderBinder.addBinding("storage").to(StorageInfoProvider.class);
      requestedEventBinder.addBinding("storage").to(StorageInfoRequestedEvent.class);
      sentEventBinder.addBinding("storage").to(StorageInfoSentEvent.class);
      actionBinder.addBinding("ACTION.Storage").toInstance("enabled");
    }
  }

  class MobileNetworkInfoModule extends AbstractModule {

    private MobileNetworkInfoModule() {
    }

    @Override
    protected void configure() {
      // The last of eight keys. A new info type needs a new inner module like these, installed
      // from configure, with its own key in all three maps and an "ACTION." entry.
      infoProviderBinder.addBinding("l1mobilenetwork").to(LineRecordProvider.class);
      requestedEventBinder.addBinding("l1mobilenetwork").to(MobileNetworkInfoRequestedEvent.class);
      sentEventBinder.addBinding("l1mobilenetwork").to(MobileNetworkInfoSentEvent.class);
      actionBinder.addBinding("ACTION.L1MobileNetwork").toInstance("enabled");
    }
  }
}
