package com.garnenex.tips.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnenex.base.ui.util.DensityUtils;
import com.garnenex.base.ui.control.SmallButton;
import com.garnenex.tips.data.model.DeviceTip;
import com.garnenex.tips.data.model.TipRating;
import com.garnenex.tips.ui.view.TipDetailsView;
import com.garvimex.uscellular.android.R;

/**
 * Layout that represents the tips card.
 */
public class TipsCardLayout extends LinearLayout
{

    // Container view that holds the actual daily tip content
    View dailyTipsView;
    // layout that shows an error text view meaning issue retrieving tips
    View loadErrorLayout;
    // button that lets the user retry loading tips
    Button refreshButton;

    // --------------------------------------------------
    // Elements that are in the actual content view
    // --------------------------------------------------

    // Small Button for device settings
    SmallButton settingsButton;
    // Small button which allows for sharing of tips
    SmallButton shareButton;
    // Animation view placed in the animation container.
    private TipDetailsView animationLayout;
    // Separate text view containing tip title since titles can spread into multiple lines.
    TextView titleView;
    // Separate text view containing tip body since bodies can spread into multiple lines.
    TextView bodyView;
    // Vote button letting user say that they like this tip
    TipVoteButton likeButton;
    // Vote button letting user say that they dislike this tip
    TipVoteButton dislikeButton;
    // Container that holds the animation view.
    FrameLayout animationContainer;

    // Loading view used while tips are grabbed.
    public ProgressBar loadingProgress;

    /**
     * Enum that designates the tip card content state
     */
    public enum TipsLayoutState
    {
        LOADING,
        FAILED,
        SUCCESS
    }

    /**
     * Shorthand aliases for the enum values.
     */
    public static final TipsLayoutState STATE_LOADING = TipsLayoutState.LOADING;
    public static final TipsLayoutState STATE_FAILED = TipsLayoutState.FAILED;
    public static final TipsLayoutState STATE_SUCCESS = TipsLayoutState.SUCCESS;

    /**
     * Constructor of the view
     * @param context: context from parent class
     *
     */
    public TipsCardLayout(Context context)
    {
        // Passes null for the attributes, so the two-argument constructor, and with it initViews,
        // runs only once.
        this(context, null);
    }

    /**
     * Constructor of the view
     * @param context: context from parent class
     * @param attrs: attributes of the view
     *
     */
    public TipsCardLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Constructor of the view
     * @param context: context from parent class
     * @param attrs: attributes of the view
     * @param defStyleAttr : reference to style resource
     */
    public TipsCardLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Initializes UI Components and fields for the view.
     * @param context the context to use for initializing components.
     */
    private void initViews(Context context)
    {
        View view = inflate(context, R.layout.home_tips_card_layout, this);

        dailyTipsView = view.findViewById(R.id.daily_tips);
        loadErrorLayout = view.findViewById(R.id.tips_load_error_layout);

        refreshButton = (Button) view.findViewById(R.id.tip_refresh_button);

        animationContainer = (FrameLayout) view.findViewById(R.id.tip_animation_layout);
        titleView = (TextView) view.findViewById(R.id.tip_title);
        bodyView = (TextView) view.findViewById(R.id.tip_body);
        likeButton = (TipVoteButton) view.findViewById(R.id.device_tip_like);
        dislikeButton = (TipVoteButton) view.findViewById(R.id.device_tip_dislike);
        settingsButton = (SmallButton) view.findViewById(R.id.device_tip_settings);
        shareButton = (SmallButton) view.findViewById(R.id.device_tip_share);

        loadingProgress = (ProgressBar) view.findViewById(R.id.home_tips_loading_progress);

        // Built in code, not inflated, so the card always holds exactly one TipsAnimationLayout of
        // its own.
        addAnimationLayout(context);
    }

    /**
     * Replaces the content of the container with a new animation view.
     * @param context the context to use for initialization.
     */
    private void addAnimationLayout(Context context)
    {

        TipsAnimationLayout tipView = new TipsAnimationLayout(context);
        tipView.setLayoutParams(createLayoutParams());
        // Clears whatever the inflated XML placed in the container, so only the new animation view
        // remains.
        animationContainer.removeAllViews();
        animationContainer.addView(tipView);

        animationLayout = tipView;
    }

