/*
 * Builds the rows for a policy's covered events, one inflated item per recognised event, each with
 * an icon, a name and an optional deductible fee. addCoveredItems clears the layout and walks the
 * events twice, so mechanical rows always come before accidental and lost rows whatever the input
 * order. addItem appends one row and fills its fee from the given Threshold. Event strings that
 * match no ClaimTypes check add no row.
 */
package com.garnenex.tmobile.policy.ui.view;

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

public class ProtectedCoveredPolicyLayout extends LinearLayout {

    public ProtectedCoveredPolicyLayout(Context context) {
        super(context);
    }

    public ProtectedCoveredPolicyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProtectedCoveredPolicyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ProtectedCoveredPolicyLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Replaces the section's items with one item per covered event
     */
    public void addCoveredItems(String[] coveredEvents, Deductibles deductibles) {
        // Clearing first lets callers invoke this repeatedly, once with defaults and again with
        // fetched deductibles, without duplicate rows. A null array leaves the layout empty.
        removeAllViews();
        if (coveredEvents == null) {
            return;
        }

        // The first pass handles mechanical events only. Duplicate events in the array add
        // duplicate rows, and deductibles must be non-null whenever a row is added.
        for (String coveredEvent : coveredEvents) {
            if (ClaimTypes.isMechanical(coveredEvent)) {
                this.addItem(
                    R.drawable.ic_action_mech_elec,
                    R.string.mechanical_breakdown,
                    R.string.mechanical_breakdown_fee_through_carrier,
                    deductibles.mechanical);
            } else if (ClaimTypes.isMechanicalByod(coveredEvent)) {
                this.addItem(
                    R.drawable.ic_action_mech_elec,
                    R.string.mechanical_breakdown,
                    R.string.mechanical_breakdown_fee_through_assurant,
                    deductibles.mechanical
                );
            }
        }

        // The second pass handles accidental and lost events. For example, input [lost,
        // mechanical] yields the mechanical row first and then the lost row.
        for (String coveredEvent : coveredEvents) {
            if (ClaimTypes.isAccidental(coveredEvent)) {
                this.addItem(
                    R.drawable.ic_action_physical_damage,
                    R.string.accidental_damage,
                    R.string.accidental_damage_fee,
                    deductibles.accidental
                );
            } else if (ClaimTypes.isLost(coveredEvent)) {
                this.addItem(
                    R.drawable.ic_action_location,
                    R.string.lost_and_stolen_device,
                    R.string.lost_device_fee,
                    deductibles.lost
                );

            }
        }
    }

    private ViewGroup addItem(int iconDrawable, int nameResource, int feeResource, Threshold deductible) {
        // Inflating with this layout as parent attaches the new row, which makes it the last
        // child.
        View.inflate(getContext(), R.layout.protected_covered_item, this);
        ViewGroup policyItem = (ViewGroup) getChildAt(getChildCount() - 1);
        ImageView imgIcon = (ImageView) policyItem.findViewById(android.support.v4.R.id.icon);
        TextView textName = (TextView) policyItem.findViewById(android.support.v4.R.id.title);
        TextView textFee = (TextView) policyItem.findViewById(R.id.deductible_value);

        imgIcon.setImageResource(iconDrawable);
        textName.setText(nameResource);

        // A null or DefaultThreshold deductible hides the fee text. Otherwise the amount is cast
        // to int before formatting, and the accent colour runs from the start up to the first
        // space, so the formatted fee must contain a space. For a fee text of "$99 deductible",
        // only "$99" is coloured.
        if (deductible != null && !(deductible instanceof DefaultThreshold)) {
            String fee = getContext().getString(feeResource, (int)deductible.amount);
            int index = fee.indexOf(" ");
            SpannableString content = new SpannableString(fee);
            content.setSpan(new ForegroundColorSpan(ActivityHelper.getAccentColor(getContext())), 0, index, 0);
            textFee.setText(content);
        } else {
            textFee.setVisibility(View.GONE);
        }

        // The returned row lets a caller adjust it further; the calls in this class ignore it.
        return policyItem;
    }
}
