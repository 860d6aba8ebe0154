/*
 * Shows a single-choice list in a RecyclerView framed by a header row and a submit footer, and
 * reports the picked choice to a listener. setChoices replaces the three parallel arrays in
 * ChoicesAdapter and rebinds. Tapping a radio row stores its index in selectedIndex and rebinds
 * every row, so only that row stays checked. The footer's submit button stays disabled until a
 * choice is picked, then passes the chosen text and description to the ChoiceSubmitListener.
 * setOnSubmitChoiceListener must be called before submit is tapped.
 */
package com.garnenex.nativeclaims.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garvimex.uscellular.android.R;

public class ChoicesWidgetActivityViewImpl extends FrameLayout implements ChoiceView {

    private RecyclerView choicesRecyclerView;
    ChoicesAdapter choicesAdapter;
    private String submitLabel;
    private String selectBestLabel;
    ChoiceSubmitListener submitListener;

    public ChoicesWidgetActivityViewImpl(@NonNull Context context) {
        super(context);
        inflate(context, R.layout.native_claims_choice_widget_activity_view, this);
        choicesRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        choicesRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The inflater is taken once from the view's context and reused for all rows.
        choicesAdapter = new ChoicesAdapter(LayoutInflater.from(context));
        choicesRecyclerView.setAdapter(choicesAdapter);
        submitLabel = context.getString(R.string.native_claims_address_submit);
        selectBestLabel = context.getString(R.string.select_best_option);
    }

    @Override
    public void setOnSubmitChoiceListener(ChoiceSubmitListener listener) {
        submitListener = listener;
    }

    @Override
    public void setChoices(String[] texts, String[] descriptions, String[] values) {
        choicesAdapter.updateChoices(texts, descriptions, values);
    }

    /**
     * Adapter positions run header at 0, choices at 1 through n and footer at n+1; for three
     * choices that is five rows, with the footer at 4.
     */
    final class ChoicesAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        /**
         * The arrays are indexed by the same choice index. They start empty, which shows only the
         * header.
         */
        private String choiceTexts[] = new String[0];
        String choiceDescriptions[] = new String[0];
        private String choiceValues[] = new String[0];
        /**
         * -1 means nothing is picked yet; it is not reset when the choices are replaced.
         */
        private int selectedIndex = -1;

        private ChoicesAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ChoicesAdapter.ItemViewHolder vh = (ChoicesAdapter.ItemViewHolder) holder;
            // Header and footer holders are checked before the choice code, because both extend
            // ItemViewHolder.
            if (vh instanceof HeaderViewHolder) {
                ((HeaderViewHolder) vh).headerText.setText(selectBestLabel);
                return;
            }

            if (vh instanceof FooterViewHolder) {
                ((FooterViewHolder) vh).submitButton.setText(submitLabel);
                ((FooterViewHolder) vh).submitButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads selectedIndex at tap time, not at bind time; the button is enabled
                        // only once selectedIndex is 0 or more.
                        submitListener.onChoiceSubmitted(choiceTexts[selectedIndex], choiceDescriptions[selectedIndex]);
                    }
                });
                ((FooterViewHolder) vh).submitButton.setEnabled(selectedIndex >= 0);
                return;
            }

            // position 0 is the header, so choices start at 1
            final int choiceIndex = vh.getAdapterPosition() - 1;
            // The index comes from the holder's adapter position rather than from the position
            // argument.
            vh.radioButton.setText(choiceTexts[choiceIndex]);
            vh.radioButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rebinding all rows unchecks the previous choice and enables the footer
                    // button.
                    selectedIndex = choiceIndex;
                    choicesAdapter.notifyDataSetChanged();
                }
            });
            vh.radioButton.setChecked(choiceIndex == selectedIndex);
        }

        @Override
        public final int getItemViewType(int position) {
            // Layout ids double as view types, and plain choice rows use the default type from the
            // superclass.
            if (position == 0) {
                return R.layout.native_claims_choice_widget_header;
            }
            if (position == choiceTexts.length + 1) {
                return R.layout.native_claims_choice_widget_footer;
            }
            return super.getItemViewType(position);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == R.layout.native_claims_choice_widget_header) {
                final View header = inflater.inflate(R.layout.native_claims_choice_widget_header, parent, false);
                return new ChoicesAdapter.HeaderViewHolder(header);
            }
            if (viewType == R.layout.native_claims_choice_widget_footer) {
                final View footer = inflater.inflate(R.layout.native_claims_choice_widget_footer, parent, false);
                return new ChoicesAdapter.FooterViewHolder(footer);
            }
            final View itemView = inflater.inflate(R.layout.native_claims_choice_widget_list_item, parent, false);
            return new ChoicesAdapter.ItemViewHolder(itemView);
        }

        @Override
        public final int getItemCount() {
            // With no choices only the header is shown, because choiceTexts.length + 2 would also
            // add a footer.
            return choiceTexts.length == 0 ? 1 : choiceTexts.length + 2;
        }

        /**
         * The arrays are kept as given and must be at least as long as texts, because binding and
         * submit index them by choice index.
         */
        final void updateChoices(String[] texts, String[] descriptions, String[] values) {
            choiceTexts = texts;
            choiceDescriptions = descriptions;
            choiceValues = values;
            notifyDataSetChanged();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            RadioButton radioButton;

            ItemViewHolder(View itemView) {
                super(itemView);
                radioButton = (RadioButton) itemView.findViewById(R.id.list_item_radio);
            }
        }

        final class HeaderViewHolder extends ItemViewHolder {
            TextView headerText;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                headerText = (TextView) itemView.findViewById(R.id.header_textview);
            }
        }

        final class FooterViewHolder extends ItemViewHolder {
            Button submitButton;

            public FooterViewHolder(View itemView) {
                super(itemView);
                submitButton = (Button) itemView.findViewById(R.id.footer_button);
            }
        }
    }
}
