/*
 * A frame layout that inflates the preferences layout and shows or hides itself from overflow tab
 * events. getObservable hands out an observer whose onValue sets VISIBLE when the event's visible
 * flag is true and GONE otherwise; getTabName identifies it as "overflow".
 */
package com.garnenex.tmobile.overflow.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.garnenex.common.util.Observer;
import com.garnenex.home.ui.view.ObservableTab;
import com.garnenex.tmobile.shared.model.OverflowTabEvent;
import com.garvimex.uscellular.android.R;

public class TMobileOverflowViewImpl extends FrameLayout implements ObservableTab<OverflowTabEvent> {

	private Observer<OverflowTabEvent> visibilityObserver;

	public TMobileOverflowViewImpl(@NonNull Context context) {
		super(context);
		visibilityObserver = null;
		View.inflate(context, R.layout.preferences_user, this);
	}

	private final class VisibilityObserver extends Observer<OverflowTabEvent> {
		private VisibilityObserver() {
		}

		@Override
		protected final void onValue(OverflowTabEvent overflowTabEvent) {
			setVisibility(overflowTabEvent.visible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public final Observer<OverflowTabEvent> getObservable() {
		// Created on first request and then reused, so every caller feeds the same observer, which
		// holds no state of its own.
		if (visibilityObserver == null) {
			visibilityObserver = new VisibilityObserver();
		}
		return visibilityObserver;
	}

	@Override
	public final String getTabName() {
		return "overflow";
	}
}
