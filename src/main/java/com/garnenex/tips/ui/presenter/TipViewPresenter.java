/*
 * Drives the tip card: it loads or restores a tip, fills the layout, and wires the like, dislike
 * and share buttons. Voting is optimistic. A tap disables the buttons, sets the new rating on the
 * tip, updates the local thumbs-up counter and notifies the callback at once, then sends the vote
 * through TipManager. On success the buttons are rebound to the returned tip; on failure the old
 * rating and counter are restored and the callback is notified again. When no tip has been set,
 * sharing and resuming fall back to TipManager's cached tip.
 */
package com.garnenex.tips.ui.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;

import com.garnenex.base.analytics.ScreenListener;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.base.util.Toaster;
import com.garnenex.common.util.Callback;
import com.garnenex.common.util.UICallback;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.tips.analytics.TipAnalytics;
import com.garnenex.tips.data.model.DeviceTip;
import com.garnenex.tips.data.model.TipRating;
import com.garnenex.tips.service.TipManager;
import com.garnenex.tips.ui.TipsCardLayout;
import com.garvimex.uscellular.android.R;

import java.util.Locale;

/**
 * Presents a Device Tip with details of Title, Body, Ratings, MediaURL Display and Sharing
 *
 */
public final class TipViewPresenter {
    /**
     * Card view whose state, content and button listeners this presenter sets.
     */
    final TipsCardLayout layout;
    final Toaster messages;
    final Resources resources;
    /**
     * Screen tracker used for the details screen name.
     */
    private ScreenListener analytics;
    /**
     * Local thumbs-up and share counters, plus share tracking.
     */
    private final TipAnalytics repository;
    private final TipManager tipProvider;
    /**
     * Tip shown by this presenter; set by restoreState or a successful fetch, and null until then.
     */
    private DeviceTip currentTip;
    /**
     * Receives the tip when its rating changes locally, when a failed vote is rolled back, and
     * when state is restored.
     */
    private Callback<DeviceTip> callback;
    @Nullable
    private final Context context;

    private TipViewPresenter(TipsCardLayout layout, TipAnalytics repository, TipManager tipProvider, ScreenListener analytics, Toaster messages, Resources resources, @Nullable Context context) {
        this.layout = layout;
        this.repository = repository;
        this.tipProvider = tipProvider;
        this.messages = messages;
        this.resources = resources;
        this.analytics = analytics;
        this.context = context;
    }

    /** Returns an instance of TipViewPresenter for the supplied context and layout. */
    public static TipViewPresenter create(Context context, TipsCardLayout layout) {
        // Every collaborator is built from the one supplied context.
        TipManager tipProvider = TipManager.create(context);
        TipAnalytics repository = new TipAnalytics(context);
        Toaster messages = new Toaster(context);
        Resources resources = context.getResources();
        ScreenListener analytics = AnalyticsHelper.getAnalyticsSettings(context);
        return new TipViewPresenter(layout, repository, tipProvider, analytics, messages, resources, context);

    }

    public final void setCallback(Callback<DeviceTip> callback) {
        this.callback = callback;
    }

    private void notifyCallback(DeviceTip complete) {
        if (callback != null) {
            // With no callback set, rating changes go unreported.
            callback.complete(complete);
        }
    }

    /**
     * Restores the Current Tip based on the supplied State's Bundle
     * @param savedInstanceState The Bundle representing the previous State of this Presentation
     */
    public final void restoreState(Bundle savedInstanceState) {
        // When the key is absent, currentTip keeps its value and only the screen is tracked.
        if (savedInstanceState.containsKey("extra_category_tip")) {
            currentTip = (DeviceTip) savedInstanceState.getSerializable("extra_category_tip");
            layout.setTipLayoutState(TipsCardLayout.STATE_SUCCESS);
            showTip(currentTip);
            notifyCallback(currentTip);
        }
        // Runs even without a tip, in which case the generic screen name is tracked.
        trackDetails(currentTip);
    }

    private void trackDetails(DeviceTip tip) {
        // Without a title the plain screen name is used. A title of "Battery Saver" gives
        // "tip_details_battery saver"; Locale.US keeps the lowercasing the same under every device
        // locale.
        if (tip == null || tip.title == null) {
            analytics.trackScreen("tip_details");
        } else {
            analytics.trackScreen("tip_details_" + tip.title.toLowerCase(Locale.US));
        }
    }

    /**
     * Runs pause actions for this Presentation's View
     */
    public final void pause() {
        // Stops the card's media content; resume shows it again.
        layout.clearAnimationContent();
    }

