package com.garnenex.home.help.ui.view;

import android.content.DialogInterface;

/**
 * A dialog button click with any button index calls the same dismissHoursDialog hook as a dismiss, so the
 * button index is ignored.
 */
final class HoursDialogOkClickListener
    implements DialogInterface.OnClickListener
{

    final HelpNavigationItemDestinationViewImpl destinationView;

    HoursDialogOkClickListener(HelpNavigationItemDestinationViewImpl view)
    {
        destinationView = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
        HelpNavigationItemDestinationViewImpl.dismissHoursDialog(destinationView);
    }
}
