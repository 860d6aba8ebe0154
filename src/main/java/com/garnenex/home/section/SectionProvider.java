/*
 * Builds the list of home sections and tracks which one is selected.
 */
package com.garnenex.home.section;

import java.util.ArrayList;

public interface SectionProvider {

    ArrayList<HomeSection> getSections(boolean refresh);

    void select(HomeSection section);

    HomeSection getSelected();
}
