/*
 * A compound consent row that inflates its own layout of a title, a description and a switch, and
 * reports switch changes to one optional listener. Every constructor funnels into applyAttributes.
 * That method wires the views and, when XML attributes are supplied, applies the title, the
 * description and the initial checked state from them. Callers read the current choice with
 * isConsented.
 */
package com.garnenex.base.userconsent.ui.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.garnenex.common.util.Maybe;
import com.garvimex.uscellular.android.R;

public class OnBoardingConsentItem extends LinearLayout {

  private Switch consentSwitch;

  private TextView titleView;
  private TextView descriptionView;

  /**
   * Single listener slot: setting a new one replaces the old one, and null silences notifications.
   */
  private ConsentCheckedListener listener;

  public OnBoardingConsentItem(
      Context context
  ) {
    super(context);
    applyAttributes(context, Maybe.nothing(), 0, 0);
  }

  public OnBoardingConsentItem(
      Context context,
      @Nullable AttributeSet attrs
  ) {
    super(context, attrs);
    applyAttributes(context, Maybe.just(attrs), 0, 0);
  }

  public OnBoardingConsentItem(
      Context context,
      @Nullable AttributeSet attrs,
      int defStyleAttr
  ) {
    super(context, attrs, defStyleAttr);
    applyAttributes(context, Maybe.just(attrs), defStyleAttr, 0);
  }

  public OnBoardingConsentItem(
      Context context,
      @Nullable AttributeSet attrs,
      int defStyleAttr,
      int defStyleRes
  ) {
    super(context, attrs, defStyleAttr, defStyleRes);
    applyAttributes(context, Maybe.just(attrs), defStyleAttr, defStyleRes);
  }

  @SuppressLint({"ResourceType"})
  private void applyAttributes(Context context, Maybe<AttributeSet> attrs, int defStyle, int res) {
    // Inflating with this as root attaches the layout's views as children of this LinearLayout, so
    // the lookups below search this item's own subtree.
    View consentView = View.inflate(getContext(), R.layout.onboarding_consent_item, this);

    titleView = (TextView) consentView.findViewById(R.id.consent_title);
    descriptionView = (TextView) consentView.findViewById(R.id.consent_description);

    consentSwitch = (Switch) consentView.findViewById(R.id.consent_switch);
    // Starts unchecked, so the state before any attribute is applied is no consent.
    consentSwitch.setChecked(false);
    consentSwitch.setOnCheckedChangeListener(
        (buttonView, isChecked) -> {
          if (listener != null) {
            listener.onConsentChanged();
          }
        }
    );

    if (attrs.hasValue()) {
      // Entries in the returned array follow the order of the attribute array: index 0 is the
      // title, 1 the description and 2 consented. The getters below rely on this order.
      TypedArray a = context.obtainStyledAttributes(
          attrs.getValue(),
          new int[]{
              R.attr.consentTitle,
              R.attr.consentDescription,
              R.attr.consented
          },
          defStyle, res);

      Maybe<CharSequence> title = Maybe.just(a.getText(0));
      setConsentTitle(title.hasValue() ? (String) title.getValue() : "");
      Maybe<CharSequence> description = Maybe.just(a.getText(1));
      setConsentDescription(SpannableString.valueOf(description.hasValue() ? (String) description.getValue() : ""));
      // Falls back to false when the consented attribute is absent.
      setConsentChecked(a.getBoolean(2, false));

      // Recycling returns the typed array to the shared pool, so it must not be read after this
      // call.
      a.recycle();
    }
  }

  public boolean isConsented() {
    return consentSwitch.isChecked();
  }

  public void setConsentCheckedListener(ConsentCheckedListener listener) {
    this.listener = listener;
  }

  public void setConsentTitle(String title) {
    titleView.setText(title);
  }

  public void setConsentDescription(SpannableString spannable) {
    descriptionView.setText(spannable);
    // The movement method makes clickable spans in the description respond to taps; the String
    // overload below does not set it.
    descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
  }

  public void setConsentDescription(String description) {
    descriptionView.setText(description);
  }

  public void setConsentChecked(boolean checked) {
    consentSwitch.setChecked(checked);
  }

  public interface ConsentCheckedListener {
    void onConsentChanged();
  }
}