    /**
     * Creates a "default" version of the LinearLayout.LayoutParams for the frame view.
     * @return the default parameters for the frame view.
     */
    private static LinearLayout.LayoutParams createLayoutParams()
    {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sets the state of the layout.
     * @param state the state of the layout.
     */
    public void setTipLayoutState(TipsLayoutState state)
    {
        // Exactly one of progress, error and content is visible in each state; a null state throws
        // here.
        switch(state)
        {
            case LOADING:
                loadingProgress.setVisibility(View.VISIBLE);
                loadErrorLayout.setVisibility(View.GONE);
                dailyTipsView.setVisibility(View.GONE);
                break;

            case FAILED:
                loadingProgress.setVisibility(View.GONE);
                loadErrorLayout.setVisibility(View.VISIBLE);
                dailyTipsView.setVisibility(View.GONE);
                break;

            case SUCCESS:
                loadingProgress.setVisibility(View.GONE);
                loadErrorLayout.setVisibility(View.GONE);
                dailyTipsView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Sets the content available in this layout.
     * @param tip the tip whose content should be visible in this layout.
     */
    public void setTipContent(DeviceTip tip)
    {
        String mediaUrl = tip.mediaUrl;

        if(animationLayout != null)
        {
            // Set before showTip, so the indicator actions that the page sends after loading find
            // a listener.
            this.animationLayout.setAnimationIndicatorListener();
            this.animationLayout.showTip(mediaUrl);
        }

        this.titleView.setText(tip.title);

        // Passes the px value of 1 dp, presumably as a size unit for the formatted body; e.g. 3 px
        // at density 3.0.
        this.bodyView.setText(tip.getFormattedBody(DensityUtils.dpToPx(getResources(), 1)));

        this.setTipButtonsState(tip.rating);
    }

    /**
     * Clears the content of the animation layout while it is being prepared.
     */
    public final void clearAnimationContent()
    {
        if(this.animationLayout != null)
        {
            this.animationLayout.showLoading();
        }
    }

    /**
     * Shows the appropriate animation content or error based on if a valid animation exists.
     * @param animationUrl the url that might have a valid animation content.
     */
    public final void showAnimationContent(String animationUrl)
    {
        if(this.animationLayout != null)
        {
            this.animationLayout.setAnimationIndicatorListener();
            // showError reloads the given URL and shows the content; it does not show an error.
            this.animationLayout.showError(animationUrl);
        }
    }

    /**
     * Sets the button state based on the rating associated with the device tip.
     * @param rating the rating for the current tip.
     */
    public void setTipButtonsState(TipRating rating)
    {
        // A null rating throws; any other value leaves both buttons as they were.
        switch(rating)
        {
            case UPVOTED:
                likeButton.setButtonState(TipVoteButton.SELECTED_STATE);
                dislikeButton.setButtonState(TipVoteButton.UNSELECTED_STATE);
                break;

            case DOWNVOTED:
                likeButton.setButtonState(TipVoteButton.UNSELECTED_STATE);
                dislikeButton.setButtonState(TipVoteButton.SELECTED_STATE);
                break;

            case UNRATED:
                likeButton.setButtonState(TipVoteButton.DEFAULT_STATE);
                dislikeButton.setButtonState(TipVoteButton.DEFAULT_STATE);
                break;
        }

    }

    /**
     * Sets the listener to be used for refreshing tips.
     * @param listener the listener to to set for refreshing tips.
     */
    public void setTipRefreshButtonListener(View.OnClickListener listener)
    {
        refreshButton.setOnClickListener(listener);
    }

    /**
     * Sets the listener to be used for like actions to be performed by the user.
     * @param listener the listener to be used for like actions.
     */
    public void setTipLikeButtonListener(View.OnClickListener listener)
    {
        likeButton.setOnClickListener(listener);
    }

    /**
     * Sets the listener to be used for dislike actions to be performed by the user.
     * @param listener the listener to be used for dislike actions.
     */
    public void setTipDislikeButtonListener(View.OnClickListener listener)
    {
        dislikeButton.setOnClickListener(listener);
    }

    /**
     * Sets the listener to be used for sharing in this layout.
     * @param listener the button listener to be set.
     */
    public void setTipShareButtonListener(View.OnClickListener listener)
    {
        // The share button takes the place of the settings button once a share listener is set.
        settingsButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(listener);
    }

    /**
     * Sets the enabled state for interactions of the layout, which shuts off interactions
     * until an associated operation is complete or reinitialized.
     * @param isEnabled the state of interaction to be set to.
     */
    public void setTipButtonEnabledState(boolean isEnabled)
    {
        likeButton.setEnabled(isEnabled);
        dislikeButton.setEnabled(isEnabled);
    }
}
