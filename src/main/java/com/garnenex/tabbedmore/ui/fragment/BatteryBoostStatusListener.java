/*
 * Receives a BatteryBoost status, sets the first tool flag of the owning TabbedMoreView from it,
 * then has the view refresh its boost level.
 */
package com.garnenex.tabbedmore.ui.fragment;

import com.garnenex.common.util.UICallback;
import com.garvimex.tools.BatteryBoost;

final class BatteryBoostStatusListener extends UICallback {
	final TabbedMoreView	tabbedMoreView;
	
	BatteryBoostStatusListener( TabbedMoreView view )
	{
		super();
		tabbedMoreView = view;
	}
	
	@Override
	protected final void onComplete( Object obj ) {
		final BatteryBoost.Status status = (BatteryBoost.Status) obj;
		// True only while boost is off or being turned off.
		tabbedMoreView.toolStates[0] = status == BatteryBoost.Status.UNBOOSTED || status == BatteryBoost.Status.UNBOOSTING;
		
		TabbedMoreView.updateBoostLevel( tabbedMoreView );
	}
}
