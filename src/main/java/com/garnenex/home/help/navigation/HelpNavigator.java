/*
 * Declares the help screen's navigation actions: troubleshooting, tips, articles, tip categories
 * and search.
 */
package com.garnenex.home.help.navigation;

import com.garnenex.tips.data.model.DeviceTip;

public interface HelpNavigator {

    void openTroubleshooting();

    void openTip(DeviceTip category);

    void openArticle(String articleId);

    void openTipCategories();

    void openSearch();
}
