package com.garnenex.nativeclaims.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.garnenex.common.util.Maybe;
import com.garnenex.nativeclaims.ui.chat.ConversationPresenter;

import javax.inject.Inject;

/**
 * Base of the claims screens: the toolbar frame with the call button, holding the screen's own
 * content view. Subclasses are injected before calling onCreate, so getContentView has its view.
 */
public abstract class BaseChatActivity extends AppCompatActivity {

    @Inject
    ConversationPresenter presenter;

    public abstract View getContentView();

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.setContentView(getContentView());
        setContentView((View) presenter.getToolbarView());
        presenter.setupToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        Maybe<Boolean> handled = presenter.onMenuItemSelected(item.getItemId());
        return handled.hasValue() ? handled.getValue() : super.onOptionsItemSelected(item);
    }
}
