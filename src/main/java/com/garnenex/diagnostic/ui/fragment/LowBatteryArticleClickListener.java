/*
 * Click handler that records an article-open event for Battery Level and opens the low-battery
 * troubleshooting article through the fragment it holds.
 */
package com.garnenex.diagnostic.ui.fragment;

import android.view.View;

final class LowBatteryArticleClickListener implements View.OnClickListener{

    final LowBatteryAlertFragment fragment;

    LowBatteryArticleClickListener(LowBatteryAlertFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.trackArticleOpen("Battery Level");
        fragment.openArticle("low-battery");
    }
}
