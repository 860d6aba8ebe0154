/*
 * Turns each help navigation request into an activity launch from the held Activity. Every method
 * first checks that the activity is non-null and not finishing, and does nothing otherwise, so a
 * call made after the screen starts closing is simply dropped.
 */
package com.garnenex.home.help.navigation;

import android.app.Activity;
import android.content.Intent;

import com.garnenex.tips.data.model.DeviceTip;
import com.garnenex.tips.ui.activity.TabbedTipsCategoryActivity;
import com.garnenex.tips.ui.activity.TipViewActivity;
import com.garnenex.troubleshooting.search.TroubleshootingSearchActivity;
import com.garnenex.troubleshooting.ui.activity.TroubleshootingArticleActivity;
import com.garnenex.troubleshooting.ui.activity.TroubleshootingTabbedCategoriesActivity;
import com.garvimex.uscellular.android.R;

public final class HelpNavigatorImpl implements HelpNavigator {

    /**
     * Source of every launch; if it is null, all navigation calls become no-ops.
     */
    private Activity activity;

    public HelpNavigatorImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void openTroubleshooting() {

        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, TroubleshootingTabbedCategoriesActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public final void openArticle(String articleId) {
        if(activity != null && !activity.isFinishing()) {
            // The article screen's own start helper builds the intent, and the id is passed to it
            // unchanged.
            TroubleshootingArticleActivity.start(activity, articleId);
        }
    }

    @Override
    public final void openTipCategories() {
        if(activity != null && !activity.isFinishing()) {
            // The resource array must hold at least two entries, because index 1 is read; a
            // shorter array throws ArrayIndexOutOfBoundsException.
            String[] tipCategories = activity
                    .getResources()
                    .getStringArray(R.array.tips_categories_grid_categories);

            // Opens the tabbed category screen on the array's second category, passed under the
            // extra_starting_category key.
            Intent intent = new Intent(activity, TabbedTipsCategoryActivity.class)
                    .putExtra("extra_starting_category", tipCategories[1]);

            activity
                    .startActivity(intent);
        }
    }

    @Override
    public final void openTip(DeviceTip category) {
        if(activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, TipViewActivity.class)
                    .putExtra("extra_category_tip", category);

            activity.startActivity(intent);
        }
    }

    @Override
    public final void openSearch() {
        if(activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, TroubleshootingSearchActivity.class);
            activity.startActivity(intent);
            // Must come straight after startActivity so that the search enter and exit animations
            // replace the default transition for this launch.
            activity.overridePendingTransition(R.anim.search_enter, R.anim.search_exit);
        }
    }
}
