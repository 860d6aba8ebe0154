/*
 * Rebuilds a vertical list of rows, one for each recognised claim type string, in the order the
 * types are given. Each matching type picks an icon, title, description, fee template and one
 * threshold from the deductibles. addEventItem inflates a row, fills it, and either shows the
 * formatted fee with its amount coloured or hides both deductible views. Types that match no check
 * add nothing.
 */
package com.garnenex.protection.ui.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnenex.base.helper.ActivityHelper;
import com.garnenex.protection.helper.ClaimTypes;
import com.garnenex.protection.model.DefaultThreshold;
import com.garnenex.protection.model.Deductibles;
import com.garnenex.protection.model.Threshold;
import com.garvimex.uscellular.android.R;

/**
 * Displays the covered events and their associated deductible amounts.
 */
public class CoveredEventsLayout extends LinearLayout {
  public CoveredEventsLayout(Context context) {
    super(context);
  }

  public CoveredEventsLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CoveredEventsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public CoveredEventsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public final void showCoveredEvents(final String[] eventTypes, final Deductibles deductibles) {
    // Old rows are removed first, so each call replaces the list; a null array leaves it empty.
    removeAllViews();

    if (eventTypes == null) {
      return;
    }



    // deductibles is read only when a type matches, and must be non-null at that point. A repeated
    // type adds a repeated row. Both mechanical branches use the mechanical deductible and differ
    // only in their fee string.
    for (String claimType : eventTypes) {

      if (ClaimTypes.isMechanical(claimType)) {
        addEventItem(R.drawable.ic_action_mech_elec,
            R.string.mechanical_breakdown,
            R.string.mechanical_breakdown_description,
            R.string.mechanical_breakdown_fee_through_carrier,
            deductibles.mechanical);
      } else if (ClaimTypes.isMechanicalByod(claimType)) {
        addEventItem(R.drawable.ic_action_mech_elec,
            R.string.mechanical_breakdown,
            R.string.mechanical_breakdown_description,
            R.string.mechanical_breakdown_fee_through_assurant,
            deductibles.mechanical);
      } else if (ClaimTypes.isAccidental(claimType)) {
        addEventItem(R.drawable.ic_action_physical_damage,
            R.string.accidental_damage,
            R.string.accidental_damage_description,
            R.string.accidental_damage_fee,
            deductibles.accidental);
      } else if (ClaimTypes.isLost(claimType)) {
        addEventItem(R.drawable.ic_action_location,
            R.string.lost_device,
            R.string.lost_device_description,
            R.string.lost_device_fee,
            deductibles.lost);
      } else if (ClaimTypes.isTheft(claimType)) {
        addEventItem(R.drawable.ic_action_stolen,
            R.string.stolen_device,
            R.string.stolen_device_description,
            R.string.stolen_device_fee,
            deductibles.theft);
      }
    }
  }

  private ViewGroup addEventItem(int iconRes,
      int titleRes,
      int descriptionRes,
      int feeStringRes,
      Threshold deductible) {

    // Inflating into this layout appends the row, so the last child is the row just added.
    inflate(getContext(), R.layout.covered_event_item, this);

    ViewGroup view = (ViewGroup) getChildAt(getChildCount() - 1);

    ImageView icon = ((ImageView) view.findViewById(R.id.icon));
    TextView title = (TextView) view.findViewById(R.id.title);
    TextView description = ((TextView) view.findViewById(R.id.description));
    TextView deductibleLabel = ((TextView) view.findViewById(R.id.deductible));
    TextView deductibleValue = ((TextView) view.findViewById(R.id.deductible_value));

    icon.setImageResource(iconRes);
    title.setText(titleRes);
    description.setText(descriptionRes);

    // A null threshold or a DefaultThreshold hides both the deductible label and its value.
    if (deductible != null && !(deductible instanceof DefaultThreshold)) {
      // The cast drops any fraction, so an amount of 49.99 is formatted as 49.
      String fee = getContext().getString(feeStringRes, (int) deductible.amount);

      // colour the amount, i.e. the text up to the first space
      int endIndex = fee.indexOf(" ");
      SpannableString spannableString = new SpannableString(fee);

      // For a fee text such as "$50 fee", indexOf returns 3, so characters 0 to 2, the "$50", take
      // the accent colour.
      spannableString.setSpan(
          new ForegroundColorSpan(ActivityHelper.getAccentColor(getContext())),
          0,
          endIndex,
          0);

      deductibleValue.setText(spannableString);
    } else {
      deductibleLabel.setVisibility(GONE);
      deductibleValue.setVisibility(GONE);
    }

    return view;
  }
}
