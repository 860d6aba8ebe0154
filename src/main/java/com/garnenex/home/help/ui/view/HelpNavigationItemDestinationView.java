/*
 * Declares the help tab's display surface, an ObservableTab over HelpUiState that also takes
 * direct commands: show or hide loading, show empty or error placeholders for tips and
 * troubleshooting, and start a call, chat or search. User actions go the other way through the
 * set...Observer methods, one observer per source, carrying the tapped DeviceTip or
 * TroubleshootingArticle for item taps and Void otherwise.
 */
package com.garnenex.home.help.ui.view;

import com.garnenex.common.util.Observer;
import com.garnenex.home.help.ui.model.HelpUiState;
import com.garnenex.home.ui.view.ObservableTab;
import com.garnenex.tips.data.model.DeviceTip;
import com.garnenex.troubleshooting.data.model.TroubleshootingArticle;

public interface HelpNavigationItemDestinationView
    extends ObservableTab<HelpUiState>
{

    public abstract void callSupport();

    public abstract void hideLoading();

    public abstract void openChat();

    public abstract void openSearch();

    public abstract void setCallButtonTapsObserver(Observer<Void> observer);

    public abstract void setChatButtonTapsObserver(Observer<Void> observer);

    public abstract void setRefreshRequestsObserver(Observer<Void> observer);

    public abstract void setSearchTapsObserver(Observer<Void> observer);

    public abstract void setTipItemTapsObserver(Observer<DeviceTip> observer);

    public abstract void setTipsMoreButtonTapsObserver(Observer<Void> observer);

    public abstract void setTroubleshootingItemTapsObserver(Observer<TroubleshootingArticle> observer);

    public abstract void setTroubleshootingMoreButtonTapObserver(Observer<Void> observer);

    public abstract void showLoading();

    public abstract void showTipsEmpty();

    public abstract void showTipsError();

    public abstract void showTroubleshootingEmpty();
}
