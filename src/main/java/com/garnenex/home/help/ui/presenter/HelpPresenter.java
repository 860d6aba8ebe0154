/*
 * Drives the Help tab's screen state from a single cached HelpUiState, which it rebuilds and
 * pushes to one optional subscriber whenever something changes. Visibility comes from the selected
 * home section, read in attach and in the selection observer, and it decides whether three
 * background loads start or are cancelled. Those loads fill the escalation, article carousel and
 * tips parts of the state. Each load task holds the presenter weakly and, in its callbacks, copies
 * the current state with one part replaced, publishes it, and clears its own task field. Lazily
 * created click observers check visibility and section state before they log analytics, navigate,
 * or start a diagnostic upload that sets the two visibility flags.
 */
package com.garnenex.home.help.ui.presenter;

import android.support.annotation.Nullable;

import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.Observer;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.diagnostic.metrics.upload.UploadStep;
import com.garnenex.diagnostic.metrics.upload.result.UploadResult;
import com.garnenex.escalation.handler.CallSupportHandler;
import com.garnenex.help.carousel.tips.model.TipViewModel;
import com.garnenex.help.carousel.troubleshooting.model.TroubleshootingCardViewModel;
import com.garnenex.home.help.navigation.HelpNavigator;
import com.garnenex.home.help.provider.EscalationProvider;
import com.garnenex.home.help.provider.TipsProvider;
import com.garnenex.home.help.provider.TroubleshootingProvider;
import com.garnenex.home.help.provider.result.EscalationSection;
import com.garnenex.home.help.provider.result.TipsSection;
import com.garnenex.home.help.provider.result.TroubleshootingSection;
import com.garnenex.home.help.state.EscalationState;
import com.garnenex.home.help.ui.model.HelpUiState;
import com.garnenex.home.section.HomeSection;
import com.garnenex.home.section.SectionProvider;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.lean.intercom.IntercomHelper;
import com.garnenex.tips.data.model.DeviceTip;
import com.garnenex.tips.notification.prefs.TipPresentedPrefs;
import com.garnenex.tips.service.TipSuppressor;
import com.garnenex.troubleshooting.data.model.TroubleshootingArticle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the HelpView contract: the view attaches a state subscriber, feeds user events into
 * the observers returned by the getters, and detaches when done.
 */
public final class HelpPresenter implements HelpView {
    /**
     * Constructor order is visible, escalation state, articles section, help (tips) section,
     * articlesVisible, tipsVisible, so the starting state is hidden, has no loaded sections, and
     * has articlesVisible true with tipsVisible false, which is the flag pair the diagnostic
     * upload gate requires.
     */
    static final HelpUiState INITIAL_STATE =
            new HelpUiState(false, null, null, null, true, false);

    /**
     * Its getSelected() result compared with HomeSection.HELP is the only source of the visible
     * flag, read in attach and on every selection change.
     */
    private SectionProvider modeProvider;
    private EscalationProvider helpContentSource;
    private TroubleshootingProvider carouselSource;
    private TipsProvider tipsSource;
    /**
     * Toggled with visibility: scheduleRecheck then suppress when the tab becomes visible, resume
     * when it is hidden.
     */
    private TipSuppressor tipsController;
    /**
     * Told through markPresented only when a tips load delivers a Loaded result while the tab is
     * visible.
     */
    private TipPresentedPrefs tipsTracker;
    /**
     * startCall("help_tab") is issued from the diagnostic tap path and again when a diagnostic
     * upload is cancelled.
     */
    private CallSupportHandler escalationTracker;
    private IntercomHelper chatLauncher;
    private HelpNavigator navigator;
    private AnalyticsTracker analytics;
    /**
     * Handed to each new DiagnosticLoadTask, which asks shouldUpload() and then runs upload().
     */
    private UploadStep diagnosticSource;
    /**
     * Each of these observer fields starts null and is created on first request by its getter, so
     * every later call hands back the same instance.
     */
    private Observer<HomeSection> modeObserver;
    private Observer<Void> tabSelectedObserver;
    private Observer<Void> chatStartedObserver;
    private Observer<Void> seeMoreArticlesObserver;
    private Observer<TroubleshootingArticle> articleTapObserver;
    private Observer<Void> seeMoreTipsObserver;
    private Observer<DeviceTip> tipTapObserver;
    private Observer<Void> pullRefreshObserver;
    private Observer<Void> searchTapObserver;

    /**
     * Holds the view's state observer while attached; publish checks hasValue, so updates are
     * dropped after detach sets it to nothing.
     */
    private Maybe<Observer<HelpUiState>> subscriber;

    /**
     * Current screen snapshot; every change builds a new HelpUiState from this one with one or
     * more parts swapped, assigns it here, and then publishes it.
     */
    private HelpUiState state;

    /**
     * Each task field is non-null while its load is running and acts as the guard against starting
     * a second copy; the cancel methods and the task callbacks set it back to null.
     */
    @Nullable
    private HelpContentLoadTask helpContentTask;
    @Nullable
    private CarouselLoadTask carouselTask;
    @Nullable
    private TipsLoadTask tipsTask;
    @Nullable
    private DiagnosticLoadTask diagnosticTask;

    /**
     * Starts with INITIAL_STATE and no subscriber, so nothing is published until attach supplies
     * one.
     */
    public HelpPresenter(SectionProvider modeProvider, EscalationProvider helpContentSource,
                         TroubleshootingProvider carouselSource, TipsProvider tipsSource,
                         TipSuppressor tipsController, TipPresentedPrefs tipsTracker,
                         CallSupportHandler escalationTracker, IntercomHelper chatLauncher,
                         HelpNavigator navigator,
                         AnalyticsTracker analytics, UploadStep diagnosticSource) {
        this(modeProvider, helpContentSource, carouselSource, tipsSource, tipsController, tipsTracker,
                escalationTracker, chatLauncher, navigator, INITIAL_STATE, null, analytics,
                diagnosticSource);
    }

