package com.garnenex.permissions.request.ui.presenter;

import com.garnenex.common.util.Observer;
import com.garnenex.permissions.request.ui.state.RequestState;

/**
 * Interface for the Presenter of a Permission Request Activity.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public interface PermissionRequestPresenter {

	/**
	 * Binds the specified View Observer to the Presenter.
	 *
	 * @param observer View Observer.
	 */
	void bind(Observer<RequestState> observer);


	/**
	 * Unbinds the View Observer from the Presenter.
	 */
	void unbind();


	/**
	 * Returns Observer for the Permission Result event in the state machine.
	 *
	 * @return Observer.
	 */
	Observer<Integer> getPermissionResultObserver();


	/**
	 * Returns Observer for the Rationale event in the state machine.
	 *
	 * @return Observer.
	 */
	Observer<Void> getRationaleObserver();


	/**
	 * Returns Observer for the Required event in the state machine.
	 *
	 * @return Observer.
	 */
	Observer<Void> getRequiredObserver();


	/**
	 * Returns Observer for the Finish event in the state machine.
	 *
	 * @return Observer.
	 */
	Observer<Void> getFinishObserver();
}
