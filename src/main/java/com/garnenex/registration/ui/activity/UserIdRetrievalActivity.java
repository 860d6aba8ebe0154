/*
 * Shows a loading message while the stored user id is checked through UserIdCheckRunner. A true
 * result opens the tabbed home screen. A false result shows an error whose close button finishes
 * this activity.
 */
package com.garnenex.registration.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.garnenex.backup.jalrorio.userid.UserIdCheckRunner;
import com.garnenex.backup.jalrorio.userid.UserIdVerifier;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.deviceupdate.task.DeviceUpdateTask;
import com.garnenex.base.ui.activity.ProgressInputActivity;
import com.garnenex.base.ui.activity.TabbedHomeActivity;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.UICallback;
import com.garvimex.uscellular.android.R;

public class UserIdRetrievalActivity extends ProgressInputActivity {

    /**
     * The close action on the error view simply ends this activity.
     */
    private ErrorClickListener errorClickListener = new ErrorClickListener() {
        @Override
        public void onErrorActionClicked() {
            finish();
        }
    };

    @Override
    public ContentParams getContentParams(ViewGroup parentLayout) {
        setErrorButtonText(getString(R.string.close));
        setErrorButtonIcon(R.drawable.ic_action_close);
        setOnErrorClickListener(errorClickListener);

        UserIdVerifier verifier = new UserIdVerifier(DeviceUpdateTask.create(this), CoreMetadata.getInstance(this));
        UserIdCheckRunner runner = new UserIdCheckRunner(verifier);
        runner.checkUserId(migrationCallback());
        return new ContentParams(new View(this), Maybe.just(getString(R.string.loading_ellipsis)));
    }

    private UICallback<Boolean> migrationCallback() {
        return new UICallback<Boolean>() {
            @Override
            protected void onComplete(Boolean result) {
                if(result) {
                    // finish() comes first, so this activity is not left under the home screen.
                    finish();
                    startTabbedHomeActivity();
                } else {
                    showError(getString(R.string.unable_to_proceed), getString(R.string.registration_server_error_message));
                }
            }
        };
    }

    private void startTabbedHomeActivity() {
        startActivity(new Intent(this, TabbedHomeActivity.class));
    }

}
