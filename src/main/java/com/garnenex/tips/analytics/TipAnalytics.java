/*
 * Reports tip-related user actions. Most methods build one Analytic event with the tip id, a title
 * or name and extra fields, and hand it to the analytics tracker. The scheduling interval can also
 * be stored as a people property, and two counters are incremented in the config key-value store.
 * All three collaborators are resolved once from the context in the constructor, so the methods
 * can be called in any order.
 */
package com.garnenex.tips.analytics;

import android.content.Context;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.KeyValueDao;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.PeoplePropertyTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.tips.data.model.TipRating;

public final class TipAnalytics {
	private AnalyticsTracker analyticsTracker;
	private PeoplePropertyTracker peopleTracker;
	private KeyValueDao propertyDao;
	
	/**
	 * Resolves the tracker, the people tracker and the config DAO once, so each tracking call
	 * reuses them.
	 */
	public TipAnalytics( Context context )
	{
		analyticsTracker = AnalyticsHelper.getAnalyticsTracker( context );
		peopleTracker = AnalyticsHelper.getPeopleTracker( context );
		propertyDao = CoreDatabase.getInstance( context ).getConfigDao();
	}
	
	public final void trackNotificationTapped( long id, String title ) {
		analyticsTracker.track( new Analytic.Builder().withEvent( Analytic.Event.TIP_NOTIFICATION_TAPPED )
				.withProperty( Analytic.Property.TIP_ID, Long.valueOf( id ) )
				.withProperty( Analytic.Property.TITLE, title )
				.build() );
	}
	
	public final void trackNotificationDismissed( long id, String title ) {
		analyticsTracker.track( new Analytic.Builder().withEvent( Analytic.Event.TIP_NOTIFICATION_DISMISSED )
				.withProperty( Analytic.Property.TIP_ID, Long.valueOf( id ) )
				.withProperty( Analytic.Property.TITLE, title )
				.build() );
	}
	
	/**
	 * FROM is always "category"; the method takes no source argument.
	 */
	public final void trackTipTapped( long id, String name ) {
		analyticsTracker.track( new Analytic.Builder().withEvent( Analytic.Event.TIP_TAPPED )
				.withProperty( Analytic.Property.TIP_ID, Long.valueOf( id ) )
				.withProperty( Analytic.Property.NAME, name )
				.withProperty( Analytic.Property.FROM, "category" )
				.build() );
	}
	
	/**
	 * Thumbs up and thumbs down share the TIP_VOTED_ON event and differ only in the VOTE text.
	 */
	public final void trackThumbsUp( long id, String title ) {
		analyticsTracker.track( new Analytic.Builder().withEvent( Analytic.Event.TIP_VOTED_ON )
				.withProperty( Analytic.Property.TIP_ID, Long.valueOf( id ) )
				.withProperty( Analytic.Property.VOTE, "Thumbs up" )
				.withProperty( Analytic.Property.TITLE, title )
				.build() );
	}
	
	public final void trackThumbsDown( long id, String title ) {
		analyticsTracker.track( new Analytic.Builder().withEvent( Analytic.Event.TIP_VOTED_ON )
				.withProperty( Analytic.Property.TIP_ID, Long.valueOf( id ) )
				.withProperty( Analytic.Property.VOTE, "Thumbs down" )
				.withProperty( Analytic.Property.TITLE, title )
				.build() );
	}
	
	/**
	 * Any rating other than UPVOTED, null included, is reported as a revoked "Thumbs down".
	 */
	public final void trackVoteRevoked( long id, String title, TipRating tipRating ) {
		analyticsTracker.track( new Analytic.Builder().withEvent( Analytic.Event.TIP_VOTE_REVOKED )
				.withProperty( Analytic.Property.TIP_ID, Long.valueOf( id ) )
				.withProperty( Analytic.Property.TITLE, title )
				.withProperty( Analytic.Property.VOTE, tipRating == TipRating.UPVOTED ? "Thumbs up" : "Thumbs down" )
				.build() );
	}
	
	public final void trackTipShared( long id, String title ) {
		analyticsTracker.track( new Analytic.Builder().withEvent( Analytic.Event.TIP_SHARED )
				.withProperty( Analytic.Property.TIP_ID, Long.valueOf( id ) )
				.withProperty( Analytic.Property.TITLE, title )
				.build() );
	}
	
	/**
	 * An interval of 0 is reported as "never"; any other value is sent as its decimal text, e.g. 7
	 * becomes "7", negatives included.
	 */
	public final void trackScheduledFromNotification( int interval ) {
		String days;
		
		if ( interval == 0 ) {
			days = "never";
		} else {
			days = String.valueOf( interval );
		}
		
		analyticsTracker.track( new Analytic.Builder().withEvent( Analytic.Event.TIP_NOTIFICATIONS_SCHEDULED )
				.withProperty( Analytic.Property.EVERY_X_DAYS, days )
				.withProperty( Analytic.Property.FROM, "Notification" )
				.build() );
	}
	
	/**
	 * Same mapping as the notification variant; only FROM differs.
	 */
	public final void trackScheduledFromSettings( int interval ) {
		String days;
		
		if ( interval == 0 ) {
			days = "never";
		} else {
			days = String.valueOf( interval );
		}
		
		analyticsTracker.track( new Analytic.Builder().withEvent( Analytic.Event.TIP_NOTIFICATIONS_SCHEDULED )
				.withProperty( Analytic.Property.EVERY_X_DAYS, days )
				.withProperty( Analytic.Property.FROM, "Settings" )
				.build() );
	}
	
	/**
	 * Uses the same 0-to-"never" mapping but records it as a people property instead of an event.
	 */
	public final void trackScheduledToPeople( int interval ) {
		String days;
		
		if ( interval == 0 ) {
			days = "never";
		} else {
			days = String.valueOf( interval );
		}
		
		peopleTracker.setProperty( "Tips notifications scheduled for", days );
	}
	
	/**
	 * Adds i to the stored "tip_thumbs_up" counter in the config store; the caller chooses the
	 * step.
	 */
	public final void incrementThumbsUpCount( int i ) {
		propertyDao.incrementInt( "tip_thumbs_up", i );
	}
	
	/**
	 * Each share adds exactly one to the "tip_share" counter.
	 */
	public final void incrementShareCount() {
		propertyDao.incrementInt( "tip_share", 1 );
	}
}