    /**
     * Shared by the public constructor; diagnosticTask is not assigned here and keeps Java's
     * default null.
     */
    private HelpPresenter(SectionProvider modeProvider, EscalationProvider helpContentSource,
                          TroubleshootingProvider carouselSource, TipsProvider tipsSource,
                          TipSuppressor tipsController, TipPresentedPrefs tipsTracker,
                          CallSupportHandler escalationTracker, IntercomHelper chatLauncher,
                          HelpNavigator navigator,
                          HelpUiState state, Observer<HelpUiState> subscriber,
                          AnalyticsTracker analytics, UploadStep diagnosticSource) {
        this.modeProvider = modeProvider;
        this.helpContentSource = helpContentSource;
        this.carouselSource = carouselSource;
        this.tipsSource = tipsSource;
        this.tipsController = tipsController;
        this.tipsTracker = tipsTracker;
        this.escalationTracker = escalationTracker;
        this.chatLauncher = chatLauncher;
        this.navigator = navigator;
        this.subscriber = Maybe.just(subscriber);
        this.analytics = analytics;
        this.diagnosticSource = diagnosticSource;
        this.modeObserver = null;
        this.tabSelectedObserver = null;
        this.chatStartedObserver = null;
        this.seeMoreArticlesObserver = null;
        this.articleTapObserver = null;
        this.seeMoreTipsObserver = null;
        this.tipTapObserver = null;
        this.pullRefreshObserver = null;
        this.searchTapObserver = null;
        this.state = state;
        this.helpContentTask = null;
        this.carouselTask = null;
        this.tipsTask = null;
    }

    /**
     * Publishes the cached state to the new subscriber first, then recomputes visibility and
     * either cancels or starts the loads.
     */
    @Override
    public final void attach(Observer<HelpUiState> subscriber) {
        this.subscriber = Maybe.just(subscriber);
        // Sends the existing snapshot straight away, so a re-attached view redraws whatever was
        // loaded before, even before visibility is checked.
        publish(this.state);

        // The state must carry the new visible flag before any load starts, because the load tasks
        // read presenter.state.visible in their callbacks, and the escalation task leaves the
        // state alone when it is false.
        boolean isVisible = this.modeProvider.getSelected() == HomeSection.HELP;
        state = new HelpUiState(isVisible, this.state.escalationState, this.state.articlesSection,
                this.state.helpSection, this.state.articlesVisible, this.state.tipsVisible);
        publish(this.state);
        // When hidden, tips are resumed and all three loads are cancelled; the diagnostic task is
        // left running.
        if (!isVisible) {
            this.tipsController.resume();
            cancelTipsLoad();
            cancelCarouselLoad();
            cancelHelpContentLoad();
            return;
        }

        // Non-forced loads only start a carousel or tips load whose section is still null, so
        // re-attaching after a finished load reuses the cached sections, while escalation content
        // is fetched whenever no such task is running.
        this.tipsController.scheduleRecheck();
        this.tipsController.suppress();
        startHelpContentLoad();
        loadCarousel(false);
        loadTips(false);
    }

    /**
     * Order matters here: loads are cancelled first, then the hidden state is published while the
     * subscriber is still present, so the view sees visible false before the subscriber is
     * dropped.
     */
    @Override
    public final void detach() {
        cancelTipsLoad();
        cancelCarouselLoad();
        cancelHelpContentLoad();

        state = new HelpUiState(false, this.state.escalationState, this.state.articlesSection,
                this.state.helpSection, this.state.articlesVisible, this.state.tipsVisible);

        publish(this.state);
        // From here on, publish ignores every update, including late task callbacks, until attach
        // is called again.
        this.subscriber = Maybe.nothing();
    }

    /**
     * Uses the same lazy single-instance pattern as the click getters; the returned observer
     * recomputes visibility on every value.
     */
    @Override
    public final Observer<HomeSection> getSelectionObserver() {
        if (this.modeObserver == null)
            this.modeObserver = new ModeChangeObserver();
        return this.modeObserver;
    }

    /**
     * The one place that reaches the subscriber; with no subscriber present the state is still
     * stored by the caller but nothing is emitted.
     */
    private void publish(HelpUiState state) {
        if (this.subscriber.hasValue())
            this.subscriber.getValue().next(state);
    }

    /**
     * No-op while a task is running, so repeated taps or selection events don't stack requests;
     * there is no forced variant.
     */
    private void startHelpContentLoad() {
        if (this.helpContentTask == null) {
            this.helpContentTask = new HelpContentLoadTask(this, this.helpContentSource);
            this.helpContentTask.executeInParallel();
        }
    }

    /**
     * cancel(true) is requested and the field is cleared at once, so a new load can start before
     * the old task's cancel callback runs.
     */
    private void cancelHelpContentLoad() {
        if (this.helpContentTask != null) {
            this.helpContentTask.cancel(true);
            this.helpContentTask = null;
        }
    }

    /**
     * Starts only if the articles section is empty or forced is true, and never while carouselTask
     * is set; for example, a pull-to-refresh passes true with a loaded section and starts a load,
     * but a second refresh during that load does nothing.
     */
    private void loadCarousel(boolean forced) {
        if ((this.state.articlesSection == null || forced) && this.carouselTask == null) {
            this.carouselTask = new CarouselLoadTask(this, this.carouselSource);
            this.carouselTask.executeInParallel();
        }
    }

    private void cancelCarouselLoad() {
        if (this.carouselTask != null) {
            this.carouselTask.cancel(true);
            this.carouselTask = null;
        }
    }

    /**
     * Keeps the order of the loaded articles and maps each one to a card from its title, header
     * URL and URL; an empty list still yields an ArticlesLoaded with no cards.
     */
    private static HelpUiState.ArticlesSection.ArticleState.ArticlesLoaded toCarouselItems(
            TroubleshootingSection.Loaded state) {
        List<TroubleshootingCardViewModel> cards =
                new ArrayList<>(state.articles.size());
        for (TroubleshootingArticle article : state.articles)
            cards.add(new TroubleshootingCardViewModel(article.title, article.headerUrl,
                    article.url));
        return new HelpUiState.ArticlesSection.ArticleState.ArticlesLoaded(cards);
    }

    /**
     * Same rule as the carousel, keyed on helpSection and tipsTask: forced bypasses the
     * null-section check but not the running-task check.
     */
    private void loadTips(boolean forced) {
        if ((this.state.helpSection == null || forced) && this.tipsTask == null) {
            this.tipsTask = new TipsLoadTask(this, this.tipsSource);
            this.tipsTask.executeInParallel();
        }
    }

    private void cancelTipsLoad() {
        if (this.tipsTask != null) {
            this.tipsTask.cancel(true);
            this.tipsTask = null;
        }
    }

