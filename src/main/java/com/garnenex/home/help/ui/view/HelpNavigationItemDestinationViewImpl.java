/*
 * Renders the help tab: a support escalation panel with call and chat buttons, an hours dialog and
 * an unenrolled explanation dialog, and two horizontal card carousels for troubleshooting articles
 * and device tips, all inside a pull-to-refresh layout. setupContent looks up the views and wires
 * their listeners. Each listener forwards a tap to its observer field only when a setter has
 * filled it, so taps that come before registration are dropped. State enters through the observer
 * from getObservable, whose onValue rebuilds the toolbar, the escalation panel and both carousels
 * from one HelpUiState. The two dialog fields are shared between tap handlers and that observer,
 * and callSupport, openChat and openSearch clear their observer, so a new one must be set before
 * further taps are reported.
 */
package com.garnenex.home.help.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnenex.common.util.Observer;
import com.garnenex.help.carousel.tips.model.TipViewModel;
import com.garnenex.help.carousel.tips.view.TipCardAdapter;
import com.garnenex.help.carousel.troubleshooting.model.TroubleshootingCardViewModel;
import com.garnenex.help.carousel.troubleshooting.view.TroubleshootingCardAdapter;
import com.garnenex.help.carousel.ui.adapter.CarouselAdapter;
import com.garnenex.help.carousel.ui.adapter.CarouselItemDecoration;
import com.garnenex.help.carousel.ui.adapter.CarouselSnapHelper;
import com.garnenex.help.carousel.ui.model.CarouselErrorCard;
import com.garnenex.help.carousel.ui.model.FooterCardViewModel;
import com.garnenex.help.carousel.ui.model.HeaderCardViewModel;
import com.garnenex.help.carousel.ui.model.HelpCarouselCardViewModel;
import com.garnenex.home.help.state.EscalationState;
import com.garnenex.home.help.ui.model.HelpUiState;
import com.garnenex.home.ui.view.TabbedView;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.tips.data.model.DeviceTip;
import com.garnenex.troubleshooting.data.model.TroubleshootingArticle;
import com.garnenex.troubleshooting.ui.image.TroubleshootingImageCache;
import com.garvimex.uscellular.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * View for the help navigation item destination.
 */
