package com.garnenex.permissions.request.ui.presenter;

import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.Observer;
import com.garnenex.common.util.StringUtils;
import com.garnenex.permissions.ActivityPermissionsGateway;
import com.garnenex.permissions.PermissionChecker;
import com.garnenex.permissions.request.navigation.PermissionRequestNavigator;
import com.garnenex.permissions.request.ui.state.RequestState;

/**
 * Implementation of {@link PermissionRequestPresenter}.
 */
public final class PermissionRequestPresenterImpl implements PermissionRequestPresenter {

	private static final RequestState defaultState = RequestState.DEFAULT;

	private final String permission;
	private final int requestCode;

	private PermissionChecker permissionChecker;
	private ActivityPermissionsGateway permissionsGateway;
	private PermissionRequestNavigator navigator;


	private Maybe<Observer<RequestState>> observer;
	private RequestState state;

	private Observer<Integer> permissionResultObserver;
	private Observer<Void> rationaleObserver;
	private Observer<Void> requiredObserver;
	private Observer<Void> finishObserver;


	/**
	 * Constructor.
	 *
	 * @param permission         Permission.
	 * @param requestCode        Request code.
	 * @param permissionChecker  Permission Checker.
	 * @param permissionsGateway Permission Gateway.
	 * @param navigator          Navigator.
	 */
	public PermissionRequestPresenterImpl(
		final String permission,
		final int requestCode,
		final PermissionChecker permissionChecker,
		final ActivityPermissionsGateway permissionsGateway,
		final PermissionRequestNavigator navigator) {

		// A new presenter starts in DEFAULT with no bound view, so state changes before bind()
		// notify nothing.
		this(permission, requestCode, permissionChecker, permissionsGateway, navigator, defaultState, Maybe.nothing());
	}


