/*
 * Builds the dependency-injection graph for camera streaming, serving as its own secondary module
 * and handing out CoreBindingModule as the primary one. Between them they bind message readers,
 * capability flags, session parameters, flashlight controllers and event producers. A singleton
 * StreamingController sits at the centre: the extension, the whiteboard channel and the capture
 * loop factory all reach the same shared MediaStreamingSession resource through it. That resource
 * is made of two RefCountedResource layers that run on one static single-thread executor.
 */
package com.mivilin.rescuesdk.internal.ext;

import android.content.Context;

import com.annimon.stream.Stream;
import com.google.inject.AbstractModule;
import com.google.inject.Binder;
import com.google.inject.Module;
import com.google.inject.Provider;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.google.inject.multibindings.MapBinder;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.multibindings.MultibindingsScanner;
import com.google.inject.multibindings.ProvidesIntoSet;
import com.google.inject.name.Named;
import com.mivilin.mediaclientlibjava.AudioOptionsBuilder;
import com.mivilin.mediaclientlibjava.IMediaSessionListener;
import com.mivilin.rescuesdk.api.eventbus.Producer;
import com.mivilin.rescuesdk.api.ext.CameraStreamingExtension;
import com.mivilin.rescuesdk.api.streaming.camera.event.FlashlightAvailabilityStateEvent;
import com.mivilin.rescuesdk.api.streaming.camera.event.FlashlightStateEvent;
import com.mivilin.rescuesdk.internal.RetryExecutor;
import com.mivilin.rescuesdk.internal.CameraBusyChecker;
import com.mivilin.rescuesdk.internal.CameraHardwareChecker;
import com.mivilin.rescuesdk.internal.CameraStreamingController;
import com.mivilin.rescuesdk.internal.CameraStreamingControl;
import com.mivilin.rescuesdk.internal.CameraStreamPresenter;
import com.mivilin.rescuesdk.internal.CapabilityFlag;
import com.mivilin.rescuesdk.internal.CaptureLoopFactory;
import com.mivilin.rescuesdk.internal.MainThread;
import com.mivilin.rescuesdk.internal.CoreProducers;
import com.mivilin.rescuesdk.internal.SessionProducers;
import com.mivilin.rescuesdk.internal.CaptureLoop;
import com.mivilin.rescuesdk.internal.DeviceFlashSupport;
import com.mivilin.rescuesdk.internal.DefaultAgentFactory;
import com.mivilin.rescuesdk.internal.DefaultSessionFeatures;
import com.mivilin.rescuesdk.internal.DrawingShapeFactory;
import com.mivilin.rescuesdk.internal.DrawingUpdates;
import com.mivilin.rescuesdk.internal.FadeControllerFactory;
import com.mivilin.rescuesdk.internal.FadeControllerFactoryImpl;
import com.mivilin.rescuesdk.internal.FlashlightController;
import com.mivilin.rescuesdk.internal.FlashlightHandlerImpl;
import com.mivilin.rescuesdk.internal.FlashlightHandler;
import com.mivilin.rescuesdk.internal.GlSupport;
import com.mivilin.rescuesdk.internal.IncomingMessageHandler;
import com.mivilin.rescuesdk.internal.Lifecycle;
import com.mivilin.rescuesdk.internal.MediaClientLibProvider;
import com.mivilin.rescuesdk.internal.SerialMediaClientLibProvider;
import com.mivilin.rescuesdk.internal.MediaClientLibReleaser;
import com.mivilin.rescuesdk.internal.MediaSessionController;
import com.mivilin.rescuesdk.internal.MainThreadCallbacks;
import com.mivilin.rescuesdk.internal.MediaSessionEventAdapter;
import com.mivilin.rescuesdk.internal.ManagedSession;
import com.mivilin.rescuesdk.internal.EncodedMessageListener;
import com.mivilin.rescuesdk.internal.ByteArrayMessageParser;
import com.mivilin.rescuesdk.internal.ByteArrayMessageParserImpl;
import com.mivilin.rescuesdk.internal.MessageReader;
import com.mivilin.rescuesdk.internal.MessageVisitor;
import com.mivilin.rescuesdk.internal.IntMessage;
import com.mivilin.rescuesdk.internal.PacketSink;
import com.mivilin.rescuesdk.internal.PointMessage;
import com.mivilin.rescuesdk.internal.Pipeline;
import com.mivilin.rescuesdk.internal.ProviderFactories;
import com.mivilin.rescuesdk.internal.ProxyFactory;
import com.mivilin.rescuesdk.internal.QueuedDispatcher;
import com.mivilin.rescuesdk.internal.RefCountedResource;
import com.mivilin.rescuesdk.internal.RemoteSession;
import com.mivilin.rescuesdk.internal.RemoteViewClientFactory;
import com.mivilin.rescuesdk.internal.ResolutionSelector;
import com.mivilin.rescuesdk.internal.TargetResolutionSelector;
import com.mivilin.rescuesdk.internal.FrameSourceFactory;
import com.mivilin.rescuesdk.internal.SessionFeaturesSupplier;
import com.mivilin.rescuesdk.internal.MediaStreamingSessionProvider;
import com.mivilin.rescuesdk.internal.SessionProviderImpl;
import com.mivilin.rescuesdk.internal.SessionQualifier;
import com.mivilin.rescuesdk.internal.SessionStarter;
import com.mivilin.rescuesdk.internal.ShapeFactory;
import com.mivilin.rescuesdk.internal.SharedResource;
import com.mivilin.rescuesdk.internal.StreamController;
import com.mivilin.rescuesdk.internal.StreamViewHolder;
import com.mivilin.rescuesdk.internal.MediaStreamingSession;
import com.mivilin.rescuesdk.internal.StringDecoder;
import com.mivilin.rescuesdk.internal.StringMessage;
import com.mivilin.rescuesdk.internal.JsonTransformer;
import com.mivilin.rescuesdk.internal.Base64Decoder;
import com.mivilin.rescuesdk.internal.AspectRatioProvider;
import com.mivilin.rescuesdk.internal.TrackingModule;
import com.mivilin.rescuesdk.internal.TransformMessage;
import com.mivilin.rescuesdk.internal.RawSessionParams;
import com.mivilin.rescuesdk.internal.VideoStreamVisitor;
import com.mivilin.rescuesdk.internal.VisitorFactory;
import com.mivilin.rescuesdk.internal.WhiteboardListener;
import com.mivilin.rescuesdk.internal.WindowAspectRatioProvider;
import com.mivilin.rescuesdk.internal.ZoomController;
import com.mivilin.rescuesdk.internal.SupportedCapabilities;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class CameraStreamingModule extends AbstractModule implements ExtensionModules {
    public static final String RAW_QUALIFIER = "raw";
    /**
     * Name under which the device's flash support is bound as a boolean.
     */
    public static final String HAS_FLASHLIGHT_QUALIFIER = "hasFlashlight";
    /**
     * Static and created when the class loads, so every module instance and every injector in the
     * process share this one thread; provideRenderPipeline gives it to both resource layers, so
     * their tasks run one at a time in submission order.
     */
    static Executor executor = Executors.newSingleThreadExecutor();


    @Override
    protected void configure() {
        // MapBindingModule and FeatureSetModule are inner classes with private constructors, so
        // they are created here from the enclosing instance.
        install(new MapBindingModule());

        // Singleton scope gives every FrameSourceFactory injection the same DefaultAgentFactory.
        bind(FrameSourceFactory.class).to(DefaultAgentFactory.class).in(Singleton.class);
        install(new FeatureSetModule());

        // A second binding for the MEDIA_STREAM key in another module would make injector creation
        // fail unless duplicates are permitted.
        MapBinder.newMapBinder(binder(), String.class, RemoteSession.class).addBinding("MEDIA_STREAM").to(RemoteViewClientFactory.class);
        // This entry is added to the same RawSessionParams map that other modules also add to.
        MapBinder.newMapBinder(binder(), String.class, String.class, RawSessionParams.class).addBinding("MediaStream").toInstance("enabled");

        // Multibinder merges these two filters with any other JsonTransformer contributions made
        // under the same set key.
        Multibinder multibinder = Multibinder.newSetBinder(binder(), JsonTransformer.class);
        multibinder.addBinding().to(MediaSessionFeatureFilter.class);
        multibinder.addBinding().to(SupportedFeaturesFilter.class);

        // The flash state producer joins the SessionProducers set; the availability producer goes
        // into the CoreProducers set in CoreBindingModule instead.
        Multibinder.newSetBinder(binder(), Producer.class, SessionProducers.class).addBinding().toInstance(Producer.forClass(FlashlightStateEvent.class));

        install(new StreamingModule());
    }

    /**
     * Because StreamingController is a singleton, every injection gets the same forwarding
     * listener, and attachSession or reset later retarget it without any rebinding.
     */
    @Provides
    protected WhiteboardListener provideChannel(StreamingController controller) {
        return controller.getPrimaryChannel();
    }

    /**
     * The core bindings come from a separate module object, while getSecondaryModule returns this
     * module itself.
     */
    @Override
    public Module getPrimaryModule() {
        return new CoreBindingModule();
    }

    /**
     * Unscoped, so each injection gets a new anonymous factory; each create call builds a new
     * ManagedSession over the given sink and the controller's single shared session resource.
     */
    @Provides
    protected CaptureLoopFactory provideFlashlightSessionFactory(StreamingController controller) {
        return new CaptureLoopFactory() {
            @Override
            public CaptureLoop create(PacketSink sink) {
                return createSession(sink);
            }

            public ManagedSession createSession(PacketSink sink) {
                return new ManagedSession(sink, controller.getPipeline());
            }
        };
    }

    @Override
    public Module getSecondaryModule() {
        return this;
    }

    /**
     * Chooses the FadeControllerFactory from the device's OpenGL ES support when it is injected;
     * configure binds nothing.
     */
    static class ContextTransportModule extends AbstractModule {
        private ContextTransportModule() {
        }

        @Override
        protected void configure() {

        }

        @Provides
        public FadeControllerFactory provideTransport(Context context) {
            // With OpenGL ES 3 support the real factory is wrapped in MainThreadCallbacks.Factory;
            // without it a ProxyFactory proxy for the interface is returned, so callers still
            // receive a FadeControllerFactory.
            if (GlSupport.supportsOpenGlEs3(context)) {
                FadeControllerFactoryImpl fadeControllerFactory = new FadeControllerFactoryImpl();
                return new MainThreadCallbacks.Factory(fadeControllerFactory);
            } else {
                return ProxyFactory.createProxy(FadeControllerFactory.class);
            }
        }
    }

    /**
     * Holds the bindings that getPrimaryModule hands out: message parsing, flashlight and camera
     * controllers, session factories and the media client library providers.
     */
    static class CoreBindingModule extends AbstractModule {
        private CoreBindingModule() {
        }

        /**
         * Takes a Provider rather than the controller, so creating DrawingUpdates does not itself
         * construct StreamingController.
         */
        @Provides
        protected DrawingUpdates provideControllerLookup(Provider<StreamingController> provider) {
            return new DisplayUpdateHandler(provider);
        }

        /**
         * Contributes the default step to the set of zoom pipeline steps; the annotation only has
         * effect because configure installs MultibindingsScanner.
         */
        @ProvidesIntoSet
        protected Pipeline.Step<ZoomController> provideDefaultStep() {
            return new ProviderFactories.ResultProvider();
        }

        /**
         * Unscoped, so each injection builds a new Pipeline and adds every step in the set through
         * RegistrationConsumer; if the set holds only the default step, the pipeline gets exactly
         * one.
         */
        @Provides
        protected Pipeline<ZoomController> providePipeline(Set<Pipeline.Step<ZoomController>> steps) {
            Pipeline pipeline = Pipeline.create(ZoomController.class);
            Stream stream = Stream.of(steps);
            stream.forEach(RegistrationConsumer.create(pipeline));
            return pipeline;
        }

        @Provides
        @SingleThread
        protected Executor provideSingleThreadExecutor() {
            return Executors.newSingleThreadExecutor();
        }

        @Override
        protected void configure() {
            // Without this scanner the @ProvidesIntoSet method above would not be registered as a
            // set contribution.
            install(MultibindingsScanner.asModule());
            // No implement call is given, so the factory constructs its method's return type
            // directly.
            install(new FactoryModuleBuilder().build(QueuedDispatcher.ProcessorFactory.class));

            Multibinder multibinder = Multibinder.newSetBinder(binder(), VisitorFactory.class);

            multibinder.addBinding().to(MessageVisitor.MessageVisitorFactory.class);
            multibinder.addBinding().to(VideoStreamVisitor.Factory.class);

            bind(ByteArrayMessageParser.class).to(ByteArrayMessageParserImpl.class);
            bind(StringDecoder.class).to(Base64Decoder.class);
            bind(ShapeFactory.class).to(DrawingShapeFactory.class);
            bind(EncodedMessageListener.class).to(IncomingMessageHandler.class);

            install(new TrackingModule());

            // The factory hands out MediaSessionController objects typed as MediaStreamingSession.
            install(new FactoryModuleBuilder().implement(MediaStreamingSession.class, MediaSessionController.class).build(MediaSessionController.SessionControllerFactory.class));

            install(new ContextTransportModule());
            bind(SessionFeaturesSupplier.class).to(DefaultSessionFeatures.class);
            // Singleton, so the unnamed MediaClientLibProvider and the @SessionQualifier executor
            // below come from the same object.
            bind(SerialMediaClientLibProvider.class).in(Singleton.class);
            // The map entry points at the CameraStreamingExtension key, which the next line links
            // to the singleton CameraStreamingExtensionImpl, so a lookup through the Extensions
            // map and direct injection return the same object.
            MapBinder.newMapBinder(binder(), Class.class, Object.class, Extensions.class)
                    .addBinding(CameraStreamingExtension.class)
                    .to(CameraStreamingExtension.class).in(Singleton.class);
            bind(CameraStreamingExtension.class).to(CameraStreamingExtensionImpl.class).in(Singleton.class);
            // This scope makes the controller the shared hub: the extension, provideChannel, the
            // capture loop factory and DisplayUpdateHandler all get the one instance and its one
            // SharedResource.
            bind(StreamingController.class).in(Singleton.class);
            bind(CameraBusyChecker.class).to(CameraHardwareChecker.class).in(Singleton.class);

            install(new FactoryModuleBuilder().implement(FlashlightHandler.class, FlashlightHandlerImpl.class)
                    .build(FlashlightHandlerImpl.FlashlightHandlerFactory.class));
            install(new FactoryModuleBuilder().implement(StreamController.class, FlashlightController.class)
                    .build(FlashlightController.FlashlightControllerFactory.class));

            // The assisted FlashlightControllerFactory built above also joins the
            // StreamControllerFactory set, so code that walks that set creates flashlight
            // controllers.
            Multibinder.newSetBinder(binder(), StreamController.StreamControllerFactory.class).addBinding().to(FlashlightController.FlashlightControllerFactory.class);
            Multibinder.newSetBinder(binder(), Producer.class, CoreProducers.class).addBinding().toInstance(Producer.forClass(FlashlightAvailabilityStateEvent.class));

            install(new FactoryModuleBuilder().implement(CameraStreamingControl.class, CameraStreamingController.class)
                    .build(CameraStreamingController.CameraStreamingFactory.class));
            bind(Lifecycle.class).to(StreamPauseController.class);

            bind(MediaStreamingSessionProvider.class).to(SessionProviderImpl.class);

            // RenderStartRunnable uses this factory; each create call with a view returns a new
            // CameraStreamPresenter.
            install(new FactoryModuleBuilder().implement(StreamViewHolder.class, CameraStreamPresenter.class)
                    .build(StreamViewHolder.StreamViewHolderFactory.class));

            bind(AspectRatioProvider.class).to(WindowAspectRatioProvider.class);
            bind(TargetResolutionSelector.class).to(ResolutionSelector.class);
            bind(IMediaSessionListener.class).to(MediaSessionEventAdapter.class);
        }

        /**
         * Unscoped, so both native libraries are requested on every injection; the runtime ignores
         * a repeat load of a library name that is already loaded.
         */
        @Provides
        public AudioOptionsBuilder provideAudioOptionsBuilder() {
            System.loadLibrary("MediaClientLib");
            System.loadLibrary("mediaclientlibjava");

            return new AudioOptionsBuilder();
        }

        /**
         * Only injections that ask for the raw name get this provider, and each of its
         * getMediaClientLib calls creates a library from the Context.
         */
        @Provides
        @Named(RAW_QUALIFIER)
        public MediaClientLibProvider provideRawMediaClientFactory(Context context) {
            return ContextMediaClientLibProvider.create(context);
        }

        /**
         * Session work runs on the executor that the singleton serial provider owns.
         */
        @Provides
        @SessionQualifier
        public Executor provideSessionExecutor(SerialMediaClientLibProvider factory) {
            return factory.getExecutor();
        }

        @Provides
        @Named(HAS_FLASHLIGHT_QUALIFIER)
        public boolean provideHasFlashlight(Context context) {
            return DeviceFlashSupport.hasFlash(context);
        }

        /**
         * Singleton, so one session resource is shared per injector. The unnamed
         * MediaClientLibProvider parameter resolves to SerialMediaClientLibProvider, not to the
         * raw provider.
         */
        @Provides
        @Singleton
        public SharedResource<MediaStreamingSession> provideRenderPipeline(MediaStreamingSessionProvider sessionProvider, com.mivilin.rescuesdk.internal.MediaClientLibProvider mediaClientLibProvider) {
            Executor executor = CameraStreamingModule.executor;

            // Inner layer, built around MediaClientLibReleaser with the shared executor and the
            // serial provider.
            RefCountedResource libHolder = new RefCountedResource<>(new MediaClientLibReleaser(executor, mediaClientLibProvider), executor);
            // The outer layer is what callers get: SessionStarter receives the inner library
            // holder and the session provider, so sessions are made on top of the inner layer.
            return new RefCountedResource<>(new SessionStarter(libHolder, sessionProvider), executor);
        }

        /**
         * Returns the singleton serial provider as the unnamed binding, so this binding and
         * provideSessionExecutor share one object.
         */
        @Provides
        public com.mivilin.rescuesdk.internal.MediaClientLibProvider provideMediaClientFactory(SerialMediaClientLibProvider factory) {
            return factory;
        }

        /**
         * Only aliases the main-thread executor, so retry work runs there.
         */
        @Provides
        @RetryExecutor
        public Executor provideExecutor(@MainThread Executor executor) {
            return executor;
        }

    }

    /**
     * Adds capability flags to the set that SupportedCapabilities marks.
     */
    class FeatureSetModule implements Module {
        private FeatureSetModule() {
        }

        @Override
        public void configure(Binder binder) {
            Multibinder multibinder = Multibinder.newSetBinder(binder, CapabilityFlag.class, SupportedCapabilities.class);
            multibinder.addBinding().toInstance(CapabilityFlag.ADVANCED_WHITEBOARD);
            multibinder.addBinding().toInstance(CapabilityFlag.FREEZE_MEDIA_STREAM);
        }
    }

    class MapBindingModule implements Module {
        private MapBindingModule() {
        }

        @Override
        public void configure(Binder binder) {
            // Maps integer message keys to their readers; the same key bound again in another
            // module would fail injector creation unless duplicates are permitted.
            MapBinder readers = MapBinder.newMapBinder(binder, Integer.class, MessageReader.class);
            readers.addBinding(320).to(StringMessage.StringMessageReader.class);
            readers.addBinding(321).to(PointMessage.PointMessageReader.class);
            readers.addBinding(322).to(IntMessage.IntMessageReader.class);
            readers.addBinding(323).to(TransformMessage.TransformMessageReader.class);
        }
    }
}
