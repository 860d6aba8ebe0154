/*
 * Base screen for a permission request. Subclasses set the presenter and view in configure, then
 * the view becomes the content. The presenter is bound to the view's state observer from onStart
 * to onStop, tap observers are wired in onResume and cleared in onPause, and system permission
 * results are forwarded to the presenter by request code.
 */
package com.garnenex.permissions.request;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.garnenex.permissions.request.ui.presenter.PermissionRequestPresenter;
import com.garnenex.permissions.request.ui.view.PermissionRequestView;

import javax.inject.Inject;

public abstract class PermissionRequestActivity extends AppCompatActivity {

    @Inject PermissionRequestPresenter presenter;
    @Inject PermissionRequestView view;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // configure must set presenter and view before this point, because the next line casts the
        // view and uses it as content.
        configure();
        setContentView((View) view);
    }

    @Override protected void onStart() {
        super.onStart();
        presenter.bind(view.getStateObserver());
    }


    @Override protected void onResume() {
        super.onResume();

        view.setReRequestPermissionButtonTapsObserver(presenter.getRationaleObserver());
        view.setAppSettingsButtonTapsObserver(presenter.getRequiredObserver());
        view.setPermissionRequestDismissedObserver(presenter.getFinishObserver());
    }

    @Override protected void onPause() {
        // Observers are cleared before super.onPause, mirroring the onResume order in reverse.
        view.clearDismissedObserver();
        view.clearAppSettingsObserver();
        view.clearReRequestObserver();
        super.onPause();
    }

    @Override protected void onStop() {
        presenter.unbind();
        super.onStop();
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (presenter != null) {
            // Only the request code is forwarded; permissions and grantResults are dropped here.
            presenter.getPermissionResultObserver().next(requestCode);
        }
    }

    protected abstract void configure();
}