	/**
	 * Full Constructor.
	 *
	 * @param permission         Permission.
	 * @param requestCode        Request code.
	 * @param permissionChecker  Permission Checker.
	 * @param permissionsGateway Permission Gateway.
	 * @param navigator          Navigator.
	 * @param state              State.
	 * @param observer           Observer.
	 */
	private PermissionRequestPresenterImpl(
		final String permission,
		final int requestCode,
		final PermissionChecker permissionChecker,
		final ActivityPermissionsGateway permissionsGateway,
		final PermissionRequestNavigator navigator,
		final RequestState state,
		final Maybe<Observer<RequestState>> observer) {

		this.permission = permission;
		this.requestCode = requestCode;
		this.permissionChecker = permissionChecker;
		this.permissionsGateway = permissionsGateway;
		this.navigator = navigator;
		this.state = state;
		this.observer = observer;

		this.permissionResultObserver = null;
		this.rationaleObserver = null;
		this.requiredObserver = null;
		this.finishObserver = null;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void bind(final Observer<RequestState> observer) {
		// Rebinding replaces the previous observer; only the latest view gets state updates.
		this.observer = Maybe.just(observer);

		// Upon binding, always notify the View of the current state
		publishState(this.state);

		// No Permission specified, we're done
		if (StringUtils.isEmpty(permission)) {
			// An empty or null permission ends the request at once, first resetting a non-default
			// state so the view sees DEFAULT.
			if (state != RequestState.DEFAULT) {
				state = RequestState.DEFAULT;
				publishState(state);
			}
			// The navigator finishes with RESULT_OK even when nothing was requested.
			navigator.finish();
			return;
		}

		// Permission is already granted
		if (permissionChecker.isGranted(permission)) {
			// If not already in Default state
			if (state != RequestState.DEFAULT) {
				state = RequestState.DEFAULT;
				publishState(state);
			}
			// The Request has been finished
			navigator.finish();
			return;
		}

		// If not already requesting permission
		if (state != RequestState.REQUESTING) {
			// Start Requesting
			state = RequestState.REQUESTING;
			publishState(state);
			// The REQUESTING check stops a rebind, such as after rotation, from firing a second
			// system request while one is pending.
			permissionsGateway.requestPermissions(requestCode, permission);
		}
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void unbind() {
		// The state is kept while unbound, so the next bind() republishes it and carries on from
		// there.
		this.observer = Maybe.nothing();
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Observer<Integer> getPermissionResultObserver() {
		// Built lazily and cached, so every caller gets the same observer instance.
		if (permissionResultObserver == null) {
			permissionResultObserver = new PermissionResultObserver();
		}
		return permissionResultObserver;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Observer<Void> getRationaleObserver() {
		if (rationaleObserver == null) {
			rationaleObserver = new RationaleObserver();
		}
		return rationaleObserver;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Observer<Void> getRequiredObserver() {
		if (requiredObserver == null) {
			requiredObserver = new RequiredObserver();
		}
		return requiredObserver;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Observer<Void> getFinishObserver() {
		if (finishObserver == null) {
			finishObserver = new FinishObserver();
		}
		return finishObserver;
	}


	/**
	 * Notifies the View of a state change.
	 *
	 * @param state State.
	 */
	private void publishState(final RequestState state) {
		// With no bound view, state changes are dropped; bind() republishes the current state
		// afterwards.
		if (observer.hasValue()) {
			observer.getValue().next(state);
		}
	}


	/**
	 * Handles Permission Result event from the state machine.
	 */
	private final class PermissionResultObserver extends Observer<Integer> {

		@Override
		protected final void onValue(final Integer requestCode) {
			// Only if we are requesting permission
			if (requestCode == PermissionRequestPresenterImpl.this.requestCode && PermissionRequestPresenterImpl.this.state == RequestState.REQUESTING) {
				// If permission is granted
				if (permissionChecker.isGranted(permission)) {
					// All good, return to default state and finish
					PermissionRequestPresenterImpl.this.state = RequestState.DEFAULT;
					PermissionRequestPresenterImpl.this.publishState(PermissionRequestPresenterImpl.this.state);
					navigator.finish();
				}
				// Permission was not granted
				else {
					// In rationale state
					if (permissionsGateway.shouldShowRationale(permission)) {
						// Update state to Rationale
						PermissionRequestPresenterImpl.this.state = RequestState.RATIONALE;
						PermissionRequestPresenterImpl.this.publishState(PermissionRequestPresenterImpl.this.state);
					}
					// In required state
					else {
						// Update state to Required
						PermissionRequestPresenterImpl.this.state = RequestState.REQUIRED;
						PermissionRequestPresenterImpl.this.publishState(PermissionRequestPresenterImpl.this.state);
					}
				}
			}
		}
	}


	/**
	 * Handles Rationale event from the state machine.
	 */
	private final class RationaleObserver extends Observer<Void> {

		@Override
		protected final void onValue(final Void value) {
			// Only valid from RATIONALE; a repeated tap after the request has gone out does not
			// send a second request.
			if (PermissionRequestPresenterImpl.this.state == RequestState.RATIONALE) {
				PermissionRequestPresenterImpl.this.state = RequestState.REQUESTING;
				publishState(PermissionRequestPresenterImpl.this.state);
				permissionsGateway.requestPermissions(PermissionRequestPresenterImpl.this.requestCode, permission);
			}
		}
	}


	/**
	 * Handles Required event from the state machine.
	 */
	private final class RequiredObserver extends Observer<Void> {

		@Override
		protected final void onValue(final Void value) {
			// Opens App Settings only in REQUIRED; the state stays REQUIRED, so a later bind()
			// rechecks the grant and finishes if it was granted in Settings.
			if (PermissionRequestPresenterImpl.this.state == RequestState.REQUIRED) {
				navigator.openAppSettings();
			}
		}
	}


	/**
	 * Handles Finish event from the state machine.
	 */
	private final class FinishObserver extends Observer<Void> {

		@Override
		protected final void onValue(final Void value) {
			// Finish always resets to DEFAULT and closes, whatever the current state, even
			// mid-request.
			if (PermissionRequestPresenterImpl.this.state != defaultState) {
				PermissionRequestPresenterImpl.this.state = defaultState;
				publishState(PermissionRequestPresenterImpl.this.state);
			}
			navigator.finish();
		}

	}
}
