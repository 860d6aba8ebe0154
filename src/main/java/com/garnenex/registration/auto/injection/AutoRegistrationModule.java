/*
 * Dagger module that builds the auto-registration screen's view, presenter and state holder around
 * one activity and its saved bundle. provideStateHolder builds a single StateHolderImpl on first
 * use and returns that same object afterwards. Its starting state comes from the bundle's "state"
 * entry, or IDLE when there is none. providePresenter receives that holder from the graph and
 * joins it with a broadcast trigger, a navigator and an API client, all built on the same
 * activity.
 */
package com.garnenex.registration.auto.injection;

import android.app.Activity;
import android.os.Bundle;

import com.garnenex.registration.api.RegistrationApiClient;
import com.garnenex.registration.auto.service.trigger.BroadcastTrigger;
import com.garnenex.registration.auto.navigation.Navigator;
import com.garnenex.registration.auto.navigation.NavigatorImpl;
import com.garnenex.registration.auto.state.RegistrationState;
import com.garnenex.registration.auto.state.holder.StateHolder;
import com.garnenex.registration.auto.state.holder.StateHolderImpl;
import com.garnenex.registration.auto.ui.presenter.Presenter;
import com.garnenex.registration.auto.ui.presenter.PresenterImpl;
import com.garnenex.registration.auto.ui.view.AutoRegistrationView;
import com.garnenex.registration.auto.ui.view.AutoRegistrationViewImpl;

import dagger.Module;
import dagger.Provides;

@Module
public final class AutoRegistrationModule {

	private static final RegistrationState defaultState;

	private Activity activity;
	private Bundle savedState;
	/**
	 * Null until the first provideStateHolder call, then reused so every consumer in this module
	 * shares one holder.
	 */
	private StateHolder stateHolder;

	public AutoRegistrationModule(final Activity activity, final Bundle savedState) {
		this.activity = activity;
		this.savedState = savedState;
		this.stateHolder = null;
	}

	@Provides
	public final AutoRegistrationView provideView() {
		return new AutoRegistrationViewImpl(activity);
	}

	@Provides
	public final Presenter providePresenter(final StateHolder stateHolder) {
		BroadcastTrigger triggerFire = new BroadcastTrigger(activity);
		Navigator navigator = new NavigatorImpl(activity);
		RegistrationApiClient registrationApi = new RegistrationApiClient(activity);

		return new PresenterImpl(stateHolder, triggerFire, navigator, registrationApi);
	}

	@Provides
	public final StateHolder provideStateHolder() {
		if (null == stateHolder) {
			RegistrationState savedRegistrationState = defaultState;
			// With no bundle, as on a fresh start, or no "state" key, the state stays IDLE; the
			// cast expects the stored value to be a RegistrationState.
			if ((null != savedState) && savedState.containsKey("state")) {
				savedRegistrationState = (RegistrationState) savedState.get("state");
			}
			// The StateHolderImpl constructor writes its static state field, so this first call
			// also resets the shared state to the restored or default value.
			stateHolder = new StateHolderImpl(savedRegistrationState);
		}

		return stateHolder;
	}

	static {
		defaultState = RegistrationState.IDLE;
	}
}
