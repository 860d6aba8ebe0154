/*
 * Keeps one registration per alert code in a hash map, keyed by the code its controller reports.
 * Callers look a registration up by code, filter registrations by update period, or read them all.
 */
package com.garvimex.alerts;

import android.support.annotation.Nullable;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AlertRegistry {
	private final Map<AlertCode, AlertRegistration> registrationsByCode = new HashMap<AlertCode, AlertRegistration>();

	@Nullable
	public AlertRegistration controllerForAlertCode(AlertCode alertCode) {
		return registrationsByCode.get(alertCode);
	}

	public Set<AlertRegistration> controllersForUpdatePeriod(AlertRegistration.AutoUpdatePeriod period) {
		Set<AlertRegistration> registrations = new HashSet<AlertRegistration>();
		for (AlertRegistration registration : registrationsByCode.values()) {
			if (registration.updatePeriod == period) {
				registrations.add(registration);
			}
		}
		return registrations;
	}

	public void register(AlertRegistration registration) {
		AlertCode alertCode = registration.controller.getAlertCode();
		// A later registration whose controller reports the same code replaces the earlier one.
		registrationsByCode.put(alertCode, registration);
	}

	public void register(AlertRegistration.Builder builder) {
		register(builder.build());
	}

	public Collection<AlertRegistration> getAllRegisteredAlerts() {
		// Returns the map's live values view, so registrations added later show up in it.
		return registrationsByCode.values();
	}
}
