/*
 * Adds one entry to the Extensions-qualified Class-to-Object map, keyed by
 * ExtensionModuleProvider.class, which returns this module as its primary module.
 */
package com.mivilin.rescuesdk.internal.ext;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;
import com.google.inject.multibindings.MapBinder;

/**
 * Binds {@link AppScreenStreamingExtensionImpl} into the {@link Extensions} map as a singleton.
 */
public class ExtensionMapModule extends AbstractModule {
  @Override
  protected void configure() {
    // The same types and annotation as in other modules join the same map, so their entries merge.
    MapBinder<Class, Object> extensionsBinder =
        MapBinder.newMapBinder(binder(), Class.class, Object.class, Extensions.class);

    extensionsBinder.addBinding(ExtensionModuleProvider.class).to(AppScreenStreamingExtensionImpl.class)
        .in(Singleton.class);
  }

}
