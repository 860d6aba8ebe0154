package com.garnenex.base.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Used to display a single toast at a time. The previously shown toast is cancelled before a new one is displayed.
 */
public final class Toaster
{
	/**
	 * Held for the life of this object, so an Activity context passed here stays reachable as long
	 * as the Toaster does.
	 */
	private Context context;
	private Toast toast;
	private static int defaultGravity = -1;

	public Toaster(Context context)
	{
		this.context = context;
	}

	/**
	 * Cancels the toast if visible and displays a toast of the specified text. Toast length is the default short duration.
	 *
	 * @param text
	 *            to display
	 */
	public final void show(String text)
	{
		if (toast != null)
		{
			toast.cancel();
		}
		// Cancelling first keeps at most one toast from this Toaster on screen.
		showToast(text, defaultGravity, Toast.LENGTH_SHORT);
	}

	/**
	 * Cancels the toast if visible and displays a toast of the specified text. Toast length is the default short duration. View is centered.
	 *
	 * @param text
	 *            to display
	 * @param duration
	 *            ignored, the toast always uses the short duration
	 */
	public final void showCentered(String text, int duration)
	{
		if (toast != null)
		{
			toast.cancel();
		}
		showToast(text, Gravity.CENTER, Toast.LENGTH_SHORT);
	}

	/**
	 * Cancels the toast if visible and displays a toast of the specified text. Toast length is the default long duration.
	 *
	 * @param text
	 *            to display
	 */
	public final void showLong(String text)
	{
		if (toast != null)
		{
			toast.cancel();
		}
		showToast(text, defaultGravity, Toast.LENGTH_LONG);
	}

	/**
	 * Display the toast with the give params.
	 *
	 * @param text
	 *            message to display in the toast
	 * @param gravity
	 *            gravity options for the toast
	 * @param duration
	 *            how long to display the toast
	 */
	private void showToast(String text, int gravity, int duration)
	{
		// The new toast replaces the stored one, so the next show call cancels this one.
		toast = Toast.makeText(context, text, duration);

		// Any gravity other than the default sentinel of -1 is applied to the toast's message
		// text; the default leaves the platform layout as it is.
		if (gravity != defaultGravity)
		{
			// The message view can be absent from a toast's view, so the lookup result is checked
			// before setting gravity.
			TextView view = toast.getView() == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message));
			if (view != null)
			{
				view.setGravity(gravity);
			}
		}

		toast.show();
	}
}