    /**
     * Loads a Tip if there is no current Tip
     */
    public final void loadTipIfEmpty() {
        // A tip that is already set, whether restored or fetched, prevents a new request.
        if (currentTip == null) {
            loadTip(20);
        }
    }

    private void loadTip(int tipProviderId) {
        // The loading state stays until the asynchronous fetch calls back.
        layout.setTipLayoutState(TipsCardLayout.STATE_LOADING);
        tipProvider.fetchTipAsync(20, new UICallback<DeviceTip>() {
            @Override
            protected void onComplete(DeviceTip complete) {
                // A fetched tip is shown and stored as currentTip, so loadTipIfEmpty does not fetch
                // it again.
                currentTip = complete;
                showTip(complete);
                layout.setTipLayoutState(TipsCardLayout.STATE_SUCCESS);
            }

            @Override
            protected void onFailure(Exception ex) {
                // The retry button goes through loadTipIfEmpty, so a tip set in the meantime is
                // not fetched again.
                layout.setTipLayoutState(TipsCardLayout.STATE_FAILED);
                layout.setTipRefreshButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadTipIfEmpty();
                    }
                });
            }
        });
    }

    /**
     * Runs resume actions for this Presentation's View
     */
    public final void resume() {
        // Falls back to the cached tip when none has been set here.
        DeviceTip currentTip = getCurrentTip();
        if (currentTip != null) {
            layout.showAnimationContent(currentTip.mediaUrl);
        }
    }

    private void showTip(DeviceTip tip) {
        if (tip != null) {
            layout.setTipContent(tip);
            bindButtons(tip);
        } else {
            // A null tip leaves the card in the loading state.
            layout.setTipLayoutState(TipsCardLayout.STATE_LOADING);
        }
    }

    /**
     * Sets the Up, Down and Share button listeners for this Presentation's View
     * @param tip The Tip to rate
     */
    @SuppressWarnings("WeakerAccess")
    final void bindButtons(final DeviceTip tip) {
        // Rebinding replaces the listeners with ones bound to the given tip, so later taps read
        // that tip's rating.
        layout.setTipLikeButtonListener(createLikeListener(tip));
        layout.setTipDislikeButtonListener(createDislikeListener(tip));
        // The share listener captures no tip; it reads the current tip when clicked.
        layout.setTipShareButtonListener(shareClickListener);
    }

    private View.OnClickListener createLikeListener(final DeviceTip tip) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buttons stay disabled until the request finishes, so a second tap cannot start
                // an overlapping vote.
                layout.setTipButtonEnabledState(false);
                // Kept so a failure can put back the exact rating held before the tap.
                final TipRating previous = tip.rating;
                // Liking a tip that is already upvoted removes the vote instead of voting again.
                if (tip.rating == TipRating.UPVOTED) {
                    tip.rating = TipRating.UNRATED;
                    layout.setTipButtonsState(tip.rating);
                    tipProvider.clearVote(tip, new UICallback<DeviceTip>() {
                        @Override
                        protected void onComplete(DeviceTip complete) {
                            if (complete != null) {
                                // The rating in the returned tip replaces the optimistic one.
                                layout.setTipButtonsState(complete.rating);
                                bindButtons(complete);
                            }
                            layout.setTipButtonEnabledState(true);
                        }

                        @Override
                        protected void onFailure(Exception ex) {
                            layout.setTipButtonEnabledState(true);
                            // Restores the buttons and the count to the rating held before the tap.
                            if (tip != null) {
                                tip.rating = previous;
                                // Reverses the -1 applied after the clear request was sent.
                                repository.incrementThumbsUpCount(1);
                                layout.setTipButtonsState(tip.rating);
                                bindButtons(tip);
                                notifyCallback(tip);
                            }
                            messages.showCentered(resources.getString(R.string.tips_vote_connection_error), Gravity.CENTER);
                            CrashReporter.getInstance().logError("Failed to update rating", ex);
                        }
                    });
                    // The counter changes as soon as the request starts, before its result is
                    // known.
                    repository.incrementThumbsUpCount(-1);
                } else {
                    tip.rating = TipRating.UPVOTED;
                    layout.setTipButtonsState(tip.rating);
                    tipProvider.upvoteTip(tip, new UICallback<DeviceTip>() {
                        @Override
                        protected void onComplete(DeviceTip complete) {
                            if (complete != null) {
                                layout.setTipButtonsState(complete.rating);
                                bindButtons(complete);
                            }
                            layout.setTipButtonEnabledState(true);
                        }

                        @Override
                        protected void onFailure(Exception ex) {
                            layout.setTipButtonEnabledState(true);
                            if (tip != null) {
                                tip.rating = previous;
                                // Reverses the +1 applied when the upvote was sent.
                                repository.incrementThumbsUpCount(-1);
                                layout.setTipButtonsState(tip.rating);
                                bindButtons(tip);
                                notifyCallback(tip);
                            }
                            messages.showCentered(resources.getString(R.string.tips_vote_connection_error), Gravity.CENTER);
                            CrashReporter.getInstance().logError("Failed to update rating", ex);
                        }
                    });
                    repository.incrementThumbsUpCount(1);
                }
                // Reports the optimistic rating at once; TipViewActivity stores it as its current
                // rating.
                notifyCallback(tip);
            }
        };
    }

    private View.OnClickListener createDislikeListener(final DeviceTip tip) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.setTipButtonEnabledState(false);
                final TipRating previous = tip.rating;
                // Clearing a downvote changes no thumbs-up count, so the failure path below only
                // restores the rating.
                if (tip.rating == TipRating.DOWNVOTED) {
                    tip.rating = TipRating.UNRATED;
                    layout.setTipButtonsState(tip.rating);
                    tipProvider.clearVote(tip, new UICallback<DeviceTip>() {
                        @Override
                        protected void onComplete(DeviceTip complete) {
                            if (complete != null) {
                                layout.setTipButtonsState(complete.rating);
                                bindButtons(complete);
                            }
                            layout.setTipButtonEnabledState(true);
                        }

                        @Override
                        protected void onFailure(Exception ex) {
                            layout.setTipButtonEnabledState(true);
                            if (tip != null) {
                                tip.rating = previous;
                                layout.setTipButtonsState(tip.rating);
                                bindButtons(tip);
                                notifyCallback(tip);
                            }
                            messages.showCentered(resources.getString(R.string.tips_vote_connection_error), Gravity.CENTER);
                            CrashReporter.getInstance().logError("Failed to update rating", ex);
                        }
                    });
                } else {
                    // Switching from an upvote to a downvote drops one thumbs-up. For example, a
                    // counter at 3 on an UPVOTED tip goes to 2, and back to 3 if the request
                    // fails.
                    if (tip.rating == TipRating.UPVOTED) {
                        repository.incrementThumbsUpCount(-1);
                    }
                    tip.rating = TipRating.DOWNVOTED;
                    layout.setTipButtonsState(tip.rating);
                    tipProvider.downvoteTip(tip, new UICallback<DeviceTip>() {
                        @Override
                        protected void onComplete(DeviceTip complete) {
                            if (complete != null) {
                                layout.setTipButtonsState(complete.rating);
                                bindButtons(complete);
                            }
                            layout.setTipButtonEnabledState(true);
                        }

                        @Override
                        protected void onFailure(Exception ex) {
                            layout.setTipButtonEnabledState(true);
                            if (tip != null) {
                                tip.rating = previous;
                                // The counter was lowered only when the tip had been upvoted, so
                                // it is raised again only in that case.
                                if (previous == TipRating.UPVOTED) {
                                    repository.incrementThumbsUpCount(1);
                                }
                                layout.setTipButtonsState(tip.rating);
                                bindButtons(tip);
                                notifyCallback(tip);
                            }
                            messages.showCentered(resources.getString(R.string.tips_vote_connection_error), Gravity.CENTER);
                            CrashReporter.getInstance().logError("Failed to update rating", ex);
                        }
                    });
                }
                notifyCallback(tip);
            }
        };
    }

    private final View.OnClickListener shareClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            DeviceTip tip = getCurrentTip();
            // The message is the title, a blank line, then the formatted body.
            String message = String.format("%s\n\n%s", tip.title, tip.getFormattedBody(0));

            // Without a context no chooser is shown, but the share is still tracked and counted.
            if (context != null) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.tips_share_subject));
                context.startActivity(Intent.createChooser(sendIntent, resources.getString(R.string.tips_share_dialog)));
            }
            repository.trackTipShared(tip.getTipId(), tip.getTitle());
            repository.incrementShareCount();
        }
    };

    /**
     * Prefers the presenter's own tip and otherwise asks TipManager for its cached one.
     */
    private DeviceTip getCurrentTip() {
        if (currentTip != null) {
            return currentTip;
        } else {
            return tipProvider.getCachedTip();
        }
    }
}
