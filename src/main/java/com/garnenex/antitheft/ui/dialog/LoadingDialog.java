/*
 * Shows a loading dialog with no title, a transparent background and no way to cancel it. Callers
 * can change its spinner, title text and inner image after construction, then close it after a
 * delay with a dismiss listener attached.
 */
package com.garnenex.antitheft.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.Window;
import android.widget.TextView;

import com.garnenex.home.ui.control.DashedSpinner;
import com.garvimex.uscellular.android.R;

public class LoadingDialog extends Dialog {

    private TextView titleView;
    private DashedSpinner spinner;

    public LoadingDialog(@NonNull Context context) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(1024, 1024);
        // Colour 0 is fully transparent, so only the inflated layout is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        setContentView(R.layout.account_creation_loading_layout);
        // Back presses and outside taps cannot close it, so it stays until dismiss is called, for
        // example through dismissAfterDelay.
        setCancelable(false);

        spinner = findViewById(R.id.dashed_spinner);
        titleView = findViewById(R.id.spinner_title);
    }

    public final void setTitleText(int resId) {
        titleView.setText(resId);
    }

    public final void setSpinnerImage(@DrawableRes int resId){
        spinner.setInnerImage(resId);
    }

    public final void stopSpinner() {
        spinner.slowDown();
    }

    public final void dismissAfterDelay(long interval, DialogInterface.OnDismissListener listener) {

        this.setOnDismissListener(listener);

        // The Handler binds to the calling thread's looper, so this must be called on a thread
        // that has one, normally the main thread. dismiss then runs there after interval
        // milliseconds.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, interval);

    }

}
