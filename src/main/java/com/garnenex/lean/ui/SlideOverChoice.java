/*
 * Presents a question with yes, no, opt-out and close controls inflated from a layout, routing
 * each click to its own Callback. The constructor fills the question and button labels from string
 * resources and puts a shared no-op callback in all four slots, so a click before any setter is
 * called does nothing rather than failing. The setters replace a slot at any time, and because
 * each listener reads its field at click time, later replacements take effect.
 */
package com.garnenex.lean.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnenex.common.util.Callback;
import com.garvimex.uscellular.android.R;

@SuppressLint("ViewConstructor")
public class SlideOverChoice extends RelativeLayout {
    private Callback<Void> yesCallback;
    private Callback<Void> noCallback;
    private Callback<Void> optOutCallback;
    private Callback<Void> closeCallback;

    public SlideOverChoice(Activity activity, int questionStringRes, int enjoyingYesRes, int enjoyingNoRes) {
        super(activity);

        LayoutInflater.from(activity).inflate(R.layout.slide_over_choice_layout, this);

        // One empty callback serves all four slots; its onComplete ignores the result.
        Callback<Void> nothing = new Callback<Void>() {
            @Override
            protected void onComplete(Void result) {
            }
        };
        setYesCallback(nothing);
        setNoCallback(nothing);
        setOptOutCallback(nothing);
        setCloseCallback(nothing);

        TextView question = (TextView) findViewById(R.id.question);
        question.setText(questionStringRes);

        ImageButton closeButton = (ImageButton) findViewById(R.id.enjoyment_close_button);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // complete receives null because the result type is Void; the same applies to the
                // other three buttons.
                closeCallback.complete(null);
            }
        });

        Button yesButton = (Button) findViewById(R.id.enjoying_yes);
        yesButton.setText(enjoyingYesRes);
        yesButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                yesCallback.complete(null);
            }
        });

        Button noButton = (Button) findViewById(R.id.enjoying_no);
        noButton.setText(enjoyingNoRes);
        noButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                noCallback.complete(null);
            }
        });

        // The opt-out button keeps its label from the layout; only the yes and no buttons take
        // their text from parameters.
        Button optOutButton = (Button) findViewById(R.id.enjoyment_opt_out);
        optOutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                optOutCallback.complete(null);
            }
        });
    }

    public void setYesCallback(Callback<Void> callback) {
        this.yesCallback = callback;
    }

    public void setNoCallback(Callback<Void> callback) {
        this.noCallback = callback;
    }

    public void setOptOutCallback(Callback<Void> callback) {
        this.optOutCallback = callback;
    }

    public void setCloseCallback(Callback<Void> callback) {
        this.closeCallback = callback;
    }
}
