/*
 * Backs a list of device tips, showing each tip's title and its upvote count on a vote button in a
 * reusable row view. Tips are kept in an in-memory list that callers fill, replace, insert into or
 * clear. None of these methods calls notifyDataSetChanged, so callers must do so after changing
 * the data. The constructor also builds a map from category key to icon resource out of two
 * parallel resource arrays.
 */
package com.garnenex.tips.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnenex.tips.data.model.DeviceTip;
import com.garnenex.tips.ui.TipVoteButton;
import com.garvimex.uscellular.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TipCategoriesAdapter extends BaseAdapter {
    private final ArrayList<DeviceTip> tips = new ArrayList<>();
    private Context context;
    /**
     * Category key to drawable id, built once in the constructor.
     */
    private HashMap<String, Integer> categoryIcons;

    public TipCategoriesAdapter(Context context) {
        this.context = context;
        Resources resources = context.getResources();
        TypedArray icons = resources.obtainTypedArray(R.array.tips_categories_grid_icons);
        String[] orders = resources.getStringArray(R.array.tips_categories_grid_categories);
        loadIcons(orders, icons);
        // A TypedArray must be recycled after use; the icon ids have already been copied into the
        // map.
        icons.recycle();
    }

    @Override
    public int getCount() { return tips.size(); }

    @Override
    public Object getItem(int i) { return getTip(i); }

    public DeviceTip getTip(int position) {
        return tips.get(position);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int i) { return 0; }

    public boolean removeTip(int position) {
        // Removes only positions below the current size and returns false otherwise.
        if (tips.size() > position) {
            tips.remove(position);
            return true;
        }
        return false;
    }

    public void addTips(List<DeviceTip> tips) {
        this.tips.addAll(tips);
    }

    public void addTipAtTop(int index, DeviceTip tip) {
        // Inserts at position 0, shifting the existing tips down by one.
        tips.add(0, tip);
    }

    public void setTip(int index, DeviceTip tip) {
        tips.set(index, tip);
    }

    public void clearTips() {
        tips.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as is; a new row is inflated only when convertView is null.
        if (view == null) {
            @SuppressWarnings("InflateParams")
            View newView = View.inflate(context, R.layout.tips_categories_list_items, null);
            view = newView;
        }
        TextView title = (TextView) view.findViewById(R.id.tips_category_list_item_title);
        title.setText(tips.get(position).title);
        TipVoteButton voteButton = (TipVoteButton) view.findViewById(R.id.tips_category_vote_up);
        // Every field of the row is set again because a recycled row may still show another tip's
        // values.
        voteButton.setSupportVotes(true);
        voteButton.setVoteCount(tips.get(position).upvotes);
        voteButton.setBackgroundColor(Color.TRANSPARENT);
        return view;
    }

    private void loadIcons(String[] tips, TypedArray icons) {
        categoryIcons = new HashMap<>();
        // Iterates over the icon count, so the category array must be at least as long; an entry
        // without a resource falls back to ic_action_other.
        for (int i = 0; i < icons.length(); i++) {
            categoryIcons.put(tips[i], icons.getResourceId(i, R.drawable.ic_action_other));
        }
    }
}
