/*
 * Provides a switch preference bound to a custom switch widget in its layout. It keeps that widget
 * in step with the stored checked state, and can tint the title and icon according to that state.
 * User toggles pass through the preference change listener, which can veto them and flip the
 * switch back.
 */
package com.jalrorio.mobilemagnet;

import android.content.Context;
import android.preference.SwitchPreference;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

public class SmallerSwitchPreference extends SwitchPreference {

	private final CheckListener checkListener = new CheckListener();
	/**
	 * Stays false for the code-only constructor; only the XML constructor can turn it on.
	 */
	private boolean needsColorChange = false;

	public SmallerSwitchPreference(Context context) {
		super(context);
	}

	public SmallerSwitchPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Read from the app namespace, defaulting to false when the attribute is absent.
		needsColorChange = attrs.getAttributeBooleanValue(
				"http://schemas.android.com/apk/res-auto", "needsColorChange",
				false);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		final View checkableView = view
				.findViewById(R.id.customSwitchWidget);
		if (checkableView != null && checkableView instanceof Checkable) {
			final boolean isV7 = checkableView instanceof SwitchCompat;
			// The listener is detached while the stored state is copied into the widget, so the
			// sync does not count as a user toggle; it is attached again afterwards.
			if (isV7) {
				((SwitchCompat) checkableView).setOnCheckedChangeListener(null);
			}
			((Checkable) checkableView).setChecked(isChecked());
			if (isV7) {
				((SwitchCompat) checkableView)
						.setOnCheckedChangeListener(checkListener);
			}
		}
		
		TextView title = (TextView) view.findViewById(android.R.id.title);
		ImageView icon = (ImageView) view.findViewById(android.R.id.icon);
		// tint title and icon by checked state
		if (needsColorChange) {
			if(isChecked()) {
				title.setTextColor(getContext().getResources().getColor(R.color.hl_content));
				icon.setColorFilter(getContext().getResources().getColor(R.color.hl_content));
			}
			else {
				title.setTextColor(getContext().getResources().getColor(R.color.hl_light_accent));
				icon.setColorFilter(getContext().getResources().getColor(R.color.hl_light_accent));
			}
		}
	}

	private class CheckListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// When the change listener rejects the new value, the switch is set back to its old
			// state and the stored value is left unchanged.
			if (!callChangeListener(isChecked)) {
				buttonView.setChecked(!isChecked);
				return;
			}
			SmallerSwitchPreference.this.setChecked(isChecked);
		}
	}
}
