/*
 * Lists troubleshooting articles by title. It inflates the custom row layout only when no recycled
 * view is passed in, and forwards a tap on a row to an OnArticleClickListener with that row's
 * article.
 */
package com.garnenex.troubleshooting.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garnenex.troubleshooting.data.model.TroubleshootingArticle;
import com.garvimex.uscellular.android.R;

public final class TroubleshootingArticleAdapter extends ArrayAdapter<TroubleshootingArticle> {
    /**
     * Receives every row tap; set once in the constructor.
     */
    private TroubleshootingArticleAdapter.OnArticleClickListener listener;

    public TroubleshootingArticleAdapter(Context context, int resource, TroubleshootingArticleAdapter.OnArticleClickListener listener) {
        super(context, android.R.layout.simple_list_item_1);
        this.listener = listener;
    }

    @NonNull
    @Override
    public final View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row already holds the inflated layout, so inflation happens only for new
        // rows.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.getContext());
            convertView = inflater.inflate(R.layout.troubleshooting_list_item_layout, parent, false);
        }

        final TroubleshootingArticle article = this.getItem(position);
        TextView titleTextView = (TextView) convertView.findViewById(R.id.troubleshooting_list_item_title);
        titleTextView.setText(article.title);
        // The click handler is reattached on every call because a recycled row may now show a
        // different position. It captures this call's article.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                TroubleshootingArticleAdapter.this.listener.onClick(article);
            }
        });

        return convertView;
    }

    /**
     * Implemented by the screen that hosts the list to open the tapped article.
     */
    public interface OnArticleClickListener {
        void onClick(TroubleshootingArticle article);
    }

}
