/*
 * Supplies audio streaming bindings through two modules. getPrimaryModule returns a module that
 * binds the extension, its collaborators, a stream controller factory and the AudioManager, while
 * getSecondaryModule returns this instance. This instance's configure adds the AUDIO_STREAM
 * capability flag, the AudioFeatureConfigurer JSON transformer and two session event producers to
 * sets that other modules also feed. ExtensionModule decides which of the two modules is installed
 * through its ModuleInstaller.
 */
package com.mivilin.rescuesdk.internal.ext;

import android.content.Context;
import android.media.AudioManager;

import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.google.inject.multibindings.MapBinder;
import com.google.inject.multibindings.Multibinder;
import com.mivilin.rescuesdk.api.eventbus.Producer;
import com.mivilin.rescuesdk.api.ext.AudioStreamingExtension;
import com.mivilin.rescuesdk.api.streaming.audio.event.AudioStreamingAvailabilityStateEvent;
import com.mivilin.rescuesdk.api.streaming.audio.event.RecordingMuteStateEvent;
import com.mivilin.rescuesdk.internal.AudioStreamController;
import com.mivilin.rescuesdk.internal.CallStateChecker;
import com.mivilin.rescuesdk.internal.CapabilityFlag;
import com.mivilin.rescuesdk.internal.SessionProducers;
import com.mivilin.rescuesdk.internal.SupportedCapabilities;
import com.mivilin.rescuesdk.internal.JsonTransformer;
import com.mivilin.rescuesdk.internal.ListenerRegistry;
import com.mivilin.rescuesdk.internal.RetryingNotifier;
import com.mivilin.rescuesdk.internal.SessionFeaturesSupplier;
import com.mivilin.rescuesdk.internal.StreamController;
import com.mivilin.rescuesdk.internal.StreamingGate;
import com.mivilin.rescuesdk.internal.ext.features.AudioFeatureConfigurer;
import com.mivilin.rescuesdk.internal.streaming.audio.AudioManagerAdapterImpl;
import com.mivilin.rescuesdk.internal.TelephonyCallStateChecker;

/**
 * Configures type related parts of audio streaming support for dependency injection.</p>
 *
 */
public class AudioStreamingModule extends AbstractModule implements ExtensionModules {

  @Override
  public Module getPrimaryModule() {
    return new AbstractModule() {
      @Override
      public void configure() {
        // Uses the same key types and Extensions annotation as ExtensionMapModule, so both modules
        // contribute to one merged map.
        MapBinder<Class, Object> extensionsBinder = MapBinder
            .newMapBinder(binder(), Class.class, Object.class, Extensions.class);
        // The map value links to the interface binding below, so the map entry and a direct
        // injection of AudioStreamingExtension both resolve to the one singleton
        // AudioStreamingExtensionImpl.
        extensionsBinder.addBinding(AudioStreamingExtension.class)
            .to(AudioStreamingExtension.class).in(Singleton.class);

        bind(AudioStreamingExtension.class).to(AudioStreamingExtensionImpl.class).in(Singleton.class);
        bind(ListenerRegistry.class).to(RetryingNotifier.class);
        bind(StreamingGate.class).to(AudioManagerAdapterImpl.class);
        bind(CallStateChecker.class).to(TelephonyCallStateChecker.class);
        // With implement(), the generated StreamControllerFactory builds AudioStreamController
        // wherever a StreamController is declared, taking assisted parameters from the factory
        // method's arguments.
        install(new FactoryModuleBuilder().implement(StreamController.class, AudioStreamController.class)
            .build(StreamController.StreamControllerFactory.class));

        // Adds that same factory binding as one element of the set of stream controller factories,
        // so consumers of the set also see the audio one.
        Multibinder.newSetBinder(binder(), StreamController.StreamControllerFactory.class).addBinding()
            .to(StreamController.StreamControllerFactory.class);

      }

      // Unscoped, so getSystemService runs on each injection; it needs a Context binding from
      // another module.
      @Provides
      public AudioManager provideAudioManager(Context applicationContext) {
        return (AudioManager) applicationContext
            .getSystemService(Context.AUDIO_SERVICE);
      }

    };
  }

  @Override
  public void configure() {
    // Injector creation fails if no other module binds SessionFeaturesSupplier, which surfaces a
    // missing dependency early rather than at first use.
    requireBinding(SessionFeaturesSupplier.class);
    // Feature flaggs
    Multibinder<CapabilityFlag> featureflags = Multibinder
        .newSetBinder(binder(), CapabilityFlag.class, SupportedCapabilities.class);
    // Joins the SupportedCapabilities set that FeatureModule fills with its screen flags.
    featureflags.addBinding().toInstance(CapabilityFlag.AUDIO_STREAM);

    // Capabilities feature.
    Multibinder<JsonTransformer> capabilities = Multibinder
        .newSetBinder(binder(), JsonTransformer.class);
    // One of the JsonTransformer set elements; each transformer takes a JsonFieldBuilder and
    // returns it after adding fields.
    capabilities.addBinding().to(AudioFeatureConfigurer.class);

    // Observable events
    Multibinder<Producer> sessionEventProducers = Multibinder
        .newSetBinder(binder(), Producer.class, SessionProducers.class);
    // Joins the SessionProducers set that StreamingModule also fills with its three streaming
    // producers.
    sessionEventProducers.addBinding().toInstance(Producer.forClass(RecordingMuteStateEvent.class));
    sessionEventProducers.addBinding()
        .toInstance(Producer.forClass(AudioStreamingAvailabilityStateEvent.class));

  }

  @Override
  public Module getSecondaryModule() {
    // Returning this makes the secondary module the outer configure above, separate from the
    // anonymous primary module.
    return this;
  }
}
