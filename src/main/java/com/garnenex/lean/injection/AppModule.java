package com.garnenex.lean.injection;

import dagger.Module;

/**
 * Dagger module
 *
 */
@Module
public final class AppModule {

}
