/*
 * Hosts one tab per tip category, building a TipsCategoryFragment for each entry of two parallel
 * resource arrays of titles and category keys. The starting tab comes from the category key in the
 * launching intent, and the activity finishes when no extras arrive. When a tip view returns a
 * changed tip together with its categories, each matching tab and the first tab receive the
 * updated tip. The category lookup reads the array filled while building pages, so createPages
 * must have run before indexOfCategory is called.
 */
package com.garnenex.tips.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.garnenex.base.ui.activity.AbstractCategoryActivity;
import com.garnenex.base.ui.fragment.BaseActionBarFragment;
import com.garnenex.tips.data.model.DeviceTip;
import com.garnenex.tips.ui.fragment.TipsCategoryFragment;
import com.garvimex.uscellular.android.R;

import java.util.ArrayList;

/**
 * Displays tabbed pages for Device Tips Categories
 *
 */
public class TabbedTipsCategoryActivity extends AbstractCategoryActivity {

    /**
     * Tab titles, filled by createPages and indexed by page position.
     */
    private String[] titles;
    /**
     * Category keys parallel to titles; the index of a key is its page position.
     */
    private String[] categories;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // An unknown or missing key gives -1 as the initial position.
            initialPosition = indexOfCategory(extras.getString("extra_starting_category"));
        } else {
            finish();
        }
        setTitle(getString(R.string.tips_tabbed_title));
    }

    @Override
    protected final ArrayList<BaseActionBarFragment> createPages() {
        final ArrayList<BaseActionBarFragment> fragments = new ArrayList<>();
        Resources resources = getResources();
        titles = resources.getStringArray(R.array.tips_categories_grid_titles);
        categories = resources.getStringArray(R.array.tips_categories_grid_categories);
        // Loops over the titles, so the category array must have at least as many entries as the
        // titles array.
        for (int i = 0; i < titles.length; i++) {
            TipsCategoryFragment fragment = new TipsCategoryFragment();
            Bundle args = new Bundle();
            args.putString("extra_category_title", titles[i]);
            args.putString("extra_category_category", categories[i]);
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        return fragments;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying both the tip and its category list are handled; a result without
        // categories is ignored entirely.
        if (requestCode == 6793
                && resultCode == RESULT_OK
                && data != null
                && data.hasExtra("extra_category_tip")
                && data.hasExtra("extra_categories_result")
                ) {
            String[] tipCategories = data.getStringArrayExtra("extra_categories_result");
            DeviceTip tip = (DeviceTip) data.getSerializableExtra("extra_category_tip");
            for (String category : tipCategories) {
                int position = indexOfCategory(category);
                // The check skips unknown categories (-1) and also page 0, which is refreshed once
                // below regardless. For example, categories mapping to positions 0 and 3 update
                // page 3 in the loop and page 0 after it.
                if (position > 0) {
                    updateFragment((TipsCategoryFragment) pages.get(position), tip);
                }
            }
            updateFragment((TipsCategoryFragment) pages.get(0), tip); // Always refresh tips fragment
        }
    }

    @Override
    protected final CharSequence getTabTitle(int position) { return titles[position]; }

    private static void updateFragment(TipsCategoryFragment fragment, DeviceTip tip) {
        // A fragment without a view has nothing to update yet.
        if (!fragment.isViewCreated()) {
            return;
        }
        // Whether the fragment is attached is read before the update; a detached fragment is
        // marked to refresh later.
        boolean isVisible = fragment.isAdded();
        fragment.onTipUpdated(tip);
        fragment.setPendingRefresh(!isVisible);
    }

    @SuppressWarnings("WeakerAccess")
    private int indexOfCategory(String categoryOrder) {
        for (int i = 0; i < categories.length; i++) {
            if (categories[i].equalsIgnoreCase(categoryOrder)) {
                return i;
            }
        }
        return -1;
    }
}
