/*
 * Builds the home section list from feature flags, caches it, and keeps the selected section valid
 * against that list. All three methods hold one static lock shared by every instance. select and
 * getSelected call getSections while already holding it, which works because Java monitors are
 * reentrant.
 */
package com.garnenex.home.section;

import com.garnenex.base.data.contract.ClientFeatureStore;
import com.garnenex.protection.ui.view.TabbedProtectionView;

import java.util.ArrayList;

public final class SectionProviderImpl implements SectionProvider {

    private static final Object[] LOCK = new Object[0];

    private ArrayList<HomeSection> sections;

    private HomeSection selected;

    private ClientFeatureStore dataStore;

    public SectionProviderImpl(ClientFeatureStore dataStore) {
        this(dataStore, null, null);
    }

    private SectionProviderImpl(ClientFeatureStore dataStore,
                                ArrayList<HomeSection> sections,
                                HomeSection selected) {
        this.dataStore = dataStore;
        this.sections = null;
        this.selected = null;
    }

    @Override
    public final ArrayList<HomeSection> getSections(boolean refresh) {
        synchronized (LOCK) {
            // The list is rebuilt on the first call or when refresh is true; otherwise the cached
            // list itself is returned.
            if (sections == null || refresh) {
                sections = new ArrayList<>(HomeSection.values().length);
                // DIAGNOSTICS is always added first, so index 0 is the fallback selection.
                sections.add(HomeSection.DIAGNOSTICS);

                if (TabbedProtectionView.isProtectionEnabled(dataStore)) {
                    sections.add(HomeSection.PROTECTION);
                }

                if(dataStore.isEnabled("diagnostic.knowledgebase")) {
                    sections.add(HomeSection.KNOWLEDGEBASE);
                }
                
                sections.add(HomeSection.HELP);
                sections.add(HomeSection.OVERFLOW);

                // Check to see if the currently selected section is no longer enabled.
                if (selected == null || !sections.contains(selected)) {
                    // Example: with protection off and knowledgebase on, the list is DIAGNOSTICS,
                    // KNOWLEDGEBASE, HELP, OVERFLOW, and a stored PROTECTION selection falls back
                    // to DIAGNOSTICS.
                    selected = sections.get(0);
                }
            }
            return sections;
        }
    }

    @Override
    public final void select(HomeSection section) {
        synchronized (LOCK) {
            // A section missing from the list, such as POLICY, which is never added, is ignored
            // and leaves the selection unchanged.
            if (getSections(false).contains(section)) {
                selected = section;
            }
        }
    }

    @Override
    public final HomeSection getSelected() {
        synchronized (LOCK) {
            if (selected == null) {
                selected = getSections(false).get(0);
            }
            return selected;
        }
    }
}
