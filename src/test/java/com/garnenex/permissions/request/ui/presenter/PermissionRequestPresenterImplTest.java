package com.garnenex.permissions.request.ui.presenter;

import static org.junit.Assert.assertEquals;

import com.garnenex.common.util.Observer;
import com.garnenex.permissions.ActivityPermissionsGateway;
import com.garnenex.permissions.PermissionChecker;
import com.garnenex.permissions.request.navigation.PermissionRequestNavigator;
import com.garnenex.permissions.request.ui.state.RequestState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The permission request's state machine: request, rationale, required, finish. */
public class PermissionRequestPresenterImplTest {

    private static final String PERMISSION = "android.permission.ACCESS_COARSE_LOCATION";

    private boolean granted;
    private boolean rationale;
    private int requests;
    private final List<String> navigation = new ArrayList<>();
    private final List<RequestState> states = new ArrayList<>();

    private final PermissionRequestPresenterImpl presenter = new PermissionRequestPresenterImpl(PERMISSION, 3,
            permission -> granted,
            new ActivityPermissionsGateway() {
                @Override public boolean shouldShowRationale(String permission) { return rationale; }
                @Override public void requestPermissions(int requestCode, String... permissions) { requests++; }
            },
            new PermissionRequestNavigator() {
                @Override public void finish() { navigation.add("finish"); }
                @Override public void openAppSettings() { navigation.add("settings"); }
            });

    private final Observer<RequestState> view = new Observer<RequestState>() {
        @Override protected void onValue(RequestState state) { states.add(state); }
    };

    @Test
    public void deniedWithRationaleAsksAgainOnTap() {
        presenter.bind(view);
        assertEquals(1, requests);
        rationale = true;
        presenter.getPermissionResultObserver().next(3);
        presenter.getRationaleObserver().next(null);
        granted = true;
        presenter.getPermissionResultObserver().next(3);

        assertEquals(2, requests);
        assertEquals(listOf(RequestState.DEFAULT, RequestState.REQUESTING, RequestState.RATIONALE,
                RequestState.REQUESTING, RequestState.DEFAULT), states);
        assertEquals(listOf("finish"), navigation);
    }

    @Test
    public void deniedForGoodLeadsToSettingsAndOtherCodesAreIgnored() {
        presenter.bind(view);
        presenter.getPermissionResultObserver().next(9999);
        presenter.getPermissionResultObserver().next(3);
        presenter.getRequiredObserver().next(null);
        presenter.getFinishObserver().next(null);

        assertEquals(listOf(RequestState.DEFAULT, RequestState.REQUESTING, RequestState.REQUIRED, RequestState.DEFAULT), states);
        assertEquals(listOf("settings", "finish"), navigation);
    }

    @SafeVarargs
    private static <T> List<T> listOf(T... items) {
        List<T> list = new ArrayList<>();
        for (T item : items) {
            list.add(item);
        }
        return list;
    }
}
