/*
 * Records a protection-item tap as an analytics event through the tracker obtained from the
 * context at construction.
 */
package com.garnenex.protection.analytics;

import android.content.Context;

import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;

public final class ProtectionAnalytics {
	
	private AnalyticsTracker analytics;
	
	public ProtectionAnalytics( Context context ) {
		this.analytics = AnalyticsHelper.getAnalyticsTracker( context );
	}
	
	public final void trackItemTapped( String whichItem ){
		// The tapped item's name goes in the WHICH property of a PROTECTION_ITEM_TAPPED event.
		Analytic itemTappedAnalytic = new Analytic.Builder()
				.withEvent( Analytic.Event.PROTECTION_ITEM_TAPPED )
				.withProperty( Analytic.Property.WHICH, whichItem )
				.build();
		analytics.track( itemTappedAnalytic );
	}
	
	
}
