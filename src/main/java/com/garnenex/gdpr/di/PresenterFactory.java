/*
 * Factory form of GdprModule.providePresenter. get takes a context from its provider and delegates
 * to the static method, which throws a NullPointerException with the given message if the module
 * returns null.
 */
package com.garnenex.gdpr.di;

import android.content.Context;

import com.garnenex.gdpr.ui.presenter.ConsentViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterFactory implements Factory<ConsentViewModel> {
    private GdprModule module;
    private Provider<Context> contextProvider;

    public static ConsentViewModel providePresenter(GdprModule module, Context context) {
        return Preconditions.checkNotNull(module.providePresenter(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override  // javax.inject.Provider
    public final ConsentViewModel get() {
        return providePresenter(this.module, this.contextProvider.get());
    }
}
