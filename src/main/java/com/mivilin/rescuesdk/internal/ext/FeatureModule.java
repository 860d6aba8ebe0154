/*
 * Binds what remote screen viewing and control need: a reader for message type 301, CaptureSource
 * for FrameSourceFactory, a fixed set of capability flags, the "VIEW" and "RC" sessions and,
 * through StreamingModule, the streaming handlers. Two provider methods add "RC" and "DV" state
 * strings to the RawSessionParams map shared with DeviceInfoModule, both derived from an injected
 * ScreenStateChecker.
 */
package com.mivilin.rescuesdk.internal.ext;

import com.google.inject.AbstractModule;
import com.google.inject.Binder;
import com.google.inject.Module;
import com.google.inject.multibindings.MapBinder;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.multibindings.ProvidesIntoMap;
import com.google.inject.multibindings.StringMapKey;
import com.mivilin.rescuesdk.internal.CapabilityFlag;
import com.mivilin.rescuesdk.internal.CaptureSource;
import com.mivilin.rescuesdk.internal.SupportedCapabilities;
import com.mivilin.rescuesdk.internal.MessageReader;
import com.mivilin.rescuesdk.internal.RectMessage;
import com.mivilin.rescuesdk.internal.RemoteControlSession;
import com.mivilin.rescuesdk.internal.RemoteSession;
import com.mivilin.rescuesdk.internal.ScreenMonitoringSession;
import com.mivilin.rescuesdk.internal.ScreenStateChecker;
import com.mivilin.rescuesdk.internal.FrameSourceFactory;
import com.mivilin.rescuesdk.internal.RawSessionParams;

/**
 * Manages dependency injection for services and handlers of the remote screen viewing and control features.
 */
public class FeatureModule extends AbstractModule {

    @Override
    protected void configure() {
        // Adds to the Integer-keyed MessageReader map that StreamingModule fills with 305, 302 and
        // 201, so message type ids must not repeat between the two modules.
        install(new ProtocolHandlerModule());
        // FrameSourceFactory requests are served by CaptureSource.
        bind(FrameSourceFactory.class).to(CaptureSource.class);
        install(new FeatureFlagModule());

        // Session map keyed by mode name. Its "RC" entry lives in a different map from the
        // RawSessionParams "RC" entry below, because the value types and annotations differ.
        MapBinder<String, RemoteSession> sessionFactoryBinder = MapBinder.newMapBinder(binder(), String.class, RemoteSession.class);
        sessionFactoryBinder.addBinding("VIEW").to(ScreenMonitoringSession.class);
        sessionFactoryBinder.addBinding("RC").to(RemoteControlSession.class);
        install(new StreamingModule());
    }

    /**
     * Adds to the RawSessionParams string map from DeviceInfoModule. The value is computed once per
     * injection of the map, not kept fixed.
     */
    @ProvidesIntoMap
    @StringMapKey("RC")
    @RawSessionParams
    protected String providesRemoteControlState(ScreenStateChecker screenState) {
        // Only the ready state decides: isReady true gives "enabled", and false gives "disabled".
        return screenState.isReady() ? "enabled" : "disabled";
    }

    @ProvidesIntoMap
    @StringMapKey("DV")
    @RawSessionParams
    protected String providesDvState(ScreenStateChecker screenState) {
        // DV reads isStopped rather than isReady, so the two entries can differ for the same
        // checker.
        return screenState.isStopped() ? "enabled" : "disabled";
    }

    /**
     * A plain Module that works on the Binder passed in; its private constructor limits creation
     * to the enclosing module.
     */
    class ProtocolHandlerModule implements Module {

        private ProtocolHandlerModule() {
        }

        @Override
        public void configure(Binder binder) {
            MapBinder<Integer, MessageReader> readerMapBinder = MapBinder.newMapBinder(binder, Integer.class, MessageReader.class);
            readerMapBinder.addBinding(301).to(RectMessage.RectMessageReader.class);
        }
    }

    class FeatureFlagModule implements Module {

        private FeatureFlagModule() {
        }

        @Override
        public void configure(Binder binder) {
            // These flags join the SupportedCapabilities set to which AudioStreamingModule adds
            // AUDIO_STREAM; entries from all modules merge into one set.
            CapabilityFlag[] capabilities = {CapabilityFlag.ACCEPTREDIRECTS, CapabilityFlag.BITFIELDS, CapabilityFlag.CHAT,
                CapabilityFlag.CONNECTMSGS, CapabilityFlag.FILEXFER, CapabilityFlag.JPEG, CapabilityFlag.LZFONLY,
                CapabilityFlag.MONITOREX, CapabilityFlag.MOUSEWHEEL, CapabilityFlag.MSGBOX, CapabilityFlag.NOBACKBUFFER,
                CapabilityFlag.NOVISUALEFFECTS, CapabilityFlag.PRINTERFONTS, CapabilityFlag.PROGRESSIVECHAN,
                CapabilityFlag.QUALITYCTRL, CapabilityFlag.QUALITYDIALUP, CapabilityFlag.QUALITYSCALE,
                CapabilityFlag.SMALLINITPACKET, CapabilityFlag.STRREQSCREEN, CapabilityFlag.WANTMOVES, CapabilityFlag.WANTMOVESBB};

            Multibinder<CapabilityFlag> flagBinder = Multibinder.newSetBinder(binder, CapabilityFlag.class, SupportedCapabilities.class);
            for(CapabilityFlag flag: capabilities) {
                // Each array entry is bound as an instance, giving one set element per flag.
                flagBinder.addBinding().toInstance(flag);
            }
        }
    }
}
