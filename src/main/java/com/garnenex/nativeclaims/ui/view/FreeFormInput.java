/*
 * A horizontal chat input row, made of an EditText and a send button inflated from a layout.
 * startInput records the message option and index the reply belongs to and clears the text.
 * Shortly afterwards it focuses the field, asks for the soft keyboard and notifies the
 * keyboard-shown listener. Both the keyboard's send action and the send button pass the stored
 * option, index and current text to the submit listener, then hide the keyboard. Subclasses
 * customise the field by overriding initViews.
 */
package com.garnenex.nativeclaims.ui.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnenex.nativeclaims.model.MessageOption;
import com.garvimex.uscellular.android.R;

public class FreeFormInput extends LinearLayout {

    private InputSubmitListener submitListener;
    private KeyboardShownListener keyboardShownListener;
    private MessageOption messageOption;
    /**
     * messageOption and messageIndex stay null and 0 until startInput runs, and a submission made
     * before then passes those defaults.
     */
    private int messageIndex;

    /**
     * Protected so that subclasses can adjust it once super.initViews has inflated the layout.
     */
    protected EditText inputField;
    private ImageButton sendButton;

    public FreeFormInput(@NonNull Context context) {
        this(context, null, 0);
    }

    public FreeFormInput(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreeFormInput(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initViews runs from the constructor, before a subclass's instance field initialisers, so
        // an override can rely only on static state and what this class has set up.
        initViews(context, attrs, defStyleAttr, 0);
    }

    public FreeFormInput(@NonNull Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initViews(context, attrs, defStyleAttr, defStyleRes);
    }

    protected void initViews(@NonNull Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        setOrientation(HORIZONTAL);

        // Inflation attaches the layout to this view, so the findViewById calls below find
        // children inside it.
        inflate(context, R.layout.native_claims_chat_freeform_input, this);

        inputField = (EditText) findViewById(R.id.native_claims_chat_input);
        sendButton = (ImageButton) findViewById(R.id.native_claims_chat_send);

        inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes only the send action; other editor actions return false
                // and get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (submitListener != null) {
                        submitListener.onSubmit(messageOption, messageIndex,
                                inputField.getText().toString());
                    }
                    ((InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(inputField.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitListener != null) {
                    // Neither submit path clears the text; only startInput does.
                    submitListener.onSubmit(messageOption, messageIndex,
                            inputField.getText().toString());
                }
                ((InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(inputField.getWindowToken(), 0);
            }
        });
    }

    public final void startInput(MessageOption messageOption, int messageIndex) {
        this.messageOption = messageOption;
        this.messageIndex = messageIndex;

        inputField.setText("");

        // new Handler() binds to the calling thread's Looper, so startInput must run on a thread
        // that has one, normally the UI thread. The focus and keyboard requests run 50 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                inputField.requestFocus();

                ((InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);

                // The listener learns that the keyboard was requested, not that it actually
                // appeared.
                if (keyboardShownListener != null) {
                    keyboardShownListener.onKeyboardShown(FreeFormInput.this);
                }
            }
        }, 50);
    }

    public void setOnKeyboardShownListener(KeyboardShownListener keyboardShownListener) {
        this.keyboardShownListener = keyboardShownListener;
    }

    public void setOnInputSubmittedListener(InputSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public interface InputSubmitListener {
        void onSubmit(MessageOption messageOption, int messageIndex, String text);
    }

    public interface KeyboardShownListener {
        void onKeyboardShown(View view);
    }
}