    /**
     * One TipViewModel per DeviceTip, in order; the list is sized up front from the tip count.
     */
    private static HelpUiState.HelpSection.TipsSection.TipsLoaded toTipItems(TipsSection.Loaded state) {
        List<TipViewModel> cards = new ArrayList<>(state.tips.size());
        for (DeviceTip tip : state.tips)
            cards.add(new TipViewModel(tip));
        return new HelpUiState.HelpSection.TipsSection.TipsLoaded(cards);
    }

    /**
     * The observer getters that follow pair each HelpView event stream with its own observer
     * class, created on first call and cached in the matching field.
     */
    @Override
    public final Observer<Void> backClicks() {
        if (this.tabSelectedObserver == null)
            this.tabSelectedObserver = new TabSelectedObserver();
        return this.tabSelectedObserver;
    }

    @Override
    public final Observer<Void> retryClicks() {
        if (this.chatStartedObserver == null)
            this.chatStartedObserver = new ChatStartedObserver();
        return this.chatStartedObserver;
    }

    @Override
    public final Observer<Void> contactSupportClicks() {
        if (this.seeMoreArticlesObserver == null)
            this.seeMoreArticlesObserver = new SeeMoreArticlesObserver();
        return this.seeMoreArticlesObserver;
    }

    @Override
    public final Observer<TroubleshootingArticle> troubleshootingArticleClicks() {
        if (this.articleTapObserver == null)
            this.articleTapObserver = new ArticleTapObserver();
        return this.articleTapObserver;
    }

    @Override
    public final Observer<Void> viewAllTipsClicks() {
        if (this.seeMoreTipsObserver == null)
            this.seeMoreTipsObserver = new SeeMoreTipsObserver();
        return this.seeMoreTipsObserver;
    }

    @Override
    public final Observer<DeviceTip> deviceTipClicks() {
        if (this.tipTapObserver == null)
            this.tipTapObserver = new TipTapObserver();
        return this.tipTapObserver;
    }

    @Override
    public final Observer<Void> faqClicks() {
        if (this.pullRefreshObserver == null)
            this.pullRefreshObserver = new PullRefreshObserver();
        return this.pullRefreshObserver;
    }

    @Override
    public final Observer<Void> closeClicks() {
        if (this.searchTapObserver == null)
            this.searchTapObserver = new SearchTapObserver();
        return this.searchTapObserver;
    }

    /**
     * Loads the escalation section off the presenter and writes it into escalationState; the weak
     * reference means the task never keeps the presenter alive, and every callback does nothing
     * once it has been collected.
     */
    private static final class HelpContentLoadTask extends ParallelAsyncTask<Void, Void, EscalationSection> {
        private WeakReference<HelpPresenter> presenterRef;
        private EscalationProvider provider;

        private HelpContentLoadTask(HelpPresenter presenter, EscalationProvider provider) {
            this.presenterRef = new WeakReference<>(presenter);
            this.provider = provider;
        }

        @Override
        protected final void onPreExecute() {
            HelpPresenter presenter = this.presenterRef.get();
            if (presenter != null) {
                // A task that has not been cancelled yet picks Disabled here, which matches
                // neither branch below, so no state is published; only a task already cancelled at
                // this point clears the escalation.
                EscalationSection helpSection = this.isCancelled() ? EscalationSection.Hidden.INSTANCE :
                        EscalationSection.Disabled.INSTANCE;

                HelpUiState alterState = null;
                // Escalation updates are applied only while the tab is visible, so a hidden tab
                // keeps its previous escalation state.
                if (!presenter.state.visible)
                    return;

                if (helpSection instanceof EscalationSection.Shown)
                    alterState = new HelpUiState(true,
                            ((EscalationSection.Shown) helpSection).escalation,
                            presenter.state.articlesSection, presenter.state.helpSection,
                            presenter.state.articlesVisible, presenter.state.tipsVisible);
                else if (helpSection instanceof EscalationSection.Hidden)
                    alterState = new HelpUiState(true, null, presenter.state.articlesSection,
                            presenter.state.helpSection, presenter.state.articlesVisible,
                            presenter.state.tipsVisible);

                if (alterState != null) {
                    presenter.state = alterState;
                    presenter.publish(presenter.state);
                }
            }
        }

        /**
         * Shown replaces escalationState with its escalation, Hidden clears it to null, and any
         * other kind, such as Disabled, leaves the state as it is.
         */
        @Override
        protected final void onPostExecute(EscalationSection helpSection) {
            HelpPresenter presenter = this.presenterRef.get();
            if (presenter != null) {
                HelpUiState alterState = null;
                // A result that arrives after cancellation is treated as Hidden, so a stale
                // escalation is never shown.
                if (this.isCancelled())
                    helpSection = EscalationSection.Hidden.INSTANCE;

                if (presenter.state.visible) {
                    if (helpSection instanceof EscalationSection.Shown)
                        alterState = new HelpUiState(true,
                                ((EscalationSection.Shown) helpSection).escalation,
                                presenter.state.articlesSection, presenter.state.helpSection,
                                presenter.state.articlesVisible, presenter.state.tipsVisible);
                    else if (helpSection instanceof EscalationSection.Hidden)
                        alterState = new HelpUiState(true, null, presenter.state.articlesSection,
                                presenter.state.helpSection, presenter.state.articlesVisible,
                                presenter.state.tipsVisible);
                }

                if (alterState != null) {
                    presenter.state = alterState;
                    presenter.publish(presenter.state);
                }
                // Cleared whether or not the state changed, so the next startHelpContentLoad can
                // run.
                presenter.helpContentTask = null;
            }
        }

        /**
         * Runs the same update as onPostExecute with the result forced to Hidden: when visible,
         * the escalation is cleared and published, and the task field is always reset.
         */
        @Override
        protected final void onCancelled(EscalationSection helpSection) {
            HelpPresenter presenter = this.presenterRef.get();
            if (presenter != null) {
                HelpUiState alterState = null;
                // A cancelled load always hides the section, whatever it produced
                helpSection = EscalationSection.Hidden.INSTANCE;

                if (presenter.state.visible) {
                    if (helpSection instanceof EscalationSection.Shown)
                        alterState = new HelpUiState(true,
                                ((EscalationSection.Shown) helpSection).escalation,
                                presenter.state.articlesSection, presenter.state.helpSection,
                                presenter.state.articlesVisible, presenter.state.tipsVisible);
                    else if (helpSection instanceof EscalationSection.Hidden)
                        alterState = new HelpUiState(true, null, presenter.state.articlesSection,
                                presenter.state.helpSection, presenter.state.articlesVisible,
                                presenter.state.tipsVisible);
                }

                if (alterState != null) {
                    presenter.state = alterState;
                    presenter.publish(presenter.state);
                }
                presenter.helpContentTask = null;
            }
        }

