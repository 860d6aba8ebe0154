package com.garnenex.home.help.ui.view;

import android.view.View;

/**
 * Click listener for a plain view that forwards to reportSearchTap on the captured destination view
 * and ignores which view was clicked.
 */
final class ToolbarSearchTapListener
    implements View.OnClickListener
{

    final HelpNavigationItemDestinationViewImpl destinationView;

    ToolbarSearchTapListener(HelpNavigationItemDestinationViewImpl view)
    {
        destinationView = view;
    }

    @Override
    public final void onClick(View view)
    {
        HelpNavigationItemDestinationViewImpl.reportSearchTap(destinationView);
    }
}
