/*
 * Supplies the device tip repository by opening the database singleton on the provided context and
 * returning its device tip DAO. It does not go through a module method, and a null DAO fails with
 * the provision message.
 */
package com.garnenex.tmobile.home.di;

import android.content.Context;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.tips.data.repository.DeviceTipRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TipsDataSourceFactory implements Factory<DeviceTipRepository> {
    private final TMobileHomeModule module;

    private final Provider<Context> contextProvider;

    /**
     * Private, so create is the only way to build the factory.
     */
    private TipsDataSourceFactory(final TMobileHomeModule module,
                                  final Provider<Context> context) {
        this.module = module;
        this.contextProvider = context;
    }

    public static TipsDataSourceFactory create(final TMobileHomeModule module,
                                               final Provider<Context> contextProvider) {
        return new TipsDataSourceFactory(module, contextProvider);
    }

    @Override
    public final DeviceTipRepository get() {
        // The context is fetched on each get, so the provider decides which context the database
        // is opened with.
        return Preconditions.checkNotNull(CoreDatabase.getInstance(contextProvider.get()).getDeviceTipDao(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