        /**
         * Checks cancellation before and after the provider call, so a cancel during the fetch
         * still yields Hidden instead of the fetched section.
         */
        @Override
        protected final EscalationSection doInBackground(Void... parameters) {
            if (this.isCancelled())
                return EscalationSection.Hidden.INSTANCE;

            EscalationSection helpSection = this.provider.getEscalation();

            if (this.isCancelled())
                return EscalationSection.Hidden.INSTANCE;

            return helpSection;
        }
    }

    /**
     * Loads troubleshooting articles and maps each TroubleshootingSection kind onto the articles
     * part of the state; it shares the weak-reference and task-field handling of the escalation
     * task.
     */
    private static final class CarouselLoadTask extends ParallelAsyncTask<Void, Void, TroubleshootingSection> {
        private WeakReference<HelpPresenter> presenterRef;
        private TroubleshootingProvider provider;

        private CarouselLoadTask(HelpPresenter presenter, TroubleshootingProvider provider) {
            this.presenterRef = new WeakReference<>(presenter);
            this.provider = provider;
        }

        @Override
        protected final void onPreExecute() {
            HelpPresenter presenter = this.presenterRef.get();
            if (presenter != null) {
                // Before a cancellation this picks Idle, which the branches below turn into
                // ArticlesFailed, so articlesSection is non-null from the start of the load
                // onward.
                TroubleshootingSection carouselSection = this.isCancelled() ?
                        TroubleshootingSection.Hidden.INSTANCE :
                        TroubleshootingSection.Idle.INSTANCE;

                HelpUiState alterState = null;

                // These three kinds update the state whether or not the tab is visible, keeping
                // the current visible flag.
                if (carouselSection instanceof TroubleshootingSection.Hidden)
                    alterState = new HelpUiState(presenter.state.visible,
                            presenter.state.escalationState, null, presenter.state.helpSection,
                            presenter.state.articlesVisible, presenter.state.tipsVisible);
                else if (carouselSection instanceof TroubleshootingSection.Failed)
                    alterState = new HelpUiState(presenter.state.visible,
                            presenter.state.escalationState,
                            HelpUiState.ArticlesSection.ArticlesEmpty.INSTANCE,
                            presenter.state.helpSection,
                            presenter.state.articlesVisible, presenter.state.tipsVisible);
                else if (carouselSection instanceof TroubleshootingSection.Idle)
                    alterState = new HelpUiState(presenter.state.visible,
                            presenter.state.escalationState,
                            HelpUiState.ArticlesSection.ArticleState.ArticlesFailed.INSTANCE,
                            presenter.state.helpSection,
                            presenter.state.articlesVisible, presenter.state.tipsVisible);

                if (presenter.state.visible) {
                    if (carouselSection instanceof TroubleshootingSection.Empty)
                        alterState = new HelpUiState(true, presenter.state.escalationState,
                                HelpUiState.ArticlesSection.ArticleState.ArticlesHidden.INSTANCE,
                                presenter.state.helpSection,
                                presenter.state.articlesVisible, presenter.state.tipsVisible);
                    else if (carouselSection instanceof TroubleshootingSection.Loaded)
                        alterState = new HelpUiState(true, presenter.state.escalationState,
                                toCarouselItems((TroubleshootingSection.Loaded) carouselSection),
                                presenter.state.helpSection,
                                presenter.state.articlesVisible, presenter.state.tipsVisible);
                }

                if (alterState != null) {
                    presenter.state = alterState;
                    presenter.publish(presenter.state);
                }
            }
        }

        /**
         * Mapping: Hidden sets articlesSection to null, Failed sets ArticlesEmpty, Idle sets
         * ArticlesFailed, and, only while visible, Empty sets ArticlesHidden and Loaded sets the
         * mapped cards; an Empty or Loaded result while hidden is dropped.
         */
        @Override
        protected final void onPostExecute(TroubleshootingSection carouselSection) {
            HelpPresenter presenter = this.presenterRef.get();
            if (presenter != null) {
                HelpUiState alterState = null;
                // A late result from a cancelled load becomes Hidden, which nulls the section so
                // the next non-forced loadCarousel will fetch again.
                if (this.isCancelled())
                    carouselSection = TroubleshootingSection.Hidden.INSTANCE;

                if (carouselSection instanceof TroubleshootingSection.Hidden)
                    alterState = new HelpUiState(presenter.state.visible,
                            presenter.state.escalationState, null, presenter.state.helpSection,
                            presenter.state.articlesVisible, presenter.state.tipsVisible);
                else if (carouselSection instanceof TroubleshootingSection.Failed)
                    alterState = new HelpUiState(presenter.state.visible,
                            presenter.state.escalationState,
                            HelpUiState.ArticlesSection.ArticlesEmpty.INSTANCE,
                            presenter.state.helpSection,
                            presenter.state.articlesVisible, presenter.state.tipsVisible);
                else if (carouselSection instanceof TroubleshootingSection.Idle)
                    alterState = new HelpUiState(presenter.state.visible,
                            presenter.state.escalationState,
                            HelpUiState.ArticlesSection.ArticleState.ArticlesFailed.INSTANCE,
                            presenter.state.helpSection,
                            presenter.state.articlesVisible, presenter.state.tipsVisible);
                else if (presenter.state.visible) {
                    // Reached only while visible and for kinds other than Hidden, Failed and Idle;
                    // for example, a Loaded section with three articles becomes ArticlesLoaded
                    // with three cards.
                    if (carouselSection instanceof TroubleshootingSection.Empty)
                        alterState = new HelpUiState(true, presenter.state.escalationState,
                                HelpUiState.ArticlesSection.ArticleState.ArticlesHidden.INSTANCE,
                                presenter.state.helpSection,
                                presenter.state.articlesVisible, presenter.state.tipsVisible);
                    else if (carouselSection instanceof TroubleshootingSection.Loaded)
                        alterState = new HelpUiState(true, presenter.state.escalationState,
                                toCarouselItems((TroubleshootingSection.Loaded)carouselSection),
                                presenter.state.helpSection,
                                presenter.state.articlesVisible, presenter.state.tipsVisible);
                }
                if (alterState != null) {
                    presenter.state = alterState;
                    presenter.publish(presenter.state);
                }
                // Reset on every completion so later loadCarousel calls are not blocked.
                presenter.carouselTask = null;
            }
        }

