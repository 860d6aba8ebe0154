/*
 * On any broadcast it receives, asks the owning TabbedMoreView to recompute its visibility; the
 * intent and its extras are ignored.
 */
package com.garnenex.tabbedmore.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FeatureChangedReceiver extends BroadcastReceiver {
	final TabbedMoreView	tabbedMoreView;
	
	FeatureChangedReceiver( TabbedMoreView view )
	{
		super();
		tabbedMoreView = view;
	}
	
	@Override
	public final void onReceive( Context context, Intent intent ) {
		tabbedMoreView.updateVisibility();
	}
}
