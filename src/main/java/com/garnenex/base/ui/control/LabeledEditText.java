/*
 * Form field that combines a title, an optional description, an error message and a clearable
 * input, inflated from one layout into this FrameLayout. The input's background switches between
 * normal, active and error drawables as LabelState changes: gaining focus moves to Active, and
 * losing it goes to Error while an error message is stored and to Default otherwise. Typing clears
 * any error and restores the description, and each edit is forwarded to the TextChangeListener.
 * Title, colors, text size, background, input type, length and hint come from XML attributes only
 * when an AttributeSet is given.
 */
package com.garnenex.base.ui.control;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.res.Attributes;
import com.garnenex.common.util.Maybe;
import com.garvimex.uscellular.android.R;

public class LabeledEditText extends FrameLayout {

    private TextView titleView;
    private TextView descriptionView;
    private TextView errorView;

    private ClearableAutoCompleteTextView inputView;

    /**
     * Stored so the description and error can be shown again after state changes; nothing means
     * none was set.
     */
    private Maybe<String> description = Maybe.nothing();
    private Maybe<String> errorMessage = Maybe.nothing();

    private Drawable normalBackground;
    private Drawable errorBackground;
    private Drawable activeBackground;

    private LabelState state = LabelState.Default;
    private TextChangeListener textChangeListener;

    public LabeledEditText(@NonNull Context context) {
        super(context);
        initialize(null);
    }

    public LabeledEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public LabeledEditText(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(attrs);
    }

    public LabeledEditText(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(attrs);
    }

