package com.garnenex.home.help.ui.presenter;

import com.garnenex.common.util.Observer;
import com.garnenex.home.help.ui.model.HelpUiState;
import com.garnenex.home.ui.presenter.ObservableViewModel;
import com.garnenex.tips.data.model.DeviceTip;
import com.garnenex.troubleshooting.data.model.TroubleshootingArticle;

/**
 * MVP View interface for Help feature.
 * 
 * The View observes state changes from the Presenter and
 * sends user actions back via Observer callbacks.
 * 
 * @see ObservableViewModel
 */
public interface HelpView extends ObservableViewModel<HelpUiState> {
    
    /**
     * Called when the back button is clicked.
     * 
     * @return Observer for back click events
     */
    Observer<Void> backClicks();
    
    /**
     * Called when a retry button is clicked.
     * 
     * @return Observer for retry click events
     */
    Observer<Void> retryClicks();
    
    /**
     * Called when the Contact Support button is clicked.
     * 
     * @return Observer for support contact click events
     */
    Observer<Void> contactSupportClicks();
    
    /**
     * Called when a troubleshooting article is clicked.
     * 
     * @return Observer for article click events with the article data
     */
    Observer<TroubleshootingArticle> troubleshootingArticleClicks();
    
    /**
     * Called when "View All Tips" button is clicked.
     * 
     * @return Observer for view all tips click events
     */
    Observer<Void> viewAllTipsClicks();
    
    /**
     * Called when a device tip is clicked.
     * 
     * @return Observer for tip click events with the tip data
     */
    Observer<DeviceTip> deviceTipClicks();
    
    /**
     * Called when the FAQ button is clicked.
     * 
     * @return Observer for FAQ click events
     */
    Observer<Void> faqClicks();
    
    /**
     * Called when the close button is clicked.
     * 
     * @return Observer for close click events
     */
    Observer<Void> closeClicks();
}
