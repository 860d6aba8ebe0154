/*
 * Base Dagger module shared by the chat screens. It provides one ActivityScope
 * ConversationPresenter, built from the core metadata, a navigator, a chat view and an analytics
 * tracker, all created from the same activity.
 */
package com.garnenex.nativeclaims;

import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.di.ActivityModule;
import com.garnenex.base.di.ActivityScope;
import com.garnenex.base.util.BlankHolder;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.nativeclaims.ui.activity.BaseChatActivity;
import com.garnenex.nativeclaims.ui.navigation.ActivityNavigatorImpl;
import com.garnenex.nativeclaims.ui.chat.ConversationPresenter;
import com.garnenex.nativeclaims.ui.view.BaseChatActivityViewImpl;

import dagger.Provides;

@dagger.Module
public class BaseChatModule extends ActivityModule {
    public BaseChatModule(BaseChatActivity activity) {
        super(activity);
    }

    @ActivityScope
    @Provides
    public final ConversationPresenter provideChatPresenter() {
        // The tracker is fetched straight from AnalyticsHelper rather than through any tracker
        // binding, so it is not shared with ChatModule.provideLeanTracker.
        AnalyticsTracker tracker = AnalyticsHelper.getAnalyticsTracker(activity);
        // The constructor only accepts a BaseChatActivity, so casting the inherited activity back
        // to that type for the navigator matches what was passed in.
        return new ConversationPresenter(
                CoreMetadata.getInstance(activity),
                new ActivityNavigatorImpl((BaseChatActivity) activity, new BlankHolder()),
                new BaseChatActivityViewImpl(activity),
                tracker);
    }
}
