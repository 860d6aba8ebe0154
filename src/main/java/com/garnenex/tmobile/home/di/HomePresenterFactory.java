/*
 * Produces the home presenter from the section store taken from its provider. get passes the store
 * to the static method, which calls the module's static home presenter method and null-checks the
 * result.
 */
package com.garnenex.tmobile.home.di;

import com.garnenex.home.section.SectionProvider;
import com.garnenex.tmobile.home.ui.presenter.HomePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomePresenterFactory implements Factory<HomePresenter> {
  private TMobileHomeModule module;
  private Provider<SectionProvider> navigationStoreProvider;

  public static HomePresenter provideHomePresenter(TMobileHomeModule module, SectionProvider sectionProvider) {
    // The module argument is not used, because the module method is static.
    return Preconditions.checkNotNull(TMobileHomeModule.provideHomePresenter(sectionProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public final HomePresenter get() {
    return provideHomePresenter(module, navigationStoreProvider.get());
  }
}
