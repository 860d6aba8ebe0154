/*
 * Registers the dashboard side of a session: a chat packet channel, a session parameter entry,
 * device, battery, telephony, signal strength and screen settings sources, and assisted factories
 * for device info requests and chat actions.
 */
package com.mivilin.rescuesdk.internal.ext;

import com.google.inject.AbstractModule;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.google.inject.multibindings.MapBinder;
import com.google.inject.multibindings.Multibinder;
import com.mivilin.rescuesdk.internal.AndroidDeviceInfoSource;
import com.mivilin.rescuesdk.internal.BroadcastBatteryStatusSource;
import com.mivilin.rescuesdk.internal.BatteryStatusSource;
import com.mivilin.rescuesdk.internal.ChatActionDispatcher;
import com.mivilin.rescuesdk.internal.ChatSessionHandler;
import com.mivilin.rescuesdk.internal.DeviceIdSource;
import com.mivilin.rescuesdk.internal.DeviceInfoRequestHandler;
import com.mivilin.rescuesdk.internal.DeviceInfoSource;
import com.mivilin.rescuesdk.internal.InternalQualifier;
import com.mivilin.rescuesdk.internal.NoOpTaskFactory;
import com.mivilin.rescuesdk.internal.PacketChannel;
import com.mivilin.rescuesdk.internal.ScreenSettings;
import com.mivilin.rescuesdk.internal.SettingsScreenSettings;
import com.mivilin.rescuesdk.internal.SignalStrengthProvider;
import com.mivilin.rescuesdk.internal.SignalStrengthSource;
import com.mivilin.rescuesdk.internal.TaskFactory;
import com.mivilin.rescuesdk.internal.TelephonyDeviceIdSource;
import com.mivilin.rescuesdk.internal.TelephonyInfo;
import com.mivilin.rescuesdk.internal.TelephonyInfoImpl;
import com.mivilin.rescuesdk.internal.RawSessionParams;

public class L1DashboardModule extends AbstractModule {
    @Override
    protected void configure() {
        // Multibinder merges ChatSessionHandler with any other contributions to the
        // InternalQualifier-marked PacketChannel set.
        Multibinder.newSetBinder(binder(), PacketChannel.class, InternalQualifier.class).addBinding().to(ChatSessionHandler.class);

        // This adds to the same RawSessionParams map as CameraStreamingModule. A second binding
        // under the same key would fail unless duplicates are permitted.
        MapBinder.newMapBinder(binder(), String.class, String.class, RawSessionParams.class).addBinding("L1Dashboard").toInstance("enabled");

        install(new DeviceInfoModule());

        bind(BatteryStatusSource.class).to(BroadcastBatteryStatusSource.class);
        bind(DeviceInfoSource.class).to(AndroidDeviceInfoSource.class);
        bind(DeviceIdSource.class).to(TelephonyDeviceIdSource.class);
        // Neither factory names an implementation, so assisted injection constructs each factory
        // method's return type directly and passes the call's arguments in as its assisted
        // parameters.
        install(new FactoryModuleBuilder().build(DeviceInfoRequestHandler.DeviceInfoRequestHandlerFactory.class));
        install(new FactoryModuleBuilder().build(ChatActionDispatcher.ChatActionDispatcherFactory.class));

        bind(ScreenSettings.class).to(SettingsScreenSettings.class);
        bind(TelephonyInfo.class).to(TelephonyInfoImpl.class);
        bind(SignalStrengthSource.class).to(SignalStrengthProvider.class);

        // In any injector that installs this module, TaskFactory resolves to NoOpTaskFactory; a
        // different TaskFactory binding elsewhere in the same injector would conflict with it.
        bind(TaskFactory.class).to(NoOpTaskFactory.class);
    }
}
