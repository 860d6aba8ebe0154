/*
 * Keeps the ordered list of home sections and the current selection. The list is either restored
 * through the constructor or built lazily from client feature flags in a fixed order: policy,
 * start claim and protection depend on flags, and help and overflow are always added. When the
 * list is built, a selection not in it falls back to the first section, and select ignores any
 * section not in the list. Each method body runs under one shared lock, so reads and rebuilds from
 * different threads do not interleave.
 */
package com.garnenex.tmobile.home.navigation;

import com.garnenex.base.data.contract.ClientFeatureStore;
import com.garnenex.common.util.Maybe;
import com.garnenex.home.section.HomeSection;
import com.garnenex.home.section.SectionProvider;

import java.util.ArrayList;

/**
 * Provides the home sections enabled by the client features and keeps track of the selected one.
 */
public final class NavigationStore implements SectionProvider {
    /**
     * Static, so every store in the process shares this single monitor; an empty array is enough
     * because the object is only locked on.
     */
    private static final Object[] lock = new Object[0];

    private ClientFeatureStore featureStore;

    /**
     * Null until first restored or built. A list built here always holds help and overflow.
     */
    private ArrayList<HomeSection> sections;

    /**
     * Null means no selection yet; getSelected fills it lazily with the first section.
     */
    private HomeSection selected;

    public NavigationStore(ClientFeatureStore featureStore,
                           Maybe<ArrayList<HomeSection>> sections,
                           Maybe<HomeSection> selected) {

        this.featureStore = featureStore;
        // Restored values are kept as given, and a restored list is not checked against the flags
        // until a refresh.
        this.sections = sections.hasValue() ? sections.getValue() : null;
        this.selected = selected.hasValue() ? selected.getValue() : null;
    }

    @Override
    public final ArrayList<HomeSection> getSections(boolean refresh) {
        synchronized (lock) {
            // Rebuilds when nothing is cached or when asked to. A restored list with refresh false
            // is returned untouched, and its selection is not checked.
            if (this.sections == null || refresh) {
                // The capacity covers every enum constant, the most that can be added.
                this.sections = new ArrayList<>(HomeSection.values().length);
                if (this.featureStore.isEnabled("policy_tab")) {
                    this.sections.add(HomeSection.POLICY);
                }

                if (this.featureStore.isEnabled("start_claim_tab")) {
                    this.sections.add(HomeSection.START_CLAIM);
                }

                // Protection shows for any protection feature, or for policy admin when there is no policy tab.
                if (this.featureStore.isEnabled("dm.alert") ||
                        this.featureStore.isEnabled("dm.locate") ||
                        this.featureStore.isEnabled("dm.lock") ||
                        this.featureStore.isEnabled("dm.wipe") ||
                        this.featureStore.isEnabled("backup") ||
                        this.featureStore.isEnabled("app_intelligence.malware") ||
                        (this.featureStore.isEnabled("protection.policy_admin") &&
                                !this.featureStore.isEnabled("policy_tab"))) {
                    this.sections.add(HomeSection.PROTECTION);
                }

                // Help and overflow are always added, so a built list has at least two entries and
                // get(0) below has an element. For example, with no flags on the list is [HELP,
                // OVERFLOW] and the selection falls to HELP.
                this.sections.add(HomeSection.HELP);
                this.sections.add(HomeSection.OVERFLOW);

                // Example: with the restored selection START_CLAIM and start_claim_tab off, the
                // selection is replaced by the first built section, such as POLICY when policy_tab
                // is on.
                if (this.selected == null || !this.sections.contains(selected)) {
                    this.selected = this.sections.get(0);
                }
            }

            // The same list object is returned each time, not a copy.
            return this.sections;
        }
    }

    @Override
    public final void select(HomeSection index) {
        synchronized (lock) {
            // The nested call re-enters the lock already held, which Java monitors allow. An
            // unlisted section leaves the selection unchanged.
            if (getSections(false).contains(index)) {
                this.selected = index;
            }
        }
    }

    @Override
    public final HomeSection getSelected() {
        synchronized (lock) {
            if (this.selected == null) {
                // Uses the current list as it is, so with a restored list its first item is
                // chosen; if getSections builds, it may already have set the selection.
                this.selected = getSections(false).get(0);
            }

            return this.selected;
        }
    }
}
