package com.garnenex.home.help.ui.view;

import android.content.DialogInterface;

/**
 * Dismissing the dialog runs the same access$3700 hook that the button click in Closure7 runs, so
 * both ways of closing it end the same way.
 */
final class HelpNavigationItemDestinationViewImplClosure6 implements DialogInterface.OnDismissListener
{

    final HelpNavigationItemDestinationViewImpl destinationView;

    HelpNavigationItemDestinationViewImplClosure6(HelpNavigationItemDestinationViewImpl helpnavigationitemdestinationviewimpl)
    {
        destinationView = helpnavigationitemdestinationviewimpl;
    }

    @Override
    public final void onDismiss(DialogInterface dialoginterface)
    {
        HelpNavigationItemDestinationViewImpl.access$3700(destinationView);
    }
}
