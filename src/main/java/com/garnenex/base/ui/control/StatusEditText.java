/*
 * Text field widget that inflates a layout holding a floating-label input, a status background, an
 * error line and a separate hint line, and exposes setters over them. When XML attributes are
 * present, the label, hint and input type are applied and the default status is set. The hint line
 * shows only while the field is focused and empty. A focus listener fades it in or out, and a text
 * watcher shows or hides it at once as the text changes. The two status methods switch the label
 * style, background tint and error text together.
 */
package com.garnenex.base.ui.control;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnenex.common.util.Maybe;
import com.garvimex.uscellular.android.R;

public class StatusEditText extends LinearLayout {
  private TextInputLayout inputLayout;
  private TextInputEditText inputField;
  private android.widget.ImageView statusBackground;
  private TextView errorView, hintView;
  /**
   * Holds the caller's focus listener. The inner field's own listener belongs to this class, which
   * forwards to this one afterwards.
   */
  private Maybe<OnFocusChangeListener> focusListener;

  public StatusEditText(final Context context) {
    super(context);
    initView(context, Maybe.nothing(), 0, 0);
  }

  @SuppressWarnings("unused")
  public StatusEditText(final Context context, @Nullable final AttributeSet attrs) {
    super(context, attrs);
    initView(context, Maybe.just(attrs), 0, 0);
  }

  @SuppressWarnings("unused")
  public StatusEditText(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, Maybe.just(attrs), defStyleAttr, 0);
  }

  @SuppressWarnings("unused")
  public StatusEditText(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView(context, Maybe.just(attrs), defStyleAttr, defStyleRes);
  }

  @SuppressLint("ResourceType")
  private void initView(final Context context, final Maybe<AttributeSet> attrs, final int defStyleAttr, final int defStyleRes) {
    setOrientation(VERTICAL);
    focusListener = Maybe.nothing();

    // Inflates the layout into this view, so the lookups below require those ids in
    // status_edit_text.
    inflate(context, R.layout.status_edit_text, this);

    inputLayout = (TextInputLayout) findViewById(R.id.status_edit_text_input_layout);
    inputField = (TextInputEditText) findViewById(R.id.status_edit_text_input);
    statusBackground = (android.widget.ImageView) findViewById(R.id.status_edit_text_status_background);
    errorView = (TextView) findViewById(R.id.status_edit_text_error);
    hintView = (TextView) findViewById(R.id.status_edit_text_hint);
    hintView.setAlpha(0);

    // Only when attributes were given; otherwise the label, hint, input type and status keep what
    // the layout defines.
    if (attrs.hasValue()) {
      // The indices used below follow this array's order: 0 is label, 1 is hint, 2 is inputType.
      final TypedArray typedArray = context.obtainStyledAttributes(attrs.getValue(), new int[]{
        android.R.attr.label, android.R.attr.hint, android.R.attr.inputType
      }, defStyleAttr, defStyleRes);
      final Maybe<CharSequence> label = Maybe.just(typedArray.getText(0));
      setLabel(label.hasValue() ? label.getValue() : "");
      final Maybe<CharSequence> hint = Maybe.just(typedArray.getText(1));
      setHint(hint.hasValue() ? hint.getValue() : "");
      // Falls back to plain text when no inputType attribute is set.
      setInputType(typedArray.getInt(2, InputType.TYPE_CLASS_TEXT));
      typedArray.recycle();

      setStatusToDefault();
    }

    inputField.setOnFocusChangeListener(new OnFocusChangeListener() {
      @Override
      public final void onFocusChange(final View v, final boolean hasFocus) {
        // The hint is animated only when the field is empty; when it holds text the hint stays
        // hidden.
        if (inputField.getText().toString().isEmpty()) {
          final ObjectAnimator animator;
          if (hasFocus) {
            // The alpha is set to the start value first, so the fade begins from a known state
            // even if an earlier animation was cut short.
            hintView.setAlpha(0f);
            animator = ObjectAnimator.ofFloat(hintView, "alpha", 0f, 1f);
            // Each fade waits 125ms and lasts 75ms, so it completes 200ms after the focus change.
            animator.setStartDelay(125);
            animator.setDuration(75);
          } else {
            hintView.setAlpha(1f);
            animator = ObjectAnimator.ofFloat(hintView, "alpha", 1f, 0f);
            animator.setStartDelay(125);
            animator.setDuration(75);
          }

          animator.start();
        } else {
          hintView.setAlpha(0f);
        }

        // The caller's listener runs after the hint handling, for both gaining and losing focus.
        if (focusListener.hasValue()) focusListener.getValue().onFocusChange(v, hasFocus);
      }
    });

    inputField.addTextChangedListener(new TextWatcher() {
      @Override public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override
      public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // Applies at once with no animation: typing hides the hint, and clearing the field while
        // it is focused shows it again.
        hintView.setAlpha(inputField.hasFocus() && inputField.getText().toString().isEmpty() ? 1f : 0f);
      }

      @Override public final void afterTextChanged(Editable editable) {}
    });
  }

  public void setStatusToDefault() {
    inputLayout.setHintTextAppearance(R.style.TextAppearance_Label);
    statusBackground.setColorFilter(ContextCompat.getColor(getContext(), com.jalrorio.mobilemagnet.R.color.white));
    errorView.setText("");
  }

  public void setStatusToError(final String error) {
    inputLayout.setHintTextAppearance(R.style.TextAppearance_Label_Error);
    statusBackground.setColorFilter(ContextCompat.getColor(getContext(), R.color.primary_alert));
    errorView.setText(error);
  }

  public void setText(final String text) {
    // Keeps the cursor near where it was, clamped to the new length. A cursor at 5 followed by
    // setting "abc" ends at 3.
    int selectionStart = inputField.getSelectionStart();

    inputField.setText(text);
    inputField.setSelection(Math.min(selectionStart, inputField.getText().length()));
  }

  public final String getText() { return inputField.getText().toString(); }

  public final void addTextWatcher(final TextWatcher textWatcher) { inputField.addTextChangedListener(textWatcher); }

  /**
   * Nothing is attached to this layout; the stored listener is called from the inner field's focus
   * handler.
   */
  @Override
  public void setOnFocusChangeListener(final OnFocusChangeListener focusListener) {
    this.focusListener = Maybe.just(focusListener);
  }

  public void setInputType(final int inputType) { inputField.setInputType(inputType); }

  public void setLabel(final CharSequence label) { inputLayout.setHint(label); }

  public void setHint(final CharSequence hint) { hintView.setText(hint); }

  /**
   * Only the inner field is enabled or disabled; super is not called, so the layout's own enabled
   * state does not change.
   */
  @Override
  public void setEnabled(final boolean isEnabled) { inputField.setEnabled(isEnabled); }
}
