/*
 * Vertical Android layout for the home screen that inflates a toolbar and five navigation item
 * views, one per section. Each item's click handler sends its fixed HomeSection to every
 * registered navigation observer, and callers add or clear those observers through the interface
 * methods. NavigationState values reach the lazily created state observer, which shows only the
 * listed sections, highlights the active one and sets the toolbar title. Construction requires the
 * Context to be an AppCompatActivity, because the toolbar is installed as its support action bar.
 */
package com.garnenex.tmobile.home.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.garnenex.base.ui.control.NavigationItemView;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.Observer;
import com.garnenex.home.section.HomeSection;
import com.garnenex.tmobile.home.ui.state.NavigationState;
import com.garnenex.tmobile.home.ui.title.TitleProvider;
import com.garvimex.uscellular.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lint suppression covers the missing standard View constructors; this view needs a
 * TitleProvider, so it can only be built in code, not inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class TMobileHomeViewImpl extends LinearLayout implements TMobileHomeView {

    private Toolbar toolbar;
    private Map<HomeSection, NavigationItemView> navigationItemViews;
    /**
     * Supplies the toolbar title whenever the active section is not the first listed item.
     */
    private TitleProvider presenter;

    // Observers
    private Observer<NavigationState> stateObserver;
    /**
     * Null until the first addNavigationObserver call; the click handlers skip dispatch while it
     * is null.
     */
    private List<Observer<HomeSection>> navigationObservers;

    public TMobileHomeViewImpl(@NonNull Context context, TitleProvider presenter) {
        super(context);

        setOrientation(LinearLayout.VERTICAL);
        this.presenter = presenter;

        stateObserver = null;
        navigationObservers = null;
        // The layout must be inflated into this view before the findViewById calls below, or they
        // cannot find its children.
        inflate(context, R.layout.tmobile_home, this);
        // The toolbar becomes the activity's support action bar, so a context that is not an
        // AppCompatActivity makes the cast throw ClassCastException.
        toolbar = (Toolbar) findViewById(R.id.home_toolbar);
        ((AppCompatActivity) context).setSupportActionBar(toolbar);
        // Sized for every section, but only the five items wired below are stored, and they are
        // the only views StateObserver can show or hide.
        navigationItemViews = new HashMap<>(HomeSection.values().length);

        final NavigationItemView clickHelp = (NavigationItemView) findViewById(R.id.tmobile_home_navigation_help);
        clickHelp.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Taps made before any observer is registered are ignored.
                if (navigationObservers != null) {
                    for (Observer<HomeSection> oo : navigationObservers) {
                        oo.next(HomeSection.HELP);
                    }
                }
            }
        });
        // Storing the view by its section lets StateObserver toggle its visibility and highlight
        // it.
        navigationItemViews.put(HomeSection.HELP, clickHelp);

        final NavigationItemView clickProtection = (NavigationItemView) findViewById(R.id.tmobile_home_navigation_protection);
        clickProtection.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (navigationObservers != null) {
                    for (Observer<HomeSection> oo : navigationObservers) {
                        oo.next(HomeSection.PROTECTION);
                    }
                }
            }
        });
        navigationItemViews.put(HomeSection.PROTECTION, clickProtection);

        final NavigationItemView clickPolicy = (NavigationItemView) findViewById(R.id.tmobile_home_navigation_policy);
        clickPolicy.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (navigationObservers != null) {
                    for (Observer<HomeSection> oo : navigationObservers) {
                        oo.next(HomeSection.POLICY);
                    }
                }
            }
        });
        navigationItemViews.put(HomeSection.POLICY, clickPolicy);

        final NavigationItemView clickStartClaim = (NavigationItemView) findViewById(R.id.tmobile_home_navigation_start_claim);
        clickStartClaim.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (navigationObservers != null) {
                    for (Observer<HomeSection> oo : navigationObservers) {
                        oo.next(HomeSection.START_CLAIM);
                    }
                }
            }
        });
        navigationItemViews.put(HomeSection.START_CLAIM, clickStartClaim);

        final NavigationItemView clickOverflow = (NavigationItemView) findViewById(R.id.tmobile_home_navigation_overflow);
        clickOverflow.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (navigationObservers != null) {
                    for (Observer<HomeSection> oo : navigationObservers) {
                        oo.next(HomeSection.OVERFLOW);
                    }
                }
            }
        });
        navigationItemViews.put(HomeSection.OVERFLOW, clickOverflow);
    }

    @Override
    public final Observer<NavigationState> getStateObserver() {
        if (stateObserver == null) {
            stateObserver = new StateObserver();
        }
        return stateObserver;
    }

    @Override
    public final void addNavigationObserver(Observer<HomeSection> observer) {
        invalidateMenu();
        if (navigationObservers == null) {
            navigationObservers = new ArrayList<>();
        }
        // Duplicates are not checked, so an observer added twice receives each tap twice.
        navigationObservers.add(observer);
    }

    @Override
    public final void clearNavigationObservers() {
        // There is nothing to clear if no observer was ever added.
        if (navigationObservers == null) {
            return;
        }

        navigationObservers.clear();
    }

    private final class StateObserver extends Observer<NavigationState> {
        @Override
        protected final void onValue(NavigationState state) {
            // Set navigation item visibility and selection state
            for (Map.Entry<HomeSection, NavigationItemView> entry : navigationItemViews.entrySet()) {
                // Sections missing from state.items are set to GONE, so they take no layout space;
                // listed sections are shown and colored as active or inactive.
                if (state.items.contains(entry.getKey())) {
                    entry.getValue().setVisibility(VISIBLE);
                    entry.getValue().applyColorState(entry.getKey() == state.activeItem, Maybe.nothing());
                } else {
                    entry.getValue().setVisibility(GONE);
                }
            }

            toolbar.setLogo(R.drawable.actionbar_logo);
            // The first listed section shows the app name instead of a section title; e.g. with
            // items [HELP, POLICY], active HELP shows the app name and active POLICY shows the
            // provider's policy title. items.get(0) cannot fail, because NavigationState rejects
            // an empty list.
            if (state.activeItem == state.items.get(0)) {
                toolbar.setTitle(com.jalrorio.haslibjni.R.string.app_name);
            } else {
                toolbar.setTitle(presenter.getTitle(state.activeItem));
            }

            invalidateMenu();
        }
    }

    private void invalidateMenu() {
        final Context context = getContext();
        // Menu invalidation is skipped when the view's context is not an Activity.
        if (context != null && context instanceof Activity) {
            ((Activity) context).invalidateOptionsMenu();
        }
    }
}
