/*
 * Session filter that passes non-trial sessions at once. For a trial session it posts a
 * CallbackEvent carrying itself, then blocks the calling thread until onPrimary or onSecondary
 * stores the answer and opens the condition variable.
 */
package com.mivilin.rescuesdk.internal;

import android.os.ConditionVariable;

import com.google.inject.Inject;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;

public class ConnectionApprovalGate implements SessionFilter, CallbackEvent.ActionCallback {

	private ConditionVariable blocker = new ConditionVariable();
	private boolean approved;
	private final EventDispatcher eventBus;

	@Inject
	public ConnectionApprovalGate(EventDispatcher eventBus) {
		this.eventBus = eventBus;
	}

	@Override
	public boolean accepts(SessionDetails descriptor) {
		// Trial sessions block until the approval callback answers
		if (descriptor.isTrial()) {
			requestApproval();
			// There is no timeout, so if neither callback fires the caller stays blocked.
			blocker.block();
			return approved;
		}
		return true;
	}

	private void requestApproval() {
		eventBus.dispatch(new CallbackEvent(this));
	}

	@Override
	public void onPrimary() {
		approved = true;
		// approved is written before open, so the woken thread reads the answer.
		blocker.open();
	}

	@Override
	public void onSecondary() {
		approved = false;
		// A decline also posts an InternalMarkerEvent before it releases the waiting thread.
		eventBus.dispatch(new InternalMarkerEvent());
		blocker.open();
	}

}
