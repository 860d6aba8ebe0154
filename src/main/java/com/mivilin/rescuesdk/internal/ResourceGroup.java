/*
 * Fans EULA accept and decline events out to a view model and a policy before forwarding them to
 * the next listener.
 */
package com.mivilin.rescuesdk.internal;

public class ResourceGroup implements EulaListener {

    private EulaViewModel first;

    private EulaPolicy second;

    private EulaListener next;

    public ResourceGroup(EulaViewModel first, EulaPolicy second, EulaListener next) {
        super();
        this.first = first;
        this.second = second;
        this.next = next;
    }

    public EulaViewModel getFirst() {
        return first;
    }

    public EulaPolicy getSecond() {
        return second;
    }


    @Override
    public void onAccepted() {
        // Each side accepts only while it still reports the EULA as pending; next is told last,
        // after both states are updated.
        if (first.isEulaRequired()) {
            first.acceptEula();
        }
        if (second.shouldShowEula()) {
            second.acceptEula();
        }
        next.onAccepted();
    }

    @Override
    public void onDeclined() {
        // Only the policy records the rejection; the view model is left unchanged.
        second.rejectEula();
        next.onDeclined();
    }

}
