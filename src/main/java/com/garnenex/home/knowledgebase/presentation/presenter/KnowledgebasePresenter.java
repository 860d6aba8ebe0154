/*
 * Publishes a SectionFlag telling the attached view whether the knowledgebase section is the
 * selected home section. attach stores the view observer and sends the current state at once. The
 * selection observer sends it again each time the section provider reports a change. detach sends
 * false and then drops the observer.
 */
package com.garnenex.home.knowledgebase.presentation.presenter;

import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.Observer;
import com.garnenex.home.section.HomeSection;
import com.garnenex.home.section.SectionFlag;
import com.garnenex.home.section.SectionProvider;
import com.garnenex.home.ui.presenter.ObservableViewModel;

public final class KnowledgebasePresenter implements ObservableViewModel<SectionFlag> {

    private SectionProvider sections;

    /**
     * Holds the attached view observer; dispatch forwards a flag only when this has a value.
     */
    private Maybe<Observer<SectionFlag>> observer;

    private Observer<HomeSection> sectionObserver;

    public KnowledgebasePresenter(SectionProvider sections) {
        this(sections, null);
    }

    private KnowledgebasePresenter(SectionProvider sections,
                             Observer<SectionFlag> observer) {
        this.sections = sections;
        this.observer = Maybe.just(null);
        this.sectionObserver = null;
    }

    @Override
    public final void attach(Observer<SectionFlag> observer) {
        this.observer = Maybe.just(observer);

        boolean selected = sections.getSelected() == HomeSection.KNOWLEDGEBASE;
        SectionFlag flag = new SectionFlag(selected);
        dispatch(flag);
    }

    @Override
    public final void detach() {
        // Sending false before the observer is cleared gives the view a final disabled state;
        // swapping these two steps would lose that update.
        SectionFlag flag = new SectionFlag(false);
        dispatch(flag);
        observer = Maybe.nothing();
    }

    @Override
    public final Observer<HomeSection> getSelectionObserver() {
        // Created on first use and then reused, so every caller subscribes the same object.
        if (sectionObserver == null) {
            sectionObserver = new SectionObserver();
        }
        return sectionObserver;
    }

    private void dispatch(SectionFlag flag) {
        if (observer.hasValue()) {
            observer.getValue().next(flag);
        }
    }

    private final class SectionObserver extends Observer {

        @Override
        protected final void onValue(Object value) {
            // The emitted value is ignored and the selection is read back from the provider, so
            // the provider must be updated before it notifies.
            boolean selected = sections.getSelected() == HomeSection.KNOWLEDGEBASE;

            SectionFlag flag = new SectionFlag(selected);
            dispatch(flag);
        }
    }
}