public class HelpNavigationItemDestinationViewImpl
        extends TabbedView<HelpUiState>
        implements HelpNavigationItemDestinationView {

    private ViewGroup enrolledContainer;
    private TextView enrolledTitle;
    private View callButton;
    private View chatButton;
    private View unenrolledView;
    /**
     * Non-null only while the unenrolled explanation dialog is on screen; a tap on the unenrolled
     * view builds a dialog only when this is null, and the dialog's OK, dismiss and cancel
     * listeners set it back to null.
     */
    @Nullable
    AlertDialog unenrolledDialog;
    private View hoursView;
    /**
     * Set when the hours view opens its dialog and cleared by dismissHoursDialog, the dialog's
     * cancel listener or any new state; while it is non-null a second tap does not stack another
     * dialog.
     */
    @Nullable
    AlertDialog hoursDialog;
    private ViewGroup troubleshootingContainer;
    private RecyclerView troubleshootingCards;
    private TroubleshootingCardAdapter troubleshootingAdapter;
    private ViewGroup tipsContainer;
    private RecyclerView tipsCards;
    private TipCardAdapter tipsAdapter;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Created lazily by getObservable and reset by setupContent, so getObservable hands out the
     * same instance until the content is set up again.
     */
    private Observer<HelpUiState> stateObserver;
    /**
     * Each tap observer below starts null and stays null until its setter runs; every click
     * handler checks for null, so a tap with no observer does nothing.
     */
    @Nullable
    private Observer<Void> callButtonTapsObserver;
    @Nullable
    private Observer<Void> chatButtonTapsObserver;
    @Nullable
    private Observer<Void> troubleshootingMoreButtonTapObserver;
    @Nullable
    private Observer<TroubleshootingArticle> troubleshootingItemTapsObserver;
    @Nullable
    private Observer<Void> tipsMoreButtonTapsObserver;
    @Nullable
    private Observer<DeviceTip> tipItemTapsObserver;
    @Nullable
    private Observer<Void> refreshRequestsObserver;
    @Nullable
    Observer<Void> searchTapsObserver;
    /**
     * Left content inset the toolbar had before this view first changed it, read on the first
     * state that finds an action bar; setupContent does not reset it, so later setups keep that
     * first reading.
     */
    @Nullable
    Integer toolbarContentInsetLeft = null;

    public HelpNavigationItemDestinationViewImpl(Context context) {
        super(context);
    }

    /**
     * Looks up every child view from the layout and attaches listeners. It first nulls all
     * observers and both dialog references, so running it again discards every registered observer
     * and drops any open dialog's reference without dismissing it.
     */
    @Override
    protected void setupContent() {
        stateObserver = null;
        callButtonTapsObserver = null;
        chatButtonTapsObserver = null;
        troubleshootingMoreButtonTapObserver = null;
        troubleshootingItemTapsObserver = null;
        tipsMoreButtonTapsObserver = null;
        tipItemTapsObserver = null;
        refreshRequestsObserver = null;
        searchTapsObserver = null;
        unenrolledDialog = null;
        hoursDialog = null;
        enrolledContainer = (ViewGroup) findViewById(R.id.navigation_item_destination_help_support_enrolled);
        enrolledTitle = (TextView) findViewById(R.id.navigation_item_destination_help_support_enrolled_title);
        callButton = findViewById(R.id.navigation_item_destination_help_support_call_button);
        // Taps are published as null values, since the observer type is Void and only the event
        // itself matters.
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callButtonTapsObserver != null) {
                    callButtonTapsObserver.next(null);
                }
            }
        });
        chatButton = findViewById(R.id.navigation_item_destination_help_support_chat_button);
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatButtonTapsObserver != null) {
                    chatButtonTapsObserver.next(null);
                }
            }
        });
        hoursView = findViewById(R.id.navigation_item_destination_help_hours);
        unenrolledView = findViewById(R.id.navigation_item_destination_help_unenrolled);
        // The analytics event is recorded on every tap, even when the dialog is already showing;
        // the dialog itself is built only when none is open.
        unenrolledView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.getAnalyticsTracker(getContext()).track(new Analytic.Builder()
                        .withEvent(Analytic.Event.ESCALATION_MISSING_EXPLANATION_BUTTON_TAPPED)
                        .build());
                if (unenrolledDialog == null) {
                    unenrolledDialog = new AlertDialog.Builder(getContext())
                            .setTitle(R.string.navigation_item_destination_help_unenrolled_dialog_title)
                            .setMessage(R.string.navigation_item_destination_help_unenrolled_dialog_message)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (unenrolledDialog != null) {
                                        unenrolledDialog.dismiss();
                                        unenrolledDialog = null;
                                    }
                                }
                            })
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                // The OK, dismiss and cancel listeners share one body: dismiss if
                                // still referenced, then clear the field, so whichever fires first
                                // does the work and any later one finds null and returns.
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (unenrolledDialog != null) {
                                        unenrolledDialog.dismiss();
                                        unenrolledDialog = null;
                                    }
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    if (unenrolledDialog != null) {
                                        unenrolledDialog.dismiss();
                                        unenrolledDialog = null;
                                    }
                                }
                            })
                            .show();
                }
            }
        });
        troubleshootingContainer = (ViewGroup) findViewById(R.id.navigation_item_destination_help_troubleshooting);
        troubleshootingCards = (RecyclerView) findViewById(R.id.navigation_item_destination_help_troubleshooting_cards);
        // setHasFixedSize tells RecyclerView that adapter changes will not change the list's own
        // size, so updates need no relayout of the parent.
        troubleshootingCards.setHasFixedSize(true);
        // Cards are laid out in a single horizontal row, in list order, not reversed.
        troubleshootingCards.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        troubleshootingCards.addItemDecoration(new CarouselItemDecoration(getContext()));
        new CarouselSnapHelper(getContext()).attachToRecyclerView(troubleshootingCards);
        troubleshootingAdapter = new TroubleshootingCardAdapter(
                getContext(),
                new CarouselAdapter.ItemClickListener<TroubleshootingCardViewModel>() {
                    @Override
                    public void onClick(TroubleshootingCardViewModel carouselCard) {
                        if (troubleshootingItemTapsObserver != null) {
                            // Rebuilds a TroubleshootingArticle from the card, passing its title,
                            // linkUrl and imageUrl and filling the remaining fields with empty
                            // strings and false.
                            troubleshootingItemTapsObserver.next(new TroubleshootingArticle(
                                    carouselCard.title,
                                    carouselCard.linkUrl,
                                    "",
                                    carouselCard.imageUrl,
                                    false,
                                    false,
                                    ""));
                        }
                    }
                },
                new CarouselAdapter.FooterClickListener() {
                    @Override
                    public void onClick() {
                        if (troubleshootingMoreButtonTapObserver != null) {
                            troubleshootingMoreButtonTapObserver.next(null);
                        }
                    }
                },
                new TroubleshootingImageCache(getContext()));
        troubleshootingCards.setAdapter(troubleshootingAdapter);
        tipsContainer = (ViewGroup) findViewById(R.id.navigation_item_destination_help_tips);
        tipsCards = (RecyclerView) findViewById(R.id.navigation_item_destination_help_tips_cards);
        tipsCards.setHasFixedSize(true);
        // Configured the same way as the troubleshooting carousel, except that its adapter takes
        // no image cache.
        tipsCards.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        tipsCards.addItemDecoration(new CarouselItemDecoration(getContext()));
        new CarouselSnapHelper(getContext()).attachToRecyclerView(tipsCards);
        tipsAdapter = new TipCardAdapter(
                getContext(),
                new CarouselAdapter.ItemClickListener<TipViewModel>() {
                    @Override
                    public void onClick(TipViewModel carouselCard) {
                        if (tipItemTapsObserver != null) {
                            // Forwards the DeviceTip held by the card, not the card view model.
                            tipItemTapsObserver.next(carouselCard.tip);
                        }
                    }
                },
                new CarouselAdapter.FooterClickListener() {
                    @Override
                    public void onClick() {
                        if (tipsMoreButtonTapsObserver != null) {
                            tipsMoreButtonTapsObserver.next(null);
                        }
                    }
                });
        tipsCards.setAdapter(tipsAdapter);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.navigation_item_destination_help_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshRequestsObserver != null) {
                    refreshRequestsObserver.next(null);
                }
                // The spinner is cleared right after the request is forwarded; showLoading turns
                // it back on if the observer wants it shown while loading.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.navigation_item_destination_help;
    }

    @Override
    public int getTitleId() {
        return R.string.help;
    }

    @Override
    public String getTabName() {
        return "help";
    }

    /**
     * Lazily creates the single StateObserver, so repeated calls return the same object until
     * setupContent clears the field.
     */
    @Override
    public Observer<HelpUiState> getObservable() {
        if (stateObserver == null) {
            stateObserver = new StateObserver();
        }
        return stateObserver;
    }

    @Override
    public void setCallButtonTapsObserver(Observer<Void> observer) {
        this.callButtonTapsObserver = observer;
    }

    /**
     * Clears the call tap observer, so later call button taps reach nobody until
     * setCallButtonTapsObserver runs again; nothing else happens here.
     */
    @Override
    public void callSupport() {
        callButtonTapsObserver = null;
    }

    @Override
    public void setChatButtonTapsObserver(Observer<Void> observer) {
        this.chatButtonTapsObserver = observer;
    }

    /**
     * Same as callSupport but for the chat button observer.
     */
    @Override
    public void openChat() {
        chatButtonTapsObserver = null;
    }

    @Override
    public void setTroubleshootingMoreButtonTapObserver(Observer<Void> observer) {
        this.troubleshootingMoreButtonTapObserver = observer;
    }

    @Override
    public void showLoading() {
        // Shows the pull-to-refresh spinner; hideLoading or the next pull clears it.
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void setTroubleshootingItemTapsObserver(Observer<TroubleshootingArticle> observer) {
        this.troubleshootingItemTapsObserver = observer;
    }

    /**
     * Hides the whole troubleshooting section; the next state with an articles section that is
     * neither null nor ArticlesEmpty makes it visible again.
     */
    @Override
    public void showTroubleshootingEmpty() {
        troubleshootingContainer.setVisibility(View.GONE);
    }

    @Override
    public void setTipsMoreButtonTapsObserver(Observer<Void> observer) {
        this.tipsMoreButtonTapsObserver = observer;
    }

    /**
     * Clears only the tips more-button observer and leaves every view unchanged, so later footer
     * taps in the tips carousel are dropped until a new observer is set.
     */
    @Override
    public void showTipsError() {
        tipsMoreButtonTapsObserver = null;
    }

    @Override
    public void setTipItemTapsObserver(Observer<DeviceTip> observer) {
        this.tipItemTapsObserver = observer;
    }

    @Override
    public void showTipsEmpty() {
        // Hides the tips section until a state with a non-hidden help section arrives.
        tipsContainer.setVisibility(View.GONE);
    }

    @Override
    public void setRefreshRequestsObserver(Observer<Void> observer) {
        this.refreshRequestsObserver = observer;
    }

    @Override
    public void hideLoading() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void setSearchTapsObserver(Observer<Void> observer) {
        this.searchTapsObserver = observer;
    }

    @Override
    public void openSearch() {
        // Clears the search observer, so later toolbar taps are not reported until
        // setSearchTapsObserver runs again.
        searchTapsObserver = null;
    }

    // Used by the hours dialog listeners to close the dialog.
    static void dismissHoursDialog(HelpNavigationItemDestinationViewImpl impl) {
        // The null check makes repeated calls harmless; clearing the field lets the next hours tap
        // build a fresh dialog.
        if (impl.hoursDialog != null) {
            impl.hoursDialog.dismiss();
            impl.hoursDialog = null;
        }
    }

    // Used by the toolbar click listener to report search taps.
    static void reportSearchTap(HelpNavigationItemDestinationViewImpl impl) {
        // Reads the given view's package-private searchTapsObserver and forwards a null tap value
        // only if one is set.
        if (impl.searchTapsObserver != null) {
            impl.searchTapsObserver.next(null);
        }
    }

    /**
     * Applies one HelpUiState to the whole screen in a fixed order: close dialogs, update the
     * toolbar, then, only for visible states, the escalation panel, both carousels and finally
     * this view's own visibility.
     */
    private class StateObserver extends Observer<HelpUiState> {
        @Override
        protected void onValue(HelpUiState value) {
            // Dialogs opened under an earlier state are closed first, so an hours dialog never
            // outlives the schedule it was built from.
            if (unenrolledDialog != null) {
                unenrolledDialog.dismiss();
                unenrolledDialog = null;
            }
            if (hoursDialog != null) {
                hoursDialog.dismiss();
                hoursDialog = null;
            }
            // Toolbar changes need an AppCompatActivity context with a support action bar; in any
            // other context this step is skipped and the rest of the state still applies.
            if (getContext() instanceof AppCompatActivity) {
                ActionBar actionBar = ((AppCompatActivity) getContext()).getSupportActionBar();
                if (actionBar != null) {
                    Toolbar toolbar = (Toolbar) ((AppCompatActivity) getContext()).findViewById(R.id.home_toolbar);
                    // A new ToolbarSearchTapListener replaces the previous one on every state,
                    // including invisible ones.
                    toolbar.setOnClickListener(new ToolbarSearchTapListener(HelpNavigationItemDestinationViewImpl.this));
                    // Read before either branch below changes the inset, so the saved value is the
                    // toolbar's untouched inset.
                    if (toolbarContentInsetLeft == null) {
                        toolbarContentInsetLeft = toolbar.getContentInsetLeft();
                    }
                    // The custom toolbar layout is used only when the tab is visible and has an
                    // articles section that is not ArticlesEmpty; the left inset then goes to 0 so
                    // the custom view starts at the edge. For example, with a saved inset of 16
                    // the toolbar switches to 0 here and back to 16 in the other branch.
                    if (value.visible
                            && value.articlesSection != null
                            && !(value.articlesSection instanceof HelpUiState.ArticlesSection.ArticlesEmpty)) {
                        actionBar.setDisplayShowHomeEnabled(false);
                        actionBar.setDisplayShowCustomEnabled(true);
                        actionBar.setCustomView(R.layout.navigation_item_destination_help_toolbar);
                        toolbar.setContentInsetsAbsolute(0, toolbar.getContentInsetEnd());
                    } else {
                        actionBar.setDisplayShowHomeEnabled(true);
                        actionBar.setDisplayShowCustomEnabled(false);
                        actionBar.setCustomView(null);
                        toolbar.setContentInsetsAbsolute(toolbarContentInsetLeft, toolbar.getContentInsetEnd());
                    }
                }
            }
            // An invisible state stops here, after the dialogs and toolbar are reset, leaving the
            // panels and carousels as the last visible state left them.
            if (!value.visible) {
                setVisibility(View.GONE);
                return;
            }
            final EscalationState escalationState = value.escalationState;
            // Without an escalation state both the enrolled panel and the unenrolled view are
            // hidden.
            if (escalationState == null) {
                enrolledContainer.setVisibility(View.GONE);
                unenrolledView.setVisibility(View.GONE);
            } else if (escalationState instanceof EscalationState.Unavailable) {
                // The unenrolled view shows only when missingExplanation is true; the enrolled
                // panel is hidden either way.
                unenrolledView.setVisibility(((EscalationState.Unavailable) escalationState).missingExplanation ? View.VISIBLE : View.GONE);
                enrolledContainer.setVisibility(View.GONE);
            } else if (escalationState instanceof EscalationState.Availability) {
                // For any Availability, diagnostic decides whether the call button shows and chat
                // whether the chat button shows; the subtypes below set whether they are enabled.
                // An Availability of neither subtype leaves the title, enabled flags and hours
                // view unchanged.
                callButton.setVisibility(((EscalationState.Availability) escalationState).diagnostic ? View.VISIBLE : View.GONE);
                chatButton.setVisibility(((EscalationState.Availability) escalationState).chat ? View.VISIBLE : View.GONE);
                if (escalationState instanceof EscalationState.Availability.Unscheduled) {
                    enrolledTitle.setText(R.string.navigation_item_destination_help_support_enrolled_title_open);
                    callButton.setEnabled(true);
                    chatButton.setEnabled(true);
                    hoursView.setVisibility(View.GONE);
                } else if (escalationState instanceof EscalationState.Availability.Scheduled) {
                    // After hours the buttons stay visible but disabled, and the hours view
                    // becomes the tappable element.
                    enrolledTitle.setText(R.string.navigation_item_destination_help_support_enrolled_title_after_hours);
                    callButton.setEnabled(false);
                    chatButton.setEnabled(false);
                    // The listener captures this escalationState, so its dialog always shows the
                    // schedule of the state that set it; each new Scheduled state replaces the
                    // listener.
                    hoursView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // startTimes, endTimes and blackouts are used, in that order, as the
                            // weekday, Saturday and Sunday lines of the message.
                            Date[] weekday = ((EscalationState.Availability.Scheduled) escalationState).startTimes;
                            Date[] saturday = ((EscalationState.Availability.Scheduled) escalationState).endTimes;
                            Date[] sunday = ((EscalationState.Availability.Scheduled) escalationState).blackouts;
                            AnalyticsHelper.getAnalyticsTracker(getContext()).track(new Analytic.Builder()
                                    .withEvent(Analytic.Event.ESCALATION_HOURS_BUTTON_TAPPED)
                                    .build());
                            if (hoursDialog == null) {
                                // Each line is built the same way: its day template's {hours}
                                // becomes the closed text when the array is null, or else the
                                // range template with {open} from element 0, {close} from element
                                // 1, both in the twelve_hour_time pattern, and {timezone} from
                                // element 0 in the timezone_format pattern. A non-null array
                                // therefore needs at least two elements.
                                String twelveHour = getResources().getString(R.string.twelve_hour_time);
                                String timezone = getResources().getString(R.string.timezone_format);
                                StringBuilder sb = new StringBuilder();
                                sb.append(getResources().getString(R.string.navigation_item_destination_help_hours_weekdays)
                                        .replace("{hours}", weekday == null
                                                ? getResources().getString(R.string.navigation_item_destination_help_hours_closed)
                                                : getResources().getString(R.string.navigation_item_destination_help_hours_range)
                                                .replace("{open}", new SimpleDateFormat(twelveHour, Locale.getDefault()).format(weekday[0]))
                                                .replace("{close}", new SimpleDateFormat(twelveHour, Locale.getDefault()).format(weekday[1]))
                                                .replace("{timezone}", new SimpleDateFormat(timezone, Locale.getDefault()).format(weekday[0]))));
                                // Single newlines separate the lines, giving a three-line message.
                                sb.append('\n');
                                sb.append(getResources().getString(R.string.navigation_item_destination_help_hours_saturday)
                                        .replace("{hours}", saturday == null
                                                ? getResources().getString(R.string.navigation_item_destination_help_hours_closed)
                                                : getResources().getString(R.string.navigation_item_destination_help_hours_range)
                                                .replace("{open}", new SimpleDateFormat(twelveHour, Locale.getDefault()).format(saturday[0]))
                                                .replace("{close}", new SimpleDateFormat(twelveHour, Locale.getDefault()).format(saturday[1]))
                                                .replace("{timezone}", new SimpleDateFormat(timezone, Locale.getDefault()).format(saturday[0]))));
                                sb.append('\n');
                                sb.append(getResources().getString(R.string.navigation_item_destination_help_hours_sunday)
                                        .replace("{hours}", sunday == null
                                                ? getResources().getString(R.string.navigation_item_destination_help_hours_closed)
                                                : getResources().getString(R.string.navigation_item_destination_help_hours_range)
                                                .replace("{open}", new SimpleDateFormat(twelveHour, Locale.getDefault()).format(sunday[0]))
                                                .replace("{close}", new SimpleDateFormat(twelveHour, Locale.getDefault()).format(sunday[1]))
                                                .replace("{timezone}", new SimpleDateFormat(timezone, Locale.getDefault()).format(sunday[0]))));
                                hoursDialog = new AlertDialog.Builder(getContext())
                                        .setTitle(R.string.navigation_item_destination_help_hours_title)
                                        .setMessage(sb.toString())
                                        .setPositiveButton(R.string.ok, new HoursDialogOkClickListener(HelpNavigationItemDestinationViewImpl.this))
                                        .setOnDismissListener(new HoursDialogDismissListener(HelpNavigationItemDestinationViewImpl.this))
                                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                if (hoursDialog != null) {
                                                    hoursDialog.dismiss();
                                                    hoursDialog = null;
                                                }
                                            }
                                        })
                                        .show();
                            }
                        }
                    });
                    // The hours view is shown only for Scheduled states; the Unscheduled branch
                    // hides it.
                    hoursView.setVisibility(View.VISIBLE);
                }
                // Any Availability shows the enrolled panel and hides the unenrolled view.
                enrolledContainer.setVisibility(View.VISIBLE);
                unenrolledView.setVisibility(View.GONE);
            }
            // A null or ArticlesEmpty section hides the carousel; any other value shows it with a
            // leading part chosen by subtype and a footer card always last.
            if (value.articlesSection != null
                    && !(value.articlesSection instanceof HelpUiState.ArticlesSection.ArticlesEmpty)) {
                troubleshootingContainer.setVisibility(View.VISIBLE);
                List<HelpCarouselCardViewModel> items = new ArrayList<>();
                // ArticlesFailed adds a HeaderCardViewModel, ArticlesHidden a CarouselErrorCard
                // built with true, and ArticlesLoaded all its articles; any other subtype adds
                // nothing, leaving only the footer.
                if (value.articlesSection instanceof HelpUiState.ArticlesSection.ArticleState.ArticlesFailed) {
                    items.add(new HeaderCardViewModel());
                } else if (value.articlesSection instanceof HelpUiState.ArticlesSection.ArticleState.ArticlesHidden) {
                    items.add(new CarouselErrorCard(true));
                } else if (value.articlesSection instanceof HelpUiState.ArticlesSection.ArticleState.ArticlesLoaded) {
                    items.addAll(((HelpUiState.ArticlesSection.ArticleState.ArticlesLoaded) value.articlesSection).articles);
                }
                // For example, ArticlesLoaded with three articles gives four items with the footer
                // at index 3, while ArticlesFailed gives two.
                items.add(new FooterCardViewModel());
                // List.equals compares the adapter's current list before it is replaced, so the
                // carousel scrolls back to the first card only when its content changed; an
                // identical repeated state keeps the user's scroll position.
                boolean animate = !troubleshootingAdapter.getItems().equals(items);
                troubleshootingAdapter.setItems(items);
                if (animate) {
                    troubleshootingCards.smoothScrollToPosition(0);
                }
            } else {
                troubleshootingContainer.setVisibility(View.GONE);
            }
            // Same rules as the articles carousel: a null or HiddenSection help section hides it,
            // TipsFailed adds a header card, TipsHidden a CarouselErrorCard built with false,
            // TipsLoaded its tips, and a footer always closes the list.
            if (value.helpSection != null
                    && !(value.helpSection instanceof HelpUiState.HelpSection.HiddenSection)) {
                tipsContainer.setVisibility(View.VISIBLE);
                List<HelpCarouselCardViewModel> items = new ArrayList<>();
                if (value.helpSection instanceof HelpUiState.HelpSection.TipsSection.TipsFailed) {
                    items.add(new HeaderCardViewModel());
                } else if (value.helpSection instanceof HelpUiState.HelpSection.TipsSection.TipsHidden) {
                    items.add(new CarouselErrorCard(false));
                } else if (value.helpSection instanceof HelpUiState.HelpSection.TipsSection.TipsLoaded) {
                    items.addAll(((HelpUiState.HelpSection.TipsSection.TipsLoaded) value.helpSection).tips);
                }
                items.add(new FooterCardViewModel());
                // As above, the carousel scrolls to the first card only when the new list differs
                // from the current one.
                boolean animate = !tipsAdapter.getItems().equals(items);
                tipsAdapter.setItems(items);
                if (animate) {
                    tipsCards.smoothScrollToPosition(0);
                }
            } else {
                tipsContainer.setVisibility(View.GONE);
            }
            // Reached only for visible states, after every section has been updated.
            setVisibility(View.VISIBLE);
        }
    }
}
