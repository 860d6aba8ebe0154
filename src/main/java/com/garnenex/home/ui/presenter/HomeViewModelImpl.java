/*
 * Keeps the current HomeViewState and rebuilds it whenever one of its three observers fires: a
 * section selection, an alert-count change or a section refresh. Each rebuild replaces the state
 * field and passes it to publish, which forwards it only while a view observer is attached. attach
 * replays the current state at once, so a view that attaches late still gets the latest state. The
 * badge count comes from the alerts API and appears only for the diagnostics section while another
 * section is selected.
 */
package com.garnenex.home.ui.presenter;

import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.Observer;
import com.garnenex.home.section.HomeSection;
import com.garnenex.home.section.SectionProvider;
import com.garnenex.home.ui.state.HomeViewState;
import com.garvimex.alerts.AlertsApi;

import java.util.ArrayList;
import java.util.List;

public final class HomeViewModelImpl
    implements HomeViewModel
{
    private final class SelectionObserver extends Observer
    {

        @Override
        protected final void onValue(Object obj)
        {
            HomeSection section = (HomeSection)obj;
            // A selection is ignored when it is already selected or is not among the sections from
            // getSections(false). Otherwise the provider is updated first, so the new state and
            // its badge are built around the new choice; selecting DIAGNOSTICS gives an empty
            // badge because computeAlertCount skips the selected section.
            if (section != sectionProvider.getSelected() && sectionProvider.getSections(false).contains(section))
            {
                sectionProvider.select(section);
                state = new HomeViewState(sectionProvider.getSections(false), section, computeAlertCount(sectionProvider.getSections(false), section));
                publish(state);
            }
        }

        private SelectionObserver()
        {
        }

    }

    private final class AlertCountObserver extends Observer
    {

        @Override
        protected final void onValue(Object obj)
        {
            synchronized (HomeViewModelImpl.lock)
            {
                // Categories and selection stay as they are; only the badge is recomputed from the
                // current alert list.
                state = new HomeViewState(state.categories, state.selectedCategory, computeAlertCount(state.categories, state.selectedCategory));
                publish(state);
                return;
            }
        }

        private AlertCountObserver()
        {
        }

    }

    private final class CategoriesRefreshObserver extends Observer
    {

        @Override
        protected final void onValue(Object obj)
        {
            // Sections and selection are fetched again, but the previous badge count is carried
            // over; if the selection has dropped out of the new list, HomeViewState falls back to
            // the first section.
            ArrayList<HomeSection> sections = sectionProvider.getSections(true);
            HomeSection homeSection = sectionProvider.getSelected();
            state = new HomeViewState(sections, homeSection, state.badgeCount);
            publish(state);
        }

        private CategoriesRefreshObserver()
        {
        }

    }


    private static final Object lock = new Object();
    private AlertsApi alertsApi;
    private Observer<Void> alertCountObserver;
    private Observer<Void> refreshObserver;
    private Observer<HomeSection> selectionObserver;
    private SectionProvider sectionProvider;
    private HomeViewState state;
    /**
     * Empty while no view is attached; state changes made meanwhile are still kept in state and
     * replayed by attach.
     */
    private Maybe<Observer<HomeViewState>> viewObserver;

    public HomeViewModelImpl(SectionProvider sectionProvider, AlertsApi alertsApi)
    {
        this.sectionProvider = sectionProvider;
        this.alertsApi = alertsApi;
        viewObserver = Maybe.nothing();
        selectionObserver = null;
        refreshObserver = null;
        alertCountObserver = null;
        state = new HomeViewState(sectionProvider.getSections(true), sectionProvider.getSelected(), computeAlertCount(sectionProvider.getSections(false), sectionProvider.getSelected()));
    }

    private void publish(HomeViewState homeViewState)
    {
        if (viewObserver.hasValue())
        {
            viewObserver.getValue().next(homeViewState);
        }
    }

    /**
     * Example: a list containing DIAGNOSTICS with another section selected and three alerts gives
     * just(3); zero alerts, no DIAGNOSTICS in the list, or DIAGNOSTICS selected each give nothing,
     * so a zero badge is never produced.
     */
    private Maybe<Integer> computeAlertCount(List<HomeSection> list, HomeSection homeSection)
    {
        if (list.contains(HomeSection.DIAGNOSTICS) && homeSection != HomeSection.DIAGNOSTICS)
        {
            int i = alertsApi.getList().size();
            if (i > 0)
            {
                return Maybe.just(Integer.valueOf(i));
            }
            return Maybe.nothing();
        }
        return Maybe.nothing();
    }

    @Override
    public final void attach(Observer<HomeViewState> observer)
    {
        viewObserver = Maybe.just(observer);
        publish(state);
    }

    @Override
    public final void detach()
    {
        viewObserver = Maybe.nothing();
    }

    @Override
    public final Observer<Void> getAlertCountObserver()
    {
        if (alertCountObserver == null)
        {
            alertCountObserver = new AlertCountObserver();
        }
        return alertCountObserver;
    }

    @Override
    public final Observer<Void> getRefreshObserver()
    {
        if (refreshObserver == null)
        {
            refreshObserver = new CategoriesRefreshObserver();
        }
        return refreshObserver;
    }

    @Override
    public final Observer<HomeSection> getSelectionObserver()
    {
        if (selectionObserver == null)
        {
            return new SelectionObserver();
        } else
        {
            return selectionObserver;
        }
    }


}
