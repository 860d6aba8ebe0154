/*
 * Shows troubleshooting categories as tabs, one TroubleshootingCategoryFragment per category,
 * sorted by the categories' natural order. The name-to-category map is built before
 * super.onCreate, so createPages and getTabTitle can use it whenever the base class calls them. An
 * optional CATEGORY_PAGE extra picks the first tab, and trackView exposes the ArticleController
 * made by ArticleControllerFactory.
 */
package com.garnenex.troubleshooting.ui.activity;

import android.os.Bundle;

import com.garnenex.base.ui.activity.AbstractCategoryActivity;
import com.garnenex.base.ui.fragment.BaseActionBarFragment;
import com.garnenex.troubleshooting.controller.ArticleController;
import com.garnenex.troubleshooting.controller.ArticleControllerFactory;
import com.garnenex.troubleshooting.data.model.TroubleshootingCategoriesBuilder;
import com.garnenex.troubleshooting.data.model.TroubleshootingCategory;
import com.garnenex.troubleshooting.ui.fragment.TroubleshootingCategoryFragment;
import com.garvimex.uscellular.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

public class TroubleshootingTabbedCategoriesActivity extends AbstractCategoryActivity {
    private Map<String, TroubleshootingCategory> categoriesByName;
    private ArticleController component;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.categoriesByName = TroubleshootingCategoriesBuilder.buildCategoriesHashMap(this);
        super.onCreate(savedInstanceState);
        this.component = new ArticleControllerFactory(this).create();
        this.setTitle(this.getString(R.string.tech_support));
        Bundle extras = this.getIntent().getExtras();
        if(extras != null) {
            String categoryParam = extras.getString("CATEGORY_PAGE");
            if(categoryParam != null) {
                // The chosen category's order value is used directly as the starting tab position.
                this.initialPosition = this.categoriesByName.get(categoryParam).order;
                // The extra is removed after use, so this intent applies it only once.
                this.getIntent().removeExtra("CATEGORY_PAGE");
            }
        }
    }

    @Override
    protected final ArrayList<BaseActionBarFragment> createPages() {
        ArrayList<BaseActionBarFragment> result = new ArrayList<>();
        TroubleshootingCategory[] categoriesArray = this.categoriesByName.values().toArray(new TroubleshootingCategory[0]);
        // Arrays.asList is backed by the array, so this sorts categoriesArray in place.
        Collections.sort(Arrays.asList(categoriesArray));

        for (TroubleshootingCategory category : categoriesArray) {
            TroubleshootingCategoryFragment fragment = new TroubleshootingCategoryFragment();
            Bundle args = new Bundle();
            // Tab titles are looked up in categoriesByName under this canonical name, so the map's
            // keys must be canonical names.
            args.putString("CATEGORY", category.canonicalName);
            fragment.setArguments(args);
            result.add(fragment);
        }

        return result;
    }

    @Override
    protected final CharSequence getTabTitle(int position) {
        // The pages are the list that createPages built, in the same order.
        Bundle args = this.pages.get(position).getArguments();
        String categoryName = args.getString("CATEGORY");
        return this.categoriesByName.get(categoryName).title;
    }

    public final ArticleController trackView() {
        return this.component;
    }

}