        /**
         * Always clears articlesSection to null, keeping the visible flag, and frees the task
         * slot, whatever the background step returned.
         */
        @Override
        protected final void onCancelled(TroubleshootingSection carouselSection) {
            HelpPresenter presenter = this.presenterRef.get();
            if (presenter != null) {
                HelpUiState alterState = null;
                // A cancelled load always hides the section, whatever it produced
                carouselSection = TroubleshootingSection.Hidden.INSTANCE;
                if (carouselSection instanceof TroubleshootingSection.Hidden)
                    alterState = new HelpUiState(presenter.state.visible,
                            presenter.state.escalationState, null, presenter.state.helpSection,
                            presenter.state.articlesVisible, presenter.state.tipsVisible);

                if (alterState != null) {
                    presenter.state = alterState;
                    presenter.publish(presenter.state);
                }
                presenter.carouselTask = null;
            }
        }

        /**
         * Order of results: cancelled before start gives Hidden, feature disabled gives Failed
         * (shown as ArticlesEmpty), otherwise the provider's section, unless cancellation happened
         * during the fetch.
         */
        @Override
        protected final TroubleshootingSection doInBackground(Void... parameters) {
            if (this.isCancelled())
                return TroubleshootingSection.Hidden.INSTANCE;

            // Cancellation is checked again right after this call, so a cancel that arrives during
            // it returns Hidden before the articles are fetched.
            boolean troubleshootingEnabled = this.provider.isTroubleshootingEnabled();
            if(this.isCancelled())
                return TroubleshootingSection.Hidden.INSTANCE;

            // A disabled feature returns Failed without calling getArticles.
            if(!troubleshootingEnabled)
                return TroubleshootingSection.Failed.INSTANCE;

            TroubleshootingSection carouselSection = this.provider.getArticles();

            if (this.isCancelled())
                return TroubleshootingSection.Hidden.INSTANCE;

            return carouselSection;
        }
    }

    /**
     * Loads device tips into the helpSection part of the state; it follows the same callback
     * pattern as the carousel task, with tips-specific section types and presentation tracking.
     */
    private static final class TipsLoadTask extends ParallelAsyncTask<Void, Void, TipsSection> {
        private WeakReference<HelpPresenter> presenterRef;
        private TipsProvider provider;

        private TipsLoadTask(HelpPresenter presenter, TipsProvider provider) {
            this.presenterRef = new WeakReference<>(presenter);
            this.provider = provider;
        }

        @Override
        protected final void onPreExecute() {
            HelpPresenter presenter = this.presenterRef.get();
            if (presenter != null) {
                // Before cancellation this is Idle, so the help section becomes TipsFailed while
                // the load runs.
                TipsSection tipsSection = this.isCancelled() ? TipsSection.Hidden.INSTANCE :
                        TipsSection.Idle.INSTANCE;
                HelpUiState alterState = null;
                if (tipsSection instanceof TipsSection.Hidden)
                    alterState = new HelpUiState(presenter.state.visible,
                            presenter.state.escalationState, presenter.state.articlesSection, null,
                            presenter.state.articlesVisible, presenter.state.tipsVisible);
                else if (tipsSection instanceof TipsSection.Failed)
                    alterState = new HelpUiState(presenter.state.visible,
                            presenter.state.escalationState, presenter.state.articlesSection,
                            HelpUiState.HelpSection.HiddenSection.INSTANCE,
                            presenter.state.articlesVisible, presenter.state.tipsVisible);
                else if (tipsSection instanceof TipsSection.Idle)
                    alterState = new HelpUiState(presenter.state.visible,
                            presenter.state.escalationState, presenter.state.articlesSection,
                            HelpUiState.HelpSection.TipsSection.TipsFailed.INSTANCE,
                            presenter.state.articlesVisible, presenter.state.tipsVisible);

                if (presenter.state.visible) {
                    if (tipsSection instanceof TipsSection.Empty)
                        alterState = new HelpUiState(true, presenter.state.escalationState,
                                presenter.state.articlesSection,
                                HelpUiState.HelpSection.TipsSection.TipsHidden.INSTANCE,
                                presenter.state.articlesVisible, presenter.state.tipsVisible);
                    else if (tipsSection instanceof TipsSection.Loaded) {
                        // Records the presentation before building the view models; this only
                        // happens when loaded tips are about to be published to a visible tab.
                        presenter.tipsTracker.markPresented();
                        alterState = new HelpUiState(true, presenter.state.escalationState,
                                presenter.state.articlesSection,
                                toTipItems((TipsSection.Loaded) tipsSection),
                                presenter.state.articlesVisible, presenter.state.tipsVisible);
                    }
                }

                if (alterState != null) {
                    presenter.state = alterState;
                    presenter.publish(presenter.state);
                }
            }
        }

