package com.garnenex.registration.auto;

import static org.junit.Assert.assertEquals;

import com.garnenex.registration.api.RegistrationApiClientProvider;
import com.garnenex.registration.auto.navigation.Navigator;
import com.garnenex.registration.auto.state.RegistrationState;
import com.garnenex.registration.auto.state.holder.StateHolderImpl;
import com.garnenex.registration.auto.ui.presenter.PresenterImpl;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Automatic registration's screen state: the first look starts it, later looks replay it, an error waits for a retry. */
public class AutoRegistrationPresenterTest {

    private final List<String> events = new ArrayList<>();

    private final Navigator navigator = new Navigator() {
        @Override public void navigateToSettings() { events.add("settings"); }
        @Override public void navigateToRegionSelection() { events.add("regions"); }
    };

    private final RegistrationApiClientProvider api = (RegistrationApiClientProvider) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {RegistrationApiClientProvider.class},
            (proxy, method, args) -> "isDebugEnabled".equals(method.getName()) ? Boolean.FALSE : null);

    @Test
    public void firstObserverStartsRegistrationAndLaterOnesReplayTheState() {
        PresenterImpl presenter = new PresenterImpl(new StateHolderImpl(RegistrationState.IDLE), () -> events.add("start"), navigator, api);

        presenter.getStateObservable().addObserver((o, state) -> events.add("A:" + state.getClass().getSimpleName()));
        presenter.getErrorObserver().update(null, null);
        presenter.getStateObservable().addObserver((o, state) -> events.add("B:" + state.getClass().getSimpleName()));
        presenter.getProgressObserver().update(null, null); // the user taps retry
        presenter.getSuccessObserver().update(null, null);
        presenter.getStateObservable().addObserver((o, state) -> events.add("C:" + state.getClass().getSimpleName()));

        assertEquals("[A:LoadingState, start, A:ErrorState, B:ErrorState, start, B:LoadingState, A:LoadingState,"
                + " B:SuccessState, A:SuccessState, settings, C:SuccessState, settings]", events.toString());
    }
}
