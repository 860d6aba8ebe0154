/*
 * Ends the hosting Activity with a result: cancelled with a slide animation on close, or OK
 * carrying the phone and id as extras on finishWithResult.
 */
package com.garnenex.verify.validate.core;

import android.app.Activity;
import android.content.Intent;

import com.garvimex.uscellular.android.R;

public final class NavigatorImpl implements Navigator {
    private Activity activity;

    public NavigatorImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void close() {
        // Skipped when there is no activity or it is already finishing, so repeated calls set no
        // second result.
        if(activity == null || activity.isFinishing()) return;
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public final void finishWithResult(String phone, String id) {
        if(activity == null || activity.isFinishing()) return;
        // Callers read the extras under the keys line_number and id.
        activity.setResult(Activity.RESULT_OK, new Intent()
                                                .putExtra("line_number", phone)
                                                .putExtra("id", id));
        activity.finish();
    }
}
