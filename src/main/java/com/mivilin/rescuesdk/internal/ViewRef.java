package com.mivilin.rescuesdk.internal;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Holder of a view that survives view re-creation.
 *
 */
public interface ViewRef extends FrameStatsListener {

	/**
	 * observes a view changes
	 */
	interface ViewListener {
		/**
		 * Called with the new view after it has been re-created.
		 */
		void onViewChanged(View view);
	}

	/**
	 * @return weak reference to the current view
	 */
	WeakReference<View> getView();

	void setViewListener(ViewListener listener);

}
