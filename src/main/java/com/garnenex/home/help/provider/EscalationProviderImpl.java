/*
 * Builds the escalation section from feature flags in the client feature store, the call center
 * schedule and the static Intercom availability check. getEscalation first asks whether either
 * escalation path, diagnostic escalation or chat, is on. If one is, it picks an unscheduled or a
 * scheduled availability state depending on whether the schedule is open at the current time.
 * Otherwise it returns an unavailable state. Every branch wraps the state in
 * EscalationSection.Shown, so Hidden and Disabled are never returned from here.
 */
package com.garnenex.home.help.provider;

import com.garnenex.base.data.contract.ClientFeatureStore;
import com.garnenex.base.helper.CallCenterHours;
import com.garnenex.home.help.provider.result.EscalationSection;
import com.garnenex.home.help.state.EscalationState;
import com.garnenex.lean.intercom.IntercomHelper;

import java.util.Calendar;

/**
 * Concrete implementation of the escalation provider.
 * Looks up its support hours and intercom capabilities
 * to determine the state that we need to pass upwards
 *
 */
public final class EscalationProviderImpl implements EscalationProvider {
    private ClientFeatureStore settings;
    private CallCenterHours schedule;
    private IntercomHelper capabilities;

    public EscalationProviderImpl(final ClientFeatureStore settings,
                                    final CallCenterHours schedule,
                                    final IntercomHelper capabilities) {
        this.settings = settings;
        this.schedule = schedule;
        this.capabilities = capabilities;
    }

    @Override
    public final EscalationSection getEscalation() {
        final EscalationSection section;

        // Either path being on is enough to enter this branch; with both off the unavailable
        // branch is taken whatever the hours are.
        if (isEscalationEnabled() || isChatAvailable()) {
            // Open at the current local time means no hours are carried; when closed, the
            // schedule's hours are passed along in the state.
            if (schedule.isOpenAt(Calendar.getInstance())) {
                section = new EscalationSection.Shown(new EscalationState.Availability.Unscheduled(
                        isEscalationEnabled(),
                        isChatAvailable()));
            } else {
                // Weekday, Saturday and Sunday hours fill the constructor's three array slots in
                // that order.
                section = new EscalationSection.Shown(new EscalationState.Availability.Scheduled(
                        isEscalationEnabled(),
                        isChatAvailable(),
                        schedule.getWeekdayHours(),
                        schedule.getSaturdayHours(),
                        schedule.getSundayHours()));
            }
        } else {
            // This flag decides whether the unavailable state asks for an explanation of the
            // missing path.
            section = new EscalationSection.Shown(new EscalationState.Unavailable(
                    settings.isEnabled("escalation_missing_explanation")));
        }

        return section;
    }

    private boolean isEscalationEnabled() {
        // Diagnostic escalation counts as enabled if either flag is set.
        return settings.isEnabled("diagnostic.escalation")
                || settings.isEnabled("premium_tech_support");
    }

    private boolean isChatAvailable() {
        // Chat needs both the flag and Intercom reporting availability; because && short-circuits,
        // the static Intercom check runs only when the flag is set.
        return settings.isEnabled("premium_tech_support.escalation_chat")
                && IntercomHelper.isAvailable();
    }
}
