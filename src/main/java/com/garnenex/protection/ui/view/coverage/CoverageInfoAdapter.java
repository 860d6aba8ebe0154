package com.garnenex.protection.ui.view.coverage;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnenex.protection.model.StringPair;
import com.garnenex.protection.ui.activity.CoverageInfoActivity;
import com.garnenex.troubleshooting.ui.activity.TroubleshootingArticleActivity;
import com.garvimex.uscellular.android.R;

import java.util.List;

/**
 * The coverage list: a header with the illustration and title, then one row per pair showing the
 * pair's first value. A tap on a row opens the help article whose id is the pair's second value.
 */
public final class CoverageInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private final CoverageInfoActivity activity;
    private final List<StringPair> items;
    private final String headerTitle;
    private final Drawable headerImage;

    public CoverageInfoAdapter(CoverageInfoActivity activity, List<StringPair> items, String headerTitle, Drawable headerImage) {
        this.activity = activity;
        this.items = items;
        this.headerTitle = headerTitle;
        this.headerImage = headerImage;
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.coverage_info_header, parent, false));
        }
        return new ItemHolder(inflater.inflate(R.layout.coverage_info_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            HeaderHolder header = (HeaderHolder) holder;
            header.image.setImageDrawable(headerImage);
            header.title.setText(headerTitle);
            // An empty title takes no room under the image.
            header.title.setVisibility(headerTitle.isEmpty() ? View.GONE : View.VISIBLE);
        } else {
            final StringPair item = items.get(position - 1);
            ItemHolder row = (ItemHolder) holder;
            row.label.setText(item.getFirst());
            row.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getSecond() != null) {
                        TroubleshootingArticleActivity.startById(activity, item.getSecond());
                    }
                }
            });
        }
    }

    static final class HeaderHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        HeaderHolder(View view) {
            super(view);
            image = view.findViewById(R.id.coverage_header_image);
            title = view.findViewById(R.id.coverage_header_title);
        }
    }

    static final class ItemHolder extends RecyclerView.ViewHolder {
        final TextView label;

        ItemHolder(View view) {
            super(view);
            label = view.findViewById(R.id.coverage_item_label);
        }
    }
}
