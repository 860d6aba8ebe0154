package com.mivilin.rescuesdk.internal;

import com.google.inject.AbstractModule;
import com.google.inject.name.Names;

import org.slf4j.ILoggerFactory;

public class LoggingModule extends AbstractModule {

    @Override
    protected void configure() {
        // internalLogger
        bind(ILoggerFactory.class).annotatedWith(Names.named(InternalLoggerFactory.INTERNAL_NAME))
                .toInstance(new DefaultLoggerFactory());

        // Static injection replaces the strategy field once the injector is created.
        requestStaticInjection(InternalLoggerFactory.class);

        // externalLogger
        bind(ILoggerFactory.class).annotatedWith(Names.named(ExternalLoggerFactory.EXTERNAL_NAME))
                .toInstance(new DefaultLoggerFactory());

        // Same for the external factory.
        requestStaticInjection(ExternalLoggerFactory.class);
    }
}