    /**
     * Every constructor ends here; the three state drawables are loaded before the layout so the
     * input can start with the normal background.
     */
    private void initialize(AttributeSet attrs) {
        normalBackground = ContextCompat.getDrawable(getContext(), R.drawable.native_claims_chat_input_background);
        errorBackground = ContextCompat.getDrawable(getContext(), R.drawable.native_claims_chat_input_error_background);
        activeBackground = ContextCompat.getDrawable(getContext(), R.drawable.native_claims_chat_input_active_background);

        View root = View.inflate(getContext(), R.layout.labeled_edit_text, this);
        titleView = (TextView)root.findViewById(android.support.v4.R.id.title);
        descriptionView = (TextView)root.findViewById(io.intercom.android.sdk.fcm.R.id.description);
        errorView = (TextView)root.findViewById(R.id.error);
        inputView = (ClearableAutoCompleteTextView)root.findViewById(io.intercom.android.sdk.fcm.R.id.input);
        inputView.setBackground(normalBackground);
        inputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus leaves, the error state returns only if an error message is still
                // stored; typing clears it, so an edited field falls back to Default.
                setState(hasFocus
                        ? LabelState.Active
                        : errorMessage.hasValue()
                            ? LabelState.Error
                            : LabelState.Default);
            }
        });
        inputView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit shows the active background, hides the error and clears the stored
                // message.
                showActiveState();
                hideError();
                if (description.hasValue()) {
                    setDescription(description.getValue());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Receives the final text after each change; with no listener set, edits only
                // affect the field's own state.
                if (textChangeListener != null) {
                    textChangeListener.onTextEdited(editable);
                }
            }
        });

        // Without attributes the title and hint stay as inflated and no length filter is
        // installed.
        if (attrs != null) {
            Resources.Theme theme = getContext().getTheme();
            // Indices below are positions in the labeledEditText styleable: 0 background, 1 hint,
            // 2 max length, 3 input type, 4 title, 5 text color, 6 text size.
            TypedArray a = theme.obtainStyledAttributes(attrs, Attributes.Styleable.labeledEditText, 0, 0);

            applyTitle(a);
            applyTextColor(a);
            applyTextSize(a);
            // This background lasts only until the next state change, since setState and
            // showActiveState swap in the drawables loaded at the start.
            applyBackground(a);
            applyInputType(a);
            applyMaxLength(a);
            applyHint(a);

            a.recycle();
        }
    }

    /**
     * The field is assigned after the views are updated, so it holds the state of the last call.
     */
    public void setState(LabelState state) {
        switch (state) {
            case Active:
                showActiveState();
                break;
            case Error:
                // A focused field keeps its active background while the error text is shown.
                if (!inputView.isFocused()) {
                    inputView.setBackground(errorBackground);
                }

                errorView.setVisibility(VISIBLE);
                descriptionView.setVisibility(GONE);
                break;
            // Default also clears the stored error message, so a later focus loss will not return
            // to Error.
            default:
                inputView.setBackground(normalBackground);
                hideError();
                restoreDescription();
                break;
        }

        this.state = state;
    }

    private void hideError() {
        errorMessage = Maybe.nothing();
        errorView.setVisibility(GONE);
    }

    private void showActiveState() {
        inputView.setBackground(activeBackground);
        restoreDescription();
    }

    public void setDescription(String description) {
        this.description = Maybe.just(description);
        descriptionView.setText(description);
        descriptionView.setVisibility(VISIBLE);
    }

    private void restoreDescription() {
        if (this.description.hasValue()) {
            setDescription(this.description.getValue());
        }
    }

    /**
     * Switching to Error before storing the message works because setState does not read it; the
     * message then replaces the description until the text changes.
     */
    public void setErrorMessage(String errorMessage) {
        setState(LabelState.Error);
        this.errorMessage = Maybe.just(errorMessage);
        descriptionView.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
        errorView.setText(errorMessage);
    }

    public void setHintText(String hint) {
        inputView.setHint(hint);
    }

    /**
     * Returns an empty string when the input or its text is missing, never null.
     */
    public final String getText() {
        return inputView != null && inputView.getText() != null
            ? inputView.getText().toString()
            : "";
    }

    /**
     * Replaces every input filter, including the length limit set from attributes.
     */
    public void setMaxLength(int maxLength) {
        inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
    }

    public final void setTextChangeListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    private void applyTitle(TypedArray array) {
        Maybe<String> title = readOptionalString(array, 4);
        if (title.hasValue()) {
            titleView.setText(title.getValue());
        }
    }

    private void applyHint(TypedArray array) {
        Maybe<String> hint = readOptionalString(array, 1);
        if (hint.hasValue()) {
            setHintText(hint.getValue());
        }
    }

    @NonNull
    private static Maybe<String> readOptionalString(TypedArray array, int attribute) {
        String value = array.getString(attribute);
        // getString returns null when the attribute is absent, which becomes nothing.
        return value != null ? Maybe.<String>just(value) : Maybe.<String>nothing();
    }

    private void applyTextColor(TypedArray array) {

        // Only the title takes this color; it defaults to white when the attribute is unset.
        int textColor = array.getColor(
                5,
                ContextCompat.getColor(getContext(), com.jalrorio.mobilemagnet.R.color.white));

        titleView.setTextColor(textColor);
    }

    private void applyTextSize(TypedArray array) {
        // Read in pixels and applied without scaling. With no attribute the current size is kept.
        float textSize = array.getDimensionPixelSize(
                6,
                Math.round(titleView.getTextSize()));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    private void applyBackground(TypedArray array) {
        // Falls back to the same drawable used as the normal background.
        int background = array.getResourceId(0, R.drawable.native_claims_chat_input_background);
        inputView.setBackground(ContextCompat.getDrawable(getContext(), background));
    }

    private void applyInputType(TypedArray array) {
        // Zero means unset and keeps the input type from the layout; for example 2 maps to
        // TYPE_CLASS_PHONE through toInputType.
        int inputType = array.getInteger(3, 0);
        if (inputType != 0) {
            inputView.setInputType(toInputType(inputType));
        }
    }

    private void applyMaxLength(TypedArray array) {
        // Without the attribute the field is limited to 140 characters.
        int maxLength = array.getInt(2, 140);
        inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
    }

    /**
     * Maps attribute values: 1 gives a number field, 2 a phone field, anything else a text field
     * with TYPE_TEXT_FLAG_AUTO_COMPLETE.
     */
    private static int toInputType(int type) {

        int inputType;

        switch (type) {
            case 1:
                inputType = InputType.TYPE_CLASS_NUMBER;
                break;

            case 2:
                inputType = InputType.TYPE_CLASS_PHONE;
                break;

            default:
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE;
                break;
        }

        return inputType;
    }

    /**
     * Default shows the normal background and description, Active the active background, Error the
     * error text with the error background unless the input is focused.
     */
    public enum LabelState {
        Default,
        Active,
        Error
    }

    public interface TextChangeListener {
        void onTextEdited(Editable editable);
    }
}
