/*
 * Builds the string map of session parameters. Fixed entries and device, OS and connection values
 * from nested modules are gathered into one map under RawSessionParams. A DefaultParamsProvider
 * then transforms that map, and the result is exposed under SessionParams. A singleton set of
 * default keys and a constant default value are also bound for injection elsewhere. Every entry
 * provider is unscoped, so its value is read when the map is injected.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.multibindings.MapBinder;
import com.google.inject.multibindings.MultibindingsScanner;
import com.google.inject.multibindings.ProvidesIntoMap;
import com.google.inject.multibindings.StringMapKey;

import java.util.Map;
import java.util.Set;

public class SettingsModule extends AbstractModule {

    @Override
    public void configure() {
        // Installed so that the @ProvidesIntoMap methods in the nested modules contribute their
        // values to the RawSessionParams map.
        install(MultibindingsScanner.asModule());
        // The nested modules add to this same RawSessionParams map. If two of them use the same
        // key, binding fails.
        MapBinder<String, String>  properties = MapBinder.newMapBinder(binder(), String.class, String.class, RawSessionParams.class);
        // Fixed entries, bound as instances and identical for every session.
        properties.addBinding("Mode").toInstance("Standalone");
        properties.addBinding("User").toInstance("Admin");
        properties.addBinding("ManualChat").toInstance("enabled");
        // Bound as a constant string, so it can be injected as a String annotated with
        // DefaultParamValue.
        bindConstant().annotatedWith(DefaultParamValue.class).to("disabled");
        install(new DeviceTypeModule());
        install(new OsVersionModule());
        install(new DeviceInfoModule());
        install(new ConnectionTypeModule());
    }

    /**
     * Singleton scope means the annotated protocol keys are collected only once per injector.
     */
    @Provides
    @Singleton
    @DefaultParamKeys
    protected Set<String> provideDefaultKeys() {
        return ProtocolKeys.collectAnnotatedKeys();
    }

    /**
     * The defaults provider transforms the RawSessionParams map, and the result is exposed
     * under SessionParams.
     */
    @Provides
    @SessionParams
    protected Map<String, String> provideTransformedMap(
            DefaultParamsProvider transform,
            @RawSessionParams Map<String, String> defaultMap
    ) {
        return transform.withDefaults(defaultMap);
    }

    class ConnectionTypeModule extends AbstractModule {

        /**
         * The constructor is private, so only the enclosing module creates these inner modules,
         * and each one belongs to that module instance.
         */
        private ConnectionTypeModule() {}

        @ProvidesIntoMap
        @StringMapKey("ConnectionType")
        @RawSessionParams
        protected String provideConnectionType(NamedValue value) {
            return value.getValue();
        }

        @Override
        protected void configure() {
            // Do nothing.
        }
    }

    class DeviceInfoModule extends AbstractModule {

        private DeviceInfoModule() {}

        @ProvidesIntoMap
        @StringMapKey("DEVICE.MANUFACTURER")
        @RawSessionParams
        protected String provideManufacturer(ClientDetails buildInfo) {
            return buildInfo.getOsVersion();
        }

        @ProvidesIntoMap
        @StringMapKey("DEVICE.MODEL")
        @RawSessionParams
        protected String provideModel(ClientDetails buildInfo) {
            return buildInfo.getDeviceModel();
        }

        @Override
        public void configure() {
            // Do nothing.
        }
    }

    class OsVersionModule extends AbstractModule {

        private OsVersionModule() {}

        @ProvidesIntoMap
        @StringMapKey("OSVerMajor")
        @RawSessionParams
        protected String provideOsVerMajor(ClientDetails buildInfo) {
            // Each of the four OS version entries parses the version again and reads one index, 0
            // to 3. The parsed array therefore needs at least four elements, or these providers
            // throw ArrayIndexOutOfBoundsException.
            return Integer.toString(parseOsVersion(buildInfo)[0]);
        }

        @ProvidesIntoMap
        @StringMapKey("OSVerMinor")
        @RawSessionParams
        protected String provideOsVerMinor(ClientDetails buildInfo) {
            return Integer.toString(parseOsVersion(buildInfo)[1]);
        }

        @ProvidesIntoMap
        @StringMapKey("OSVerBuild")
        @RawSessionParams
        protected String provideOsVerBuild(ClientDetails buildInfo) {
            return Integer.toString(parseOsVersion(buildInfo)[2]);
        }

        @ProvidesIntoMap
        @StringMapKey("OSVerBugFix")
        @RawSessionParams
        protected String provideOsVerBugFix(ClientDetails buildInfo) {
            return Integer.toString(parseOsVersion(buildInfo)[3]);
        }

        @ProvidesIntoMap
        @StringMapKey("OS.VER")
        @RawSessionParams
        protected String provideOsVer(ClientDetails buildInfo) {
            return buildInfo.getDeviceName();
        }

        /**
         * Delegates all parsing to VersionParser, so every version index comes from the same parse
         * rule.
         */
        private int[] parseOsVersion(ClientDetails buildInfo) {
            return VersionParser.parseVersion(buildInfo);
        }

        @ProvidesIntoMap
        @StringMapKey("OS.BASEBANDNUMBER")
        @RawSessionParams
        protected String provideBasebandNumber(ClientDetails buildInfo) {
            return buildInfo.getAppVersion();
        }

        @ProvidesIntoMap
        @StringMapKey("OS.BUILDNUMBER")
        @RawSessionParams
        protected String provideBuildNumber(ClientDetails buildInfo) {
            return buildInfo.getDeviceName();
        }

        @Override
        public void configure() {
            // Do nothing.
        }
    }

    class DeviceTypeModule extends AbstractModule {

        private DeviceTypeModule() {}

        @Override
        protected void configure() {
            // The DeviceType entry below is computed from whatever this binding supplies.
            bind(Prioritized.class).to(ZeroIntSource.class);

            // Calling newMapBinder again with the same key types and annotation adds to the shared
            // RawSessionParams map rather than creating a new one.
            MapBinder<String, String>  properties = MapBinder.newMapBinder(binder(),
                    String.class, String.class, RawSessionParams.class);
            properties.addBinding("OS").toInstance("Android");
            properties.addBinding("OS.NAME").toInstance("Android");
        }

        @ProvidesIntoMap
        @StringMapKey("DeviceType")
        @RawSessionParams
        protected String provideDeviceType(Prioritized priority) {
            // The integer priority is stored as its decimal string.
            return Integer.toString(priority.getPriority());
        }
    }
}
