/*
 * Supplies a fixed list of ten troubleshooting categories to a RecyclerView, each pairing a
 * display title with a query string read from string resources. onCreateViewHolder inflates a grid
 * item layout. onBindViewHolder writes the title into that item's text view and attaches a click
 * handler that passes the item's query, not its title, to the CategoryClickListener given at
 * construction. The list is built once in the constructor and never changes, so getItemCount is
 * always ten.
 */
package com.garnenex.troubleshooting.search.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvimex.uscellular.android.R;

import java.util.Arrays;
import java.util.List;

public final class CategoryAdapter extends RecyclerView.Adapter {
	/**
	 * Arrays.asList gives a fixed-size list, so adding or removing entries throws and the count
	 * stays at ten.
	 */
	private List<CategoryItem> categories;

	private Context context;

	private CategoryClickListener categoryListener;

	public CategoryAdapter(final Context context,
						   final CategoryClickListener categoryListener) {
		this.context = context;
		this.categoryListener = categoryListener;

		final Resources resources = context.getResources();
		// List order is grid order, so position 0 is the power category and position 9 is other.
		// Each entry keeps the visible title and the query separate.
		categories = Arrays.asList(
				new CategoryItem(resources.getString(R.string.troubleshooting_category_power_title), resources.getString(R.string.troubleshooting_category_power)),
				new CategoryItem(resources.getString(R.string.troubleshooting_category_signal_title), resources.getString(R.string.troubleshooting_category_signal)),
				new CategoryItem(resources.getString(R.string.troubleshooting_category_storage_title), resources.getString(R.string.troubleshooting_category_storage)),
				new CategoryItem(resources.getString(R.string.troubleshooting_category_security_title), resources.getString(R.string.troubleshooting_category_security)),
				new CategoryItem(resources.getString(R.string.troubleshooting_category_apps_title), resources.getString(R.string.troubleshooting_category_apps)),
				new CategoryItem(resources.getString(R.string.troubleshooting_category_phone_title), resources.getString(R.string.troubleshooting_category_phone)),
				new CategoryItem(resources.getString(R.string.troubleshooting_category_audio_title), resources.getString(R.string.troubleshooting_category_audio)),
				new CategoryItem(resources.getString(R.string.troubleshooting_category_display_title), resources.getString(R.string.troubleshooting_category_display)),
				new CategoryItem(resources.getString(R.string.troubleshooting_category_keyboard_title), resources.getString(R.string.troubleshooting_category_keyboard)),
				new CategoryItem(resources.getString(R.string.troubleshooting_category_other_title), resources.getString(R.string.troubleshooting_category_other)));
	}

	@Override
	public int getItemCount() {
		return categories.size();
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
		// The parent supplies layout params, but attachToRoot is false because RecyclerView
		// attaches the returned view itself.
		final View view = LayoutInflater.from(context)
				.inflate(
						R.layout.troubleshooting_categories_grid_item,
						parent,
						false);

		return new CategoryViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
		// The cast holds because onCreateViewHolder only ever creates CategoryViewHolder
		// instances.
		final CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;

		final CategoryItem categoryItem = categories.get(position);
		final CategoryClickListener listener = categoryListener;

		categoryHolder.titleView.setText(categoryItem.title);
		// A new handler is made on each bind, so a recycled holder reports the item now bound to
		// it, not the one it showed before.
		categoryHolder.itemView.setOnClickListener(new onClickListener(categoryItem, listener));
	}

	static final class CategoryItem {
		private final String title;
		/**
		 * Package-visible so the click handler can read it; this is the value sent when the item
		 * is tapped.
		 */
		final String query;

		private CategoryItem(final String title, final String query) {
			this.title = title;
			this.query = query;
		}
	}

	static final class CategoryViewHolder extends RecyclerView.ViewHolder {
		private TextView titleView;

		private CategoryViewHolder(final View itemView) {
			super(itemView);

			titleView = itemView.findViewById(R.id.troubleshooting_categories_grid_item_text);
		}
	}

	/**
	 * Receives the query string of the tapped category.
	 */
	public interface CategoryClickListener {
		void onClick(final String query);
	}

	/**
	 * Captures the item and listener at bind time. The listener must be non-null, because onClick
	 * calls it without a check.
	 */
	private final class onClickListener implements View.OnClickListener {
		private final CategoryItem categoryItem;
		private final CategoryClickListener listener;

		private onClickListener(CategoryItem categoryItem, CategoryClickListener listener) {
			this.categoryItem = categoryItem;
			this.listener = listener;
		}

		@Override
		public void onClick(final View v) {
			listener.onClick(categoryItem.query);
		}
	}
}
