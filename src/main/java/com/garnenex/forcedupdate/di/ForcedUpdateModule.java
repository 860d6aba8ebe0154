/*
 * Dagger module that builds the forced-update view and presenter around the activity held by its
 * base module. The presenter gets a router made from the activity together with package name and
 * intent providers also created from it. It reads core metadata through the injected application
 * context.
 */
package com.garnenex.forcedupdate.di;

import android.app.Activity;
import android.content.Context;

import com.garnenex.base.analytics.ScreenListener;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.device.PackageNameProvider;
import com.garnenex.base.di.ActivityModule;
import com.garnenex.base.di.ApplicationContext;
import com.garnenex.base.device.PackageIntentProvider;
import com.garnenex.forcedupdate.router.ForcedUpdateRouter;
import com.garnenex.forcedupdate.router.ForcedUpdateRouterImpl;
import com.garnenex.forcedupdate.ui.presenter.ForcedUpdatePresenter;
import com.garnenex.forcedupdate.ui.presenter.ForcedUpdatePresenterImpl;
import com.garnenex.forcedupdate.ui.view.ForcedUpdateBlockingViewImpl;
import com.garnenex.forcedupdate.ui.view.ForcedUpdateView;
import com.garnenex.lean.AnalyticsTracker;

import dagger.Module;
import dagger.Provides;

@Module
public final class ForcedUpdateModule extends ActivityModule {

    public ForcedUpdateModule(Activity activity) {
        super(activity);
    }

    @Provides
    public final ForcedUpdateView provideView() {
        // Builds a new view bound to the activity on every call.
        return new ForcedUpdateBlockingViewImpl(activity);
    }

    @Provides
    public final ForcedUpdatePresenter providePresenter(AnalyticsTracker analytics, ScreenListener bus, @ApplicationContext Context context) {
        // The router, the name provider and the intent provider are all built from the activity,
        // while the metadata below uses the application context.
        ForcedUpdateRouter router = new ForcedUpdateRouterImpl(activity,
                PackageNameProvider.PackageNameProviderFactory.create(activity),
                PackageIntentProvider.PackageIntentProviderFactory.create(activity));

        return new ForcedUpdatePresenterImpl(router, CoreMetadata.getInstance(context), analytics, bus);
    }


}
