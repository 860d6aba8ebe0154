/*
 * Guice bindings for tracking: TrackingService resolves to a singleton CalibratedTrackingService,
 * which wraps an AreaTrackingService backed by NativeTrackerBackend and uses MatrixInverter. It
 * also adds DrawingVisitorFactory to the VisitorFactory set, installs the pipeline assisted
 * factory and binds the tracking listener.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.google.inject.multibindings.Multibinder;

public class TrackingModule extends AbstractModule {

	@Override
	protected void configure() {
		bind(CalibratedTrackingService.class).in(Singleton.class);
		// Since the concrete class is a singleton, every TrackingService injection shares one
		// calibrated service and its single delegate.
		bind(TrackingService.class).to(CalibratedTrackingService.class);
		bind(Matrix3.Transform.class).to(MatrixInverter.class);
		bind(AreaTrackingService.class);
		bind(TrackerBackend.class).to(NativeTrackerBackend.class);
		
		Multibinder<VisitorFactory> visitorFactoryBinder = Multibinder.newSetBinder(binder(), VisitorFactory.class);
		visitorFactoryBinder.addBinding().to(DrawingVisitor.DrawingVisitorFactory.class);
		
		FactoryModuleBuilder factoryModuleBuilder = new FactoryModuleBuilder();
		install(factoryModuleBuilder.build(ProviderFactories.PipelineProvider.PipelineFactory.class));

		bind(TrackingNotifier.Listener.class).to(SinkAdapter.class);
	}
}
