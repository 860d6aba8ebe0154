/*
 * Handles a preference click by starting the remote device diagnostic activity from the hosting
 * fragment.
 */
package com.garnenex.base.ui.fragment;

import android.content.Intent;
import android.preference.Preference;

import com.garnenex.diagnostic.ui.activity.RemoteDeviceDiagnosticActivity;

final class RemoteDiagnosticClickListener implements Preference.OnPreferenceClickListener {
    final UserPreferenceFragment fragment;

    RemoteDiagnosticClickListener(UserPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The intent targets the application context, but it is started through the fragment, so
        // it launches from the fragment's activity.
        Intent i = new Intent(fragment.getActivity().getApplicationContext(), RemoteDeviceDiagnosticActivity.class);
        fragment.startActivity(i);
        // True tells the preference framework that the click is consumed.
        return true;
    }
}
