/*
 * Turns a battery broadcast into a charge fraction and a charging type and passes both to
 * TabbedMoreView.loadForecast for the owning view.
 */
package com.garnenex.tabbedmore.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garvimex.alerts.data.model.ChargingType;

final class BatteryForecastReceiver extends BroadcastReceiver {
	final TabbedMoreView	tabbedMoreView;
	
	BatteryForecastReceiver( TabbedMoreView view )
	{
		super();
		tabbedMoreView = view;
	}
	
	@Override
	public final void onReceive( Context context, Intent intent ) {
		final ChargingType chargingType = ChargingType.forExtraPlugged( intent.getIntExtra( "plugged", -1 ) );
		
		final int level = intent.getIntExtra( "level", Integer.MIN_VALUE );
		final int scale = intent.getIntExtra( "scale", Integer.MIN_VALUE );
		
		// Float division gives the charge fraction: level 50 with scale 100 yields 0.5, where int
		// division would give 0.
		final float averageLevel = (float) level / (float) scale;
		
		TabbedMoreView.loadForecast( tabbedMoreView, averageLevel, chargingType );
	}
}
