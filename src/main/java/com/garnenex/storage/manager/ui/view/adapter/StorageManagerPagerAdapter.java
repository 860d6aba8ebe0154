/*
 * Pager adapter that shows tab views held in a map keyed by page position. Each view is its own
 * page key, so instantiateItem, destroyItem and isViewFromObject all work directly on the views.
 */
package com.garnenex.storage.manager.ui.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.garnenex.storage.manager.common.ui.StorageTabView;

import java.util.Map;

/**
 * An adapter for applying {@link StorageTabView tab views} for
 * usage/cleaner data to a {@link android.support.v4.view.ViewPager}
 */
public final class StorageManagerPagerAdapter extends PagerAdapter {
    /**
     * Keys are page positions, and the page count is the map size, so keys are expected to run
     * from 0 to size minus one.
     */
    private Map<Integer, StorageTabView> tabViews;

    public StorageManagerPagerAdapter(Map<Integer, StorageTabView> views) {
        tabViews = views;
    }

    @Override
    public int getCount() {
        // A null map gives an empty pager.
        return tabViews == null ? 0 : tabViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int pos) {
        if (tabViews != null) {
            // A position with no entry adds nothing to the container and returns null as the page
            // key.
            StorageTabView view = tabViews.get(pos);

            if (view != null) {
                container.addView((View) view);
            }

            return view;
        }

        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object here is the view that instantiateItem returned.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Lookup the title based on the index provided
        StorageTabView view = tabViews.get(position);

        if (view != null) {
            return view.getTitle();
        }

        // An empty title is shown for a position with no tab view.
        return "";
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