        /**
         * Mapping: Hidden sets helpSection to null, Failed sets HiddenSection, Idle sets
         * TipsFailed, and, only when visible, Empty sets TipsHidden and Loaded sets the tip view
         * models after marking them presented.
         */
        @Override
        protected final void onPostExecute(TipsSection tipsSection) {
            HelpPresenter presenter = this.presenterRef.get();
            if (presenter != null) {
                HelpUiState alterState = null;
                if (this.isCancelled())
                    tipsSection = TipsSection.Hidden.INSTANCE;

                // These branches don't depend on visibility; the visible block below can only
                // replace them for Empty or Loaded, which are separate kinds, so at most one
                // mapping applies.
                if (tipsSection instanceof TipsSection.Hidden)
                    alterState = new HelpUiState(presenter.state.visible,
                            presenter.state.escalationState, presenter.state.articlesSection, null,
                            presenter.state.articlesVisible, presenter.state.tipsVisible);
                else if (tipsSection instanceof TipsSection.Failed)
                    alterState = new HelpUiState(presenter.state.visible,
                            presenter.state.escalationState, presenter.state.articlesSection,
                            HelpUiState.HelpSection.HiddenSection.INSTANCE,
                            presenter.state.articlesVisible, presenter.state.tipsVisible);
                else if (tipsSection instanceof TipsSection.Idle)
                    alterState = new HelpUiState(presenter.state.visible,
                            presenter.state.escalationState, presenter.state.articlesSection,
                            HelpUiState.HelpSection.TipsSection.TipsFailed.INSTANCE,
                            presenter.state.articlesVisible, presenter.state.tipsVisible);

                if (presenter.state.visible) {
                    if (tipsSection instanceof TipsSection.Empty)
                        alterState = new HelpUiState(true, presenter.state.escalationState,
                                presenter.state.articlesSection,
                                HelpUiState.HelpSection.TipsSection.TipsHidden.INSTANCE,
                                presenter.state.articlesVisible,
                                presenter.state.tipsVisible);
                    else if (tipsSection instanceof TipsSection.Loaded) {
                        // For a hidden tab a Loaded result is dropped and markPresented is not
                        // called, so tips only count as presented when they reach a visible
                        // screen.
                        presenter.tipsTracker.markPresented();
                        alterState = new HelpUiState(true, presenter.state.escalationState,
                                presenter.state.articlesSection,
                                toTipItems((TipsSection.Loaded) tipsSection),
                                presenter.state.articlesVisible, presenter.state.tipsVisible);
                    }
                }

                if (alterState != null) {
                    presenter.state = alterState;
                    presenter.publish(presenter.state);
                }
                // Always cleared here, so the tipsTask guard in loadTips is released.
                presenter.tipsTask = null;
            }
        }

        /**
         * Forces the result to Hidden, which nulls helpSection whether or not the tab is visible,
         * then frees the task slot.
         */
        @Override
        protected final void onCancelled(TipsSection tipsSection) {
            HelpPresenter presenter = this.presenterRef.get();
            if (presenter != null) {
                HelpUiState alterState = null;
                // A cancelled load always hides the section, whatever it produced
                tipsSection = TipsSection.Hidden.INSTANCE;

                if (tipsSection instanceof TipsSection.Hidden)
                    alterState = new HelpUiState(presenter.state.visible,
                            presenter.state.escalationState, presenter.state.articlesSection, null,
                            presenter.state.articlesVisible, presenter.state.tipsVisible);

                if (alterState != null) {
                    presenter.state = alterState;
                    presenter.publish(presenter.state);
                }
                presenter.tipsTask = null;
            }
        }

        /**
         * Same staged checks as the carousel load: Hidden on cancellation before or after the
         * enabled check, Failed when tips are disabled, else the provider's tips unless cancelled
         * during getTips.
         */
        @Override
        protected final TipsSection doInBackground(Void... params) {
            if (this.isCancelled())
                return TipsSection.Hidden.INSTANCE;

            boolean tipsEnabled = this.provider.isTipsEnabled();
            if (this.isCancelled())
                return TipsSection.Hidden.INSTANCE;

            // Failed here is later shown as HiddenSection, which the tip observers treat as having
            // nothing to open.
            if (!tipsEnabled)
                return TipsSection.Failed.INSTANCE;

            TipsSection tipsSection = this.provider.getTips();

            if (this.isCancelled())
                return TipsSection.Hidden.INSTANCE;

            return tipsSection;
        }
    }

    /**
     * Runs the diagnostic upload and records its outcome only through the articlesVisible and
     * tipsVisible flags; it is started from the tab and chat observers and is not cancelled by
     * detach or by a hidden selection.
     */
    private static final class DiagnosticLoadTask extends ParallelAsyncTask<Void, Void, UploadResult> {
        private WeakReference<HelpPresenter> presenterRef;
        private UploadStep uploadStep;

        private DiagnosticLoadTask(HelpPresenter presenter, UploadStep uploadStep) {
            this.presenterRef = new WeakReference<>(presenter);
            this.uploadStep = uploadStep;
        }

        @Override
        protected final void onPreExecute() {
            HelpPresenter presenter = this.presenterRef.get();
            if (presenter != null) {
                // Before cancellation this is DeferredResult, which sets articlesVisible false and
                // tipsVisible true, so the start gate in the observers stays closed while the
                // upload runs.
                UploadResult diagnosticSection = this.isCancelled() ? UploadResult.PendingResult.INSTANCE :
                        UploadResult.DeferredResult.INSTANCE;
                HelpUiState alterState = null;
                if (diagnosticSection instanceof UploadResult.FailureResult)
                    alterState = new HelpUiState(true, presenter.state.escalationState,
                            presenter.state.articlesSection, presenter.state.helpSection, false,
                            false);
                else if (diagnosticSection instanceof UploadResult.PendingResult) {
                    alterState = new HelpUiState(true, presenter.state.escalationState,
                            presenter.state.articlesSection, presenter.state.helpSection, false,
                            false);
                }
                else if (diagnosticSection instanceof UploadResult.RetryResult)
                    alterState = new HelpUiState(true, presenter.state.escalationState,
                            presenter.state.articlesSection, presenter.state.helpSection, false,
                            false);
                else if (diagnosticSection instanceof UploadResult.DeferredResult)
                    alterState = new HelpUiState(true, presenter.state.escalationState,
                            presenter.state.articlesSection, presenter.state.helpSection, false, true);
                else if (diagnosticSection instanceof UploadResult.SuccessResult)
                    alterState = new HelpUiState(true, presenter.state.escalationState,
                            presenter.state.articlesSection, presenter.state.helpSection, false,
                            false);
                else if (diagnosticSection instanceof UploadResult.CancelledResult)
                    alterState = new HelpUiState(true, presenter.state.escalationState,
                            presenter.state.articlesSection, presenter.state.helpSection, true,
                            false);


                if (alterState != null) {
                    presenter.state = alterState;
                    presenter.publish(presenter.state);
                }
            }
        }

