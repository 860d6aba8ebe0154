/*
 * Builds a scrollable tab view: the constructor inflates a shared base layout into this frame,
 * then inflates the subclass layout into that base's content container, and forwards scroll
 * positions from the base scroll view to the listener last set.
 */
package com.garnenex.storage.manager.common.ui;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garnenex.home.ui.control.ObservableScrollView;
import com.garvimex.uscellular.android.R;

public abstract class StorageManagerBaseTabViewImpl extends FrameLayout implements StorageTabView {
    private ScrollListener scrollListener;
    protected ObservableScrollView scrollView;

    public StorageManagerBaseTabViewImpl(Context context) {
        super(context);

        View.inflate(context, R.layout.storage_manager_tab_base, this);
        // Must follow the base inflate, because the container exists only once the base layout is
        // attached; getLayoutId runs during construction, so it cannot rely on subclass fields.
        View.inflate(context, getLayoutId(), (ViewGroup)findViewById(R.id.storage_manager_tab_base_content_container));

        scrollView = (ObservableScrollView) findViewById(R.id.storage_manager_tab_base_scrollview);
        scrollView.setCallbacks(new ObservableScrollView.ScrollListener() {
            @Override
            public final void onScrolled(int pScrollY) {
                // Scroll events that arrive before a listener is set are dropped.
                if (scrollListener != null) {
                    scrollListener.onScrolled(pScrollY);
                }
            }
        });
    }

    @Override
    public void setOnScrollChangeListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @LayoutRes
    protected abstract int getLayoutId();
}
