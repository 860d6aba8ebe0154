/*
 * Immutable snapshot of the home screen: the available sections, the selected one and an optional
 * badge count. The constructor clamps the selection to the list, so whenever construction succeeds
 * selectedCategory is a member of categories. Equality compares lists and badges with equals but
 * the selection by reference, and hashCode mixes the three fields with a 31 multiplier so equal
 * states hash alike.
 */
package com.garnenex.home.ui.state;

import com.garnenex.common.util.Maybe;
import com.garnenex.home.section.HomeSection;

import java.util.List;

public final class HomeViewState
{

    public final List<HomeSection> categories;
    public final Maybe<Integer> badgeCount;
    public final HomeSection selectedCategory;

    public HomeViewState(List<HomeSection> list, HomeSection homeSection, Maybe<Integer> maybe)
    {
        // categories must be non-empty whenever homeSection is not in it, or get(0) throws.
        categories = list;
        // Fall back to the first category when the requested one is not available
        if (!list.contains(homeSection))
        {
            selectedCategory = categories.get(0);
        } else
        {
            selectedCategory = homeSection;
        }
        badgeCount = maybe;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (this != obj)
        {
            if (!(obj instanceof HomeViewState))
            {
                return false;
            }
            obj = (HomeViewState)obj;
            if (!categories.equals(((HomeViewState) (obj)).categories) || selectedCategory != ((HomeViewState) (obj)).selectedCategory || !badgeCount.equals(((HomeViewState) (obj)).badgeCount))
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode()
    {
        return (categories.hashCode() * 31 + selectedCategory.hashCode()) * 31 + badgeCount.hashCode();
    }
}