        /**
         * Flag outcomes: CancelledResult gives articlesVisible true and tipsVisible false, the
         * pair that reopens the start gate; DeferredResult gives false and true; Failure, Pending,
         * Retry and Success give false and false; each branch also sets visible to true.
         */
        @Override
        protected final void onPostExecute(UploadResult diagnosticSection) {
            HelpPresenter presenter = this.presenterRef.get();
            if (presenter != null) {
                HelpUiState alterState = null;

                // A result that arrives after cancellation is recorded as PendingResult, giving
                // false and false.
                if (this.isCancelled())
                    diagnosticSection = UploadResult.PendingResult.INSTANCE;

                if (diagnosticSection instanceof UploadResult.FailureResult)
                    alterState = new HelpUiState(true, presenter.state.escalationState,
                            presenter.state.articlesSection, presenter.state.helpSection, false,
                            false);
                else if (diagnosticSection instanceof UploadResult.PendingResult)
                    alterState = new HelpUiState(true, presenter.state.escalationState,
                            presenter.state.articlesSection, presenter.state.helpSection, false,
                            false);
                else if (diagnosticSection instanceof UploadResult.RetryResult)
                    alterState = new HelpUiState(true, presenter.state.escalationState,
                            presenter.state.articlesSection, presenter.state.helpSection, false,
                            false);
                else if (diagnosticSection instanceof UploadResult.DeferredResult)
                    alterState = new HelpUiState(true, presenter.state.escalationState,
                            presenter.state.articlesSection, presenter.state.helpSection, false,
                            true);
                else if (diagnosticSection instanceof UploadResult.SuccessResult)
                    alterState = new HelpUiState(true, presenter.state.escalationState,
                            presenter.state.articlesSection, presenter.state.helpSection, false,
                            false);
                else if (diagnosticSection instanceof UploadResult.CancelledResult)
                    alterState = new HelpUiState(true, presenter.state.escalationState,
                            presenter.state.articlesSection, presenter.state.helpSection, true,
                            false);

                if (alterState != null) {
                    presenter.state = alterState;
                    presenter.publish(presenter.state);
                }
                // Cleared on completion; together with the flag pair it decides whether a later
                // tap may start another upload.
                presenter.diagnosticTask = null;
            }
        }

        /**
         * Publishes the Pending flags (both false), frees the task slot, and then starts a support
         * call from "help_tab".
         */
        @Override
        protected final void onCancelled(UploadResult diagnosticSection) {
            HelpPresenter presenter = this.presenterRef.get();
            if (presenter != null) {
                HelpUiState alterState = null;
                // A cancelled upload is always reported as pending, whatever it produced
                diagnosticSection = UploadResult.PendingResult.INSTANCE;
                if (diagnosticSection instanceof UploadResult.PendingResult) {
                    alterState = new HelpUiState(true, presenter.state.escalationState,
                            presenter.state.articlesSection, presenter.state.helpSection, false,
                            false);
                }


                if (alterState != null) {
                    presenter.state = alterState;
                    presenter.publish(presenter.state);
                }
                presenter.diagnosticTask = null;
                presenter.escalationTracker.startCall("help_tab");
            }
        }

        /**
         * Cancellation before start yields Pending; shouldUpload false yields RetryResult without
         * uploading; otherwise the upload result is returned unless a cancel arrived during it.
         */
        @Override
        protected final UploadResult doInBackground(Void... params) {
            if (this.isCancelled())
                return UploadResult.PendingResult.INSTANCE;

            boolean canUpload = this.uploadStep.shouldUpload();
            if (!canUpload)
                return UploadResult.RetryResult.INSTANCE;

            UploadResult diagnosticSection = this.uploadStep.upload();

            if (this.isCancelled())
                return UploadResult.PendingResult.INSTANCE;

            return diagnosticSection;
        }
    }

    /**
     * Bound to faqClicks; ignored while hidden, otherwise logs the refresh and restarts all three
     * loads, forcing carousel and tips even if their sections are already loaded.
     */
    private final class PullRefreshObserver extends Observer<Void> {
        @Override
        protected final void onValue(Void payload) {
            if (!HelpPresenter.this.state.visible)
                return;

            HelpPresenter.this.analytics.track(new Analytic.Builder()
                    .withEvent(Analytic.Event.PULLED_TO_REFRESH)
                    .withProperty(Analytic.Property.FROM, "tab")
                    .withProperty(Analytic.Property.NAME, "help")
                    .build());
            // The escalation load has no forced mode, so a refresh during a running escalation
            // load adds nothing there.
            HelpPresenter.this.startHelpContentLoad();
            HelpPresenter.this.loadCarousel(true);
            HelpPresenter.this.loadTips(true);
        }
    }

    /**
     * Bound to closeClicks; while visible, logs the search tap and opens search through the
     * navigator.
     */
    private final class SearchTapObserver extends Observer<Void> {
        @Override
        protected final void onValue(Void payload) {
            if (!HelpPresenter.this.state.visible)
                return;

            HelpPresenter.this.analytics.track(new Analytic.Builder()
                    .withEvent(Analytic.Event.SEARCH_BAR_TAPPED)
                    .build());
            HelpPresenter.this.navigator.openSearch();
        }
    }

    /**
     * Bound to backClicks; acts only on a visible tab whose escalation state is an Unscheduled
     * availability with the diagnostic flag set.
     */
    private final class TabSelectedObserver extends Observer<Void> {
        @Override
        protected final void onValue(Void payload) {
            if (!HelpPresenter.this.state.visible)
                return;

            if (!(HelpPresenter.this.state.escalationState instanceof EscalationState.Availability.Unscheduled))
                return;

            // The call is started before the upload gate is checked, so a tap starts a call even
            // when no upload is started.
            if (((EscalationState.Availability) HelpPresenter.this.state.escalationState).diagnostic) {
                HelpPresenter.this.escalationTracker.startCall("help_tab");

                // Start the diagnostic upload once, unless one is already running
                if (HelpPresenter.this.state.tipsVisible == false &&
                        HelpPresenter.this.state.articlesVisible == true &&
                        HelpPresenter.this.diagnosticTask == null) {
                    // Starts only when tipsVisible is false, articlesVisible is true and no task
                    // is running; INITIAL_STATE and a CancelledResult satisfy this, while the
                    // other upload outcomes do not.
                    HelpPresenter.this.diagnosticTask = new DiagnosticLoadTask(HelpPresenter.this,
                            HelpPresenter.this.diagnosticSource);
                    HelpPresenter.this.diagnosticTask.executeInParallel();
                }
            }
        }
    }

