/*
 * Places a subclass's content in a shared frame and switches between three states (content,
 * progress, error) so that only one is visible at a time. onCreate finds the frame's views, makes
 * this activity the click handler for both error buttons, and then asks the subclass for its
 * content through getContentParams; if a progress message is present, progress is shown first
 * instead of the content. Error button taps are passed on to listeners the subclass registers.
 */
package com.garnenex.base.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnenex.base.ui.control.ActionView;
import com.garnenex.common.util.Maybe;
import com.garvimex.uscellular.android.R;

/**
 * Generic Activity class used to give a standardized look to an activity
 * with a progress and error views
 */

public abstract class ProgressInputActivity extends BaseActionBarActivity implements View.OnClickListener {

    private View errorLayout;
    private View progressLayout;
    private View content;
    private TextView progressTextView;
    private TextView errorTitle;
    private TextView errorMessage;
    private ActionView errorButton;
    private TextView secondaryErrorButton;

    /**
     * Must be set before the confirm error button can be tapped; onClick calls it without a null
     * check.
     */
    private ErrorClickListener errorClickListener;
    private SecondaryErrorClickListener secondaryErrorClickListener;

    public final class ContentParams {
        public final View contentView;
        /**
         * When it holds a value, the activity opens in the progress state with this message
         * instead of showing the content.
         */
        public final Maybe<String> progressMessage;

        public ContentParams(View contentView, Maybe<String> progressMessage) {
            this.contentView = contentView;
            this.progressMessage = progressMessage;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.progress_input_activity);

        errorLayout = findViewById(R.id.error_layout);
        progressLayout = findViewById(R.id.progress_layout);
        progressTextView = findViewById(R.id.progress_message);
        errorTitle = findViewById(R.id.error_title);
        errorMessage = findViewById(R.id.error_message);
        errorButton = findViewById(R.id.confirm_error_button);
        errorButton.setOnClickListener(this);
        secondaryErrorButton = findViewById(R.id.secondary_error_button);
        secondaryErrorButton.setOnClickListener(this);

        // Runs after every view lookup because showProgress and showContent use those views;
        // content must be assigned before any show method is called.
        addContentView();
    }

    private void addContentView() {
        LinearLayout mainLayout = findViewById(R.id.main_layout);
        // The main layout is passed as the inflation parent, but the view is added here, so the
        // subclass must return a view that has no parent yet, or addView throws
        // IllegalStateException.
        ContentParams params = getContentParams(mainLayout);
        content = params.contentView;
        mainLayout.addView(content);
        if (params.progressMessage.hasValue()) {
            showProgress(params.progressMessage.getValue());
        } else {
            showContent();
        }
    }

    public void setErrorButtonText (String title) {
        errorButton.setText(title);
    }


    public void setSecondaryErrorButtonText (String title) {
        secondaryErrorButton.setText(title);
    }


    @Override
    protected String getAnalyticsId() {
        return getClass().getSimpleName();
    }

    /**
     * Abstract method impl should create the main content to be shown. It must return an instance
     * of ContentParams holding that content and an optional progress message to show instead.
     * @param mainLayoutParent
     */
    public abstract ContentParams getContentParams(ViewGroup mainLayoutParent);

    public interface ErrorClickListener {
        void onErrorActionClicked();
    }

    public void setOnErrorClickListener(ErrorClickListener listener) {
        this.errorClickListener = listener;
    }

    public interface SecondaryErrorClickListener {
        void onSecondaryErrorClicked();
    }

    /**
     * Registering a listener reveals the secondary button; removeSecondaryErrorClickListener hides
     * it and clears the listener.
     */
    public void setOnSecondaryErrorClickListener(SecondaryErrorClickListener listener) {
        if (secondaryErrorButton.getVisibility() == View.GONE)
            secondaryErrorButton.setVisibility(View.VISIBLE);

        this.secondaryErrorClickListener = listener;
    }

    public void removeSecondaryErrorClickListener() {
        this.secondaryErrorClickListener = null;
        secondaryErrorButton.setVisibility(View.GONE);
    }

    public void setErrorButtonIcon(int icon) {
        errorButton.setIcon(icon);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Both cases call their listener directly, so each listener must be set while its
            // button can be clicked.
            case R.id.confirm_error_button:
                errorClickListener.onErrorActionClicked();
                break;
            case R.id.secondary_error_button:
                secondaryErrorClickListener.onSecondaryErrorClicked();
                break;
            default:
                break;
        }
    }

    /**
     * Each show method makes exactly one of content, error and progress visible and hides the
     * other two.
     */
    public void showError(String title, String message) {
        errorTitle.setText(title);
        errorMessage.setText(message);

        content.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
    }

    public void showProgress(String message) {
        progressTextView.setText(message);

        content.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        content.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
    }
}
