package com.garnenex.tabbedmore.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver that only asks its TabbedMoreView to recompute visibility. The intent contents are
 * ignored.
 */
final class TabbedMoreViewClosure8 extends BroadcastReceiver {
	final TabbedMoreView	tabbedMoreView;
	
	TabbedMoreViewClosure8( TabbedMoreView tabbedmoreview )
	{
		super();
		tabbedMoreView = tabbedmoreview;
	}
	
	@Override
	public final void onReceive( Context context, Intent intent ) {
		tabbedMoreView.updateVisibility();
	}
}
