/*
 * A button whose background is tinted by one of three vote states, with the colors, icon and
 * show-count flag read from styled attributes. setButtonState stores the state and applies the
 * matching tint immediately. setVoteCount shows a count only when both supportVotes and
 * showVoteCount are true.
 */
package com.garnenex.tips.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.Gravity;

import com.garvimex.uscellular.android.R;

/**
 * An AppCompatButton with a toggle button state.  MUST call setButtonState after all properties
 * have been set.
 */
public class TipVoteButton extends AppCompatButton {

    public static final VoteState DEFAULT_STATE = VoteState.DEFAULT;
    public static final VoteState SELECTED_STATE = VoteState.SELECTED;
    public static final VoteState UNSELECTED_STATE = VoteState.UNSELECTED;

    /**
     * Color of the default state for the button
     */
    private int defaultColor = Color.WHITE;

    /**
     * Color of a selected state for the button
     */
    private int selectedColor = Color.GREEN;

    /**
     * Color of an unselected state for the button
     */
    private int unselectedColor = Color.LTGRAY;

    private int voteCount = 0;

    /**
     * Whether or not the button supports votes. The count is only shown when this is set.
     */
    private boolean supportVotes = false;

    /**
     * Whether or not to show the button with a number.
     */
    private boolean showVoteCount = false;

    private Drawable icon;

    public TipVoteButton(Context context) {
        this(context, null);
    }

    public TipVoteButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipVoteButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are read by raw index, from 0 to 4, so these positions must match the
        // attribute order in R.styleable.TipVoteButton.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TipVoteButton,
                defStyle, 0);

        try {
            selectedColor = typedArray.getColor(4, selectedColor);
            unselectedColor = typedArray.getColor(2, unselectedColor);
            defaultColor = typedArray.getColor(0, defaultColor);
            showVoteCount = typedArray.getBoolean(1, false);
            // With no icon attribute this id is 0, and getDrawable(0) throws
            // Resources.NotFoundException, so the icon attribute is required.
            final int iconDrawable = typedArray.getResourceId(3, 0);

            icon = getResources().getDrawable(iconDrawable);
        } finally {
            typedArray.recycle();
        }

        setGravity(Gravity.CENTER);

        // mutate() keeps the color filter from changing other users of the same drawable.
        // Multiplying by white leaves the icon's colors as they were.
        icon.mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        setTextColor(Color.WHITE);
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.tip_vote_button_background));
    }

    private VoteState voteState = VoteState.DEFAULT;

    /**
     * The tint comes from the color fields as they stand when this is called, which is why it must
     * follow any other setup.
     */
    public void setButtonState(VoteState state) {
        voteState = state;
        switch (voteState) {
            case SELECTED:
                applyTint(selectedColor);
                break;
            case UNSELECTED:
                applyTint(unselectedColor);
                break;
            case DEFAULT:
                applyTint(defaultColor);
                break;
        }
    }

    public void setVoteCount(int votes) {
        // If either flag is false the call does nothing and the text stays the same. Negative
        // counts are clamped, so -2 shows "0".
        if (supportVotes && showVoteCount) {
            voteCount = votes;
            if (voteCount < 0) {
                voteCount = 0;
            }

            setText(String.valueOf(voteCount));
        }
    }

    public void setSupportVotes(boolean supportVotes) {
        this.supportVotes = supportVotes;
    }

    private void applyTint(int color) {
        // SRC mode swaps each background pixel's color for the given color.
        getBackground().setColorFilter(color, PorterDuff.Mode.SRC);
    }

    /**
     * Package-private; the public constants above expose its values to other classes.
     */
    enum VoteState {
        DEFAULT,
        SELECTED,
        UNSELECTED
    }
}