    /**
     * Bound to retryClicks; for a visible tab with an Unscheduled availability that allows chat,
     * it may start the diagnostic upload, then logs the chat start and calls disconnect on the
     * chat helper.
     */
    private final class ChatStartedObserver extends Observer<Void> {
        @Override
        protected final void onValue(Void payload) {
            if (!HelpPresenter.this.state.visible)
                return;

            if (!(HelpPresenter.this.state.escalationState instanceof EscalationState.Availability.Unscheduled))
                return;

            // The upload gate below is the same one the tab-selected observer uses, so the two
            // paths never run two uploads at once.
            if (((EscalationState.Availability) HelpPresenter.this.state.escalationState).chat) {

                // Start the diagnostic upload once, unless one is already running
                if (HelpPresenter.this.state.tipsVisible == false &&
                        HelpPresenter.this.state.articlesVisible == true &&
                        HelpPresenter.this.diagnosticTask == null) {
                    HelpPresenter.this.diagnosticTask = new DiagnosticLoadTask(HelpPresenter.this,
                            HelpPresenter.this.diagnosticSource);
                    HelpPresenter.this.diagnosticTask.executeInParallel();
                }

                HelpPresenter.this.analytics.track(new Analytic.Builder()
                        .withEvent(Analytic.Event.CHAT_STARTED)
                        .build());
                HelpPresenter.this.chatLauncher.disconnect();
            }
        }

    }

    /**
     * Bound to contactSupportClicks; opens the troubleshooting list only if the articles section
     * exists and is not ArticlesEmpty, the state a disabled troubleshooting feature produces.
     */
    private final class SeeMoreArticlesObserver extends Observer<Void> {
        @Override
        protected final void onValue(Void payload) {
            if (!HelpPresenter.this.state.visible)
                return;

            if (HelpPresenter.this.state.articlesSection == null ||
                    HelpPresenter.this.state.articlesSection instanceof HelpUiState.ArticlesSection.ArticlesEmpty)
                return;

            HelpPresenter.this.analytics.track(new Analytic.Builder()
                    .withEvent(Analytic.Event.SEE_MORE_TAPPED)
                    .withProperty(Analytic.Property.SECTION, "help article")
                    .build());
            HelpPresenter.this.navigator.openTroubleshooting();
        }
    }

    /**
     * Applies the same visibility and articles-section checks as the see-more observer, then logs
     * the tapped article's title and opens its URL.
     */
    private final class ArticleTapObserver extends Observer<TroubleshootingArticle> {
        @Override
        protected final void onValue(TroubleshootingArticle payload) {
            if (!HelpPresenter.this.state.visible)
                return;

            if (HelpPresenter.this.state.articlesSection == null ||
                    HelpPresenter.this.state.articlesSection instanceof HelpUiState.ArticlesSection.ArticlesEmpty)
                return;

            HelpPresenter.this.analytics.track(new Analytic.Builder()
                    .withEvent(Analytic.Event.TROUBLESHOOTING_ARTICLE_TAPPED)
                    .withProperty(Analytic.Property.FROM, "tab")
                    .withProperty(Analytic.Property.NAME, "help")
                    .withProperty(Analytic.Property.ARTICLE_TITLE, payload.title)
                    .build());
            HelpPresenter.this.navigator.openArticle(payload.url);
        }
    }

    /**
     * Bound to viewAllTipsClicks; opens the tip categories unless helpSection is null or
     * HiddenSection, the state a disabled tips feature produces.
     */
    private final class SeeMoreTipsObserver extends Observer<Void> {
        @Override
        protected final void onValue(Void payload) {
            if (!HelpPresenter.this.state.visible)
                return;

            if (HelpPresenter.this.state.helpSection == null ||
                    HelpPresenter.this.state.helpSection instanceof HelpUiState.HelpSection.HiddenSection)
                return;

            HelpPresenter.this.analytics.track(new Analytic.Builder()
                    .withEvent(Analytic.Event.SEE_MORE_TAPPED)
                    .withProperty(Analytic.Property.SECTION, "tips")
                    .build());
            HelpPresenter.this.navigator.openTipCategories();
        }
    }

    /**
     * Applies the same helpSection checks as the see-more observer, then logs the tip's id and
     * opens that tip.
     */
    private final class TipTapObserver extends Observer<DeviceTip> {
        @Override
        protected final void onValue(DeviceTip tip) {
            if (!HelpPresenter.this.state.visible)
                return;

            if (HelpPresenter.this.state.helpSection == null ||
                    HelpPresenter.this.state.helpSection instanceof HelpUiState.HelpSection.HiddenSection)
                return;

            HelpPresenter.this.analytics.track(new Analytic.Builder()
                    .withEvent(Analytic.Event.TIP_TAPPED)
                    .withProperty(Analytic.Property.FROM, "tab")
                    .withProperty(Analytic.Property.NAME, "help")
                    .withProperty(Analytic.Property.TIP_ID, tip.tipId)
                    .build());
            HelpPresenter.this.navigator.openTip(tip);
        }
    }

    /**
     * Repeats the visibility half of attach on every selection change without re-sending the old
     * state first; the payload itself is ignored and the selection is read again from the
     * provider.
     */
    private final class ModeChangeObserver extends Observer<HomeSection> {
        @Override
        protected final void onValue(HomeSection payload) {
            boolean isVisible =
                    HelpPresenter.this.modeProvider.getSelected() == HomeSection.HELP;
            HelpPresenter.this.state = new HelpUiState(isVisible, HelpPresenter.this.state.escalationState,
                    HelpPresenter.this.state.articlesSection, HelpPresenter.this.state.helpSection,
                    HelpPresenter.this.state.articlesVisible, HelpPresenter.this.state.tipsVisible);
            HelpPresenter.this.publish(HelpPresenter.this.state);
            // Switching away cancels the running loads, so a later switch back restarts only the
            // sections they left null, plus the escalation load.
            if (!isVisible) {
                HelpPresenter.this.tipsController.resume();
                HelpPresenter.this.cancelTipsLoad();
                HelpPresenter.this.cancelCarouselLoad();
                HelpPresenter.this.cancelHelpContentLoad();
                return;
            }

            // The visible state is published before the loads start, so task callbacks see visible
            // true and apply their results.
            HelpPresenter.this.tipsController.scheduleRecheck();
            HelpPresenter.this.tipsController.suppress();
            HelpPresenter.this.startHelpContentLoad();
            HelpPresenter.this.loadCarousel(false);
            HelpPresenter.this.loadTips(false);
        }
    }
}
