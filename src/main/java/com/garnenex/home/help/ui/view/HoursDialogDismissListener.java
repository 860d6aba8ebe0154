package com.garnenex.home.help.ui.view;

import android.content.DialogInterface;

/**
 * Dismissing the dialog runs the same dismissHoursDialog hook that the button click in HoursDialogOkClickListener runs, so
 * both ways of closing it end the same way.
 */
final class HoursDialogDismissListener implements DialogInterface.OnDismissListener
{

    final HelpNavigationItemDestinationViewImpl destinationView;

    HoursDialogDismissListener(HelpNavigationItemDestinationViewImpl view)
    {
        destinationView = view;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        HelpNavigationItemDestinationViewImpl.dismissHoursDialog(destinationView);
    }
}
