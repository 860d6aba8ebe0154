/*
 * Shows at most one AlertDialog at a time in response to RequestState changes, and forwards taps
 * and cancels on it to whichever observers are set. A state pushed to the observer from
 * getStateObserver builds or dismisses the dialog held in currentDialog, whose pair records its
 * kind. The listeners read the observer fields only when a dialog event happens, so setting or
 * clearing an observer after a dialog is shown still takes effect. Subclasses supply the dialog
 * texts.
 */
package com.garnenex.permissions.request.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.widget.FrameLayout;

import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.Observer;
import com.garnenex.permissions.request.ui.state.RequestState;

public abstract class PermissionRequestViewImpl extends FrameLayout implements PermissionRequestView {
	
	private enum DialogType {
		RATIONALE, REQUIRED
	}
	
	/**
	 * Each listener sends a single null, since the observers are typed Void; with no observer set,
	 * the event is dropped.
	 */
	private DialogInterface.OnClickListener rationalePositiveListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick( DialogInterface dialog, int which ) {
			if ( reRequestObserver.hasValue() ) {
				reRequestObserver.getValue().next( null );
			}
		}
		
	};
	
	private DialogInterface.OnClickListener requiredPositiveListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick( DialogInterface dialog, int which ) {
			if ( appSettingsObserver.hasValue() ) {
				appSettingsObserver.getValue().next( null );
			}
		}
		
	};
	
	private DialogInterface.OnCancelListener dismissCancelListener = new DialogInterface.OnCancelListener() {
		
		@Override
		public void onCancel( DialogInterface dialog ) {
			if ( dismissedObserver.hasValue() ) {
				dismissedObserver.getValue().next( null );
			}
		}
		
	};
	
	/**
	 * Pairs the tracked dialog with its kind so a repeated state can tell whether the dialog on
	 * screen already matches; nothing means no dialog is tracked.
	 */
	private Maybe<Pair<DialogType, AlertDialog>> currentDialog = Maybe.nothing();
	
	private Observer<RequestState> stateObserver = null;
	
	private Maybe<Observer<Void>> reRequestObserver = Maybe.nothing();
	private Maybe<Observer<Void>> appSettingsObserver = Maybe.nothing();
	private Maybe<Observer<Void>> dismissedObserver = Maybe.nothing();
	
	public PermissionRequestViewImpl( @NonNull Context context ) {
		super( context );
	}
	
	@Override
	public final Observer<RequestState> getStateObserver() {
		// Created on first use, so every caller gets the same observer instance.
		if ( stateObserver == null ) {
			stateObserver = new StateObserver();
		}
		return stateObserver;
	}
	
	private final class StateObserver extends Observer<RequestState> {
		
		@Override
		protected final void onValue( RequestState value ) {
			// A null state matches no case and leaves the dialogs as they are
			if ( value == null ) {
				return;
			}
			switch ( value ) {
			case DEFAULT:
			case REQUESTING:
				// Both states tear down any tracked dialog, so neither a request in progress nor a
				// reset leaves a rationale or required dialog on screen.
				if ( currentDialog.hasValue() ) {
					Pair<DialogType, AlertDialog> dialogPair = currentDialog.getValue();
					dialogPair.second.dismiss();
					currentDialog = Maybe.nothing();
				}
				return;
				
			case RATIONALE:
				
				// An existing rationale dialog is kept as is, so repeated RATIONALE states do not
				// stack dialogs; a required dialog is dismissed first.
				if ( currentDialog.hasValue() ) {
					if ( currentDialog.getValue().first != DialogType.RATIONALE ) {
						currentDialog.getValue().second.dismiss();
						currentDialog = Maybe.nothing();
					}
				}
				
				if ( !currentDialog.hasValue() ) {
					AlertDialog dialog = new AlertDialog.Builder( getContext() )
							.setTitle( getRationaleTitle() )
							.setMessage( getRationaleMessage() )
							.setPositiveButton( getRationaleButtonText(), rationalePositiveListener )
							.setOnCancelListener( dismissCancelListener )
							.create();
					currentDialog = Maybe.just( Pair.create( DialogType.RATIONALE, dialog ) );
					dialog.show();
				}
				return;
			case REQUIRED:
				
				// Like RATIONALE, a dialog of the other kind is replaced; so is one no longer showing.
				if ( currentDialog.hasValue() ) {
					// Example: tapping the positive button dismisses the dialog but leaves it
					// tracked, so isShowing is false; the next REQUIRED state dismisses it again
					// and builds a fresh one rather than keeping a hidden dialog.
					if ( currentDialog.getValue().first != DialogType.REQUIRED
							|| !currentDialog.getValue().second.isShowing() ) {
						currentDialog.getValue().second.dismiss();
						currentDialog = Maybe.nothing();
					}
				}
				
				if ( !currentDialog.hasValue() ) {
					// The positive button reaches the app-settings observer; cancelling with back
					// or an outside tap reaches the dismissed observer, while a plain dismiss does
					// not.
					AlertDialog dialog = new AlertDialog.Builder( getContext() )
							.setTitle( getRequiredTitle() )
							.setMessage( getRequiredMessage() )
							.setPositiveButton( getRequiredButtonText(), requiredPositiveListener )
							.setOnCancelListener( dismissCancelListener )
							.create();
					currentDialog = Maybe.just( Pair.create( DialogType.REQUIRED, dialog ) );
					dialog.show();
				}
				return;
			}
		}
		
	}
	
	@Override
	public void setReRequestPermissionButtonTapsObserver( Observer<Void> observer ) {
		// Only one observer is kept per event; a later set replaces the earlier one.
		reRequestObserver = Maybe.just( observer );
	}
	
	@Override
	public final void clearReRequestObserver() {
		this.reRequestObserver = Maybe.nothing();
	}
	
	@Override
	public void setAppSettingsButtonTapsObserver( Observer<Void> observer ) {
		appSettingsObserver = Maybe.just( observer );
	}
	
	@Override
	public final void clearAppSettingsObserver() {
		this.appSettingsObserver = Maybe.nothing();
	}
	
	@Override
	public void setPermissionRequestDismissedObserver( Observer<Void> observer ) {
		this.dismissedObserver = Maybe.just( observer );
	}
	
	@Override
	public final void clearDismissedObserver() {
		dismissedObserver = Maybe.nothing();
	}
	
	/**
	 * Texts for the rationale dialog, read each time one is built, so they may change between
	 * states.
	 */
	protected abstract CharSequence getRationaleTitle();
	
	protected abstract CharSequence getRationaleMessage();
	
	protected abstract CharSequence getRationaleButtonText();
	
	/**
	 * Texts for the required dialog, whose button leads to the app-settings observer.
	 */
	protected abstract CharSequence getRequiredTitle();
	
	protected abstract CharSequence getRequiredMessage();
	
	protected abstract CharSequence getRequiredButtonText();
	
}
