/*
 * A vertical LinearLayout that inflates a notice layout and is driven through java.util observers.
 * A caller pushes a Disclaimer into the Observer from getObserver, which fills the title, the body
 * and, when one is required, a checkbox with footer text. A tap on the continue button is then
 * reported to whoever registered on the Observable from getObservable. Both objects are created
 * lazily and start as null. The click handler reads the observable field directly, so taps are
 * only reported once getObservable has been called at least once.
 */
package com.garnenex.gdpr.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnenex.gdpr.ui.model.Disclaimer;
import com.garvimex.uscellular.android.R;

import java.util.Observable;
import java.util.Observer;

@SuppressWarnings("WeakerAccess")
public class TermsAndPrivacyNoticeViewImpl extends LinearLayout implements TermsAndPrivacyNoticeView {
    private TextView titleView;
    private TextView messageView;
    private CheckBox disclaimerCheckBox;
    private TextView disclaimerTextView;
    private Button continueButton;

    private Observer observer;
    private Observable observable;

    public TermsAndPrivacyNoticeViewImpl(Context context) {
        super(context);
        initViews(context);
    }

    public TermsAndPrivacyNoticeViewImpl(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TermsAndPrivacyNoticeViewImpl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Shared by all three constructors. The child lookups must follow inflate, because the layout
     * is attached to this view and findViewById only searches children that already exist.
     */
    private void initViews(Context context) {
        setOrientation(VERTICAL);

        this.observer = null;
        this.observable = null;
        inflate(context, R.layout.update_terms_condition, this);

        this.titleView = findViewById(R.id.title_update);
        this.messageView = findViewById(R.id.message_update);

        this.disclaimerCheckBox = findViewById(R.id.disclaimer_checkbox_text_url);
        this.disclaimerTextView = findViewById(R.id.disclaimer_text_url);
        this.continueButton = findViewById(R.id.continueBtn);
    }

    @Override
    public final Observer getObserver() {
        // Created on first call; later calls return the same instance, so every caller feeds the
        // same updater.
        if (this.observer == null) {
            this.observer = new UpdateObserver();
        }

        return this.observer;
    }

    @Override
    public final Observable getObservable() {
        // Until this runs the field stays null and continue taps notify no one, so listeners
        // should be added here before the button is pressed.
        if (this.observable == null) {
            this.observable = new NoticeObservable();
        }

        return this.observable;
    }

    // Marks itself as changed before notifying, so observers are always called.
    private static final class NoticeObservable extends Observable {
        @Override
        public final void notifyObservers() {
            setChanged();
            // The no-argument form passes null as the data, so observers learn only that continue
            // was pressed, not any checkbox state.
            super.notifyObservers();
            clearChanged();
        }
    }

    private final class UpdateObserver implements Observer {
        @Override
        public final void update(Observable observable, Object data) {
            // The data must be a Disclaimer: any other type throws ClassCastException, and null
            // fails on the next line with NullPointerException.
            final Disclaimer disclaimer = (Disclaimer) data;

            if (disclaimer.required) {
                disclaimerCheckBox.setVisibility(View.VISIBLE);
                disclaimerTextView.setVisibility(View.VISIBLE);
                disclaimerTextView.setClickable(true);
                disclaimerTextView.setMovementMethod(LinkMovementMethod.getInstance());
                disclaimerTextView.setText(disclaimer.footer);

                // Keeps the continue button enabled only while the box is ticked, so accepting the
                // disclaimer gates continuing.
                disclaimerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public final void onCheckedChanged(final CompoundButton button,
                                                       final boolean isChecked) {
                        continueButton.setEnabled(isChecked);
                    }
                });
                // The listener fires only on later changes, so the button's starting state is
                // copied from the box here.
                continueButton.setEnabled(disclaimerCheckBox.isChecked());
            } else {
                disclaimerCheckBox.setVisibility(View.GONE);
                disclaimerTextView.setVisibility(View.GONE);
                // With no disclaimer to accept, nothing blocks continuing.
                continueButton.setEnabled(true);
            }

            // Set on every update and replacing the previous listener, so one tap sends a single
            // notification.
            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View button) {
                    if (TermsAndPrivacyNoticeViewImpl.this.observable != null) {
                        TermsAndPrivacyNoticeViewImpl.this.observable.notifyObservers();
                    }
                }
            });

            titleView.setText(disclaimer.title);
            messageView.setClickable(true);
            // Lets links inside the body text respond to taps, as is done for the disclaimer
            // footer above.
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
            messageView.setText(disclaimer.body);
        }
    }
}
