/*
 * Shows a list of card models, each of which picks its own view type: subclasses build the item
 * cards, while loading, error and footer cards are built here. setItems diffs the new list against
 * the current one by equals and dispatches the resulting notifications before swapping the list
 * in. Binding attaches click listeners that forward to the item or footer listener given at
 * construction. The loading and error spinners are started both on bind and whenever a holder is
 * reattached to the window.
 */
package com.garnenex.help.carousel.ui.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnenex.help.carousel.ui.model.CarouselErrorCard;
import com.garnenex.help.carousel.ui.model.FooterCardViewModel;
import com.garnenex.help.carousel.ui.model.HeaderCardViewModel;
import com.garnenex.help.carousel.ui.model.HelpCarouselCardViewModel;
import com.garvimex.uscellular.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class CarouselAdapter<T extends HelpCarouselCardViewModel> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	/**
	 * Source of positions and view types; setItems replaces it as a whole, and nothing here edits
	 * it in place.
	 */
	private List<HelpCarouselCardViewModel> items;
	protected Context context;
	private ItemClickListener<T> itemClickListener;
	private FooterClickListener footerClickListener;

	protected CarouselAdapter(Context context, ItemClickListener<T> itemClickListener, FooterClickListener footerClickListener)
	{
		this.context = context;
		this.itemClickListener = itemClickListener;
		this.footerClickListener = footerClickListener;
		this.items = new ArrayList<>();
	}

	public final List<HelpCarouselCardViewModel> getItems()
	{
		// A read-only view of the list held at call time; after setItems replaces the field, an
		// earlier view still shows the old list.
		return Collections.unmodifiableList(items);
	}

	public final void setItems(List<HelpCarouselCardViewModel> tips)
	{
		// The diff compares against the old list, so it must run before the field is replaced.
		DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(items, tips));
		diffResult.dispatchUpdatesTo(this);
		// The caller's list is kept, not copied, so changing it afterwards skips the diff and its
		// notifications.
		this.items = tips;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		RecyclerView.ViewHolder viewHolder;
		// View types: 0 item card, 1 loading card, 2 error card, anything else the footer
		switch (viewType)
		{
			case 1:
			{
				//@formatter:off
				View view = LayoutInflater.from(context).inflate(R.layout.help_carousel_card_loading, parent, false);
				// Loading and error cards get the same width as item cards: the parent width less
				// the margin on both sides.
				view.setLayoutParams(new ViewGroup.LayoutParams(parent.getMeasuredWidth() - 2 * context.getResources().getDimensionPixelSize(R.dimen.help_carousel_margin), ViewGroup.LayoutParams.MATCH_PARENT));
				viewHolder = new LoadingViewHolder(view, context);
				break;
			}
			case 2:
			{
				View view = LayoutInflater.from(context).inflate(R.layout.help_carousel_card_error, parent, false);
				view.setLayoutParams(new ViewGroup.LayoutParams(parent.getMeasuredWidth() - 2 * context.getResources().getDimensionPixelSize(R.dimen.help_carousel_margin), ViewGroup.LayoutParams.MATCH_PARENT));
				viewHolder = new ErrorViewHolder(view, context);
				//@formatter:on
				break;
			}
			default:
			{
				View view = LayoutInflater.from(context).inflate(R.layout.help_carousel_card_footer, parent, false);
				// The footer sizes to its own content width instead of the card width.
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
				viewHolder = new FooterViewHolder(view);
				break;
			}
			// Case order does not matter here: type 0 goes to the subclass, and any unlisted type
			// falls to default and gets a footer.
			case 0:
				viewHolder = createItemViewHolder(parent);
		}
		return viewHolder;
	}

	@NonNull
	protected abstract ItemViewHolder<T> createItemViewHolder(@NonNull ViewGroup parent);

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
	{
		HelpCarouselCardViewModel viewModel = items.get(position);
		// Item holders bind whatever model sits at the position; the other holders bind only when
		// the model's class matches, otherwise the holder is left as it was.
		if (holder instanceof ItemViewHolder)
		{
			((ItemViewHolder) holder).bind(viewModel, itemClickListener);
		}
		else if (viewModel instanceof HeaderCardViewModel && holder instanceof LoadingViewHolder)
		{
			((LoadingViewHolder) holder).startSpinner();
		}
		else if (viewModel instanceof CarouselErrorCard && holder instanceof ErrorViewHolder)
		{
			((ErrorViewHolder) holder).update((CarouselErrorCard) viewModel);
		}
		else if (viewModel instanceof FooterCardViewModel && holder instanceof FooterViewHolder)
		{
			((FooterViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					footerClickListener.onClick();
				}
			});
		}
	}

	@Override
	public int getItemViewType(int position)
	{
		// The model decides its own view type, and any value onCreateViewHolder does not list
		// becomes a footer.
		return items.get(position).getType();
	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}

	@Override
	public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder)
	{
		super.onViewAttachedToWindow(holder);
		// Starts spinners on holders coming back on screen; startSpinner does nothing when an
		// animation is already set, so repeated attaches keep the existing one.
		if (holder instanceof LoadingViewHolder)
		{
			((LoadingViewHolder) holder).startSpinner();
		}
		else if (holder instanceof ErrorViewHolder)
		{
			((ErrorViewHolder) holder).startSpinner();
		}
	}

	private static final class FooterViewHolder extends RecyclerView.ViewHolder
	{
		private FooterViewHolder(View itemView)
		{
			super(itemView);
		}
	}

	private static final class ErrorViewHolder extends RecyclerView.ViewHolder
	{
		private Context context;
		private ImageView spinner;
		private TextView errorText;

		private ErrorViewHolder(View itemView, Context context)
		{
			super(itemView);
			this.context = context;
			this.spinner = itemView.findViewById(R.id.help_carousel_card_error_spinner);
			this.errorText = itemView.findViewById(R.id.help_carousel_card_error_text);
		}

		private void startSpinner()
		{
			// Keeps every bind and attach from putting a fresh animation on the spinner.
			if (spinner.getAnimation() == null)
			{
				spinner.setAnimation(createSpinnerAnimation());
			}
		}

		private Animation createSpinnerAnimation()
		{
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate_about_center);
			// 40000 ms per cycle, twenty times the loading spinner's 2000 ms, so the error spinner
			// turns far slower.
			animation.setDuration(40000);
			return animation;
		}

		private void update(CarouselErrorCard errorCard)
		{
			// The error text shows only on expanded cards; GONE on collapsed ones also frees its
			// space.
			errorText.setVisibility(errorCard.expanded ? View.VISIBLE : View.GONE);
			startSpinner();
		}
	}

	private static final class LoadingViewHolder extends RecyclerView.ViewHolder
	{
		private Context context;
		private ImageView spinner;

		private LoadingViewHolder(View itemView, Context context)
		{
			super(itemView);
			this.context = context;
			this.spinner = itemView.findViewById(R.id.help_carousel_card_loading_spinner);
		}

		private void startSpinner()
		{
			if (spinner.getAnimation() == null)
			{
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate_about_center);
				animation.setDuration(2000);
				spinner.setAnimation(animation);
			}
		}
	}

	public abstract static class ItemViewHolder<T extends HelpCarouselCardViewModel> extends RecyclerView.ViewHolder
	{
		protected ItemViewHolder(View itemView)
		{
			super(itemView);
		}

		/**
		 * Subclasses must call this so the card gets its click listener; the listener captures the
		 * model from this bind, so a recycled holder reports its newest model.
		 */
		@CallSuper
		protected void bind(final T model, final ItemClickListener<T> itemClickListener)
		{
			itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					itemClickListener.onClick(model);
				}
			});
		}
	}

	public interface ItemClickListener<T extends HelpCarouselCardViewModel>
	{
		void onClick(T model);
	}

	public interface FooterClickListener
	{
		void onClick();
	}

	/**
	 * Identity and content are both decided by equals, so equal items never get change
	 * notifications; e.g. old [A, B] and new [A, C, B] give one insertion at position 1.
	 */
	private static final class DiffCallback<T extends HelpCarouselCardViewModel> extends DiffUtil.Callback
	{
		private List<T> oldItems;
		private List<T> newItems;

		private DiffCallback(List<T> oldItems, List<T> newItems)
		{
			this.oldItems = oldItems;
			this.newItems = newItems;
		}

		@Override
		public int getOldListSize()
		{
			return oldItems.size();
		}

		@Override
		public int getNewListSize()
		{
			return newItems.size();
		}

		@Override
		public boolean areItemsTheSame(int oldItemPosition, int newItemPosition)
		{
			return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
		}

		@Override
		public boolean areContentsTheSame(int oldItemPosition, int newItemPosition)
		{
			return areItemsTheSame(oldItemPosition, newItemPosition);
		}
	}
}
