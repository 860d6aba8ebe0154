/*
 * Gives CarouselAdapter the holder for tip cards: it inflates the tip card layout and shows the
 * wrapped tip's title, while loading, error and footer cards stay with the base adapter.
 */
package com.garnenex.help.carousel.tips.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnenex.help.carousel.tips.model.TipViewModel;
import com.garnenex.help.carousel.ui.adapter.CarouselAdapter;
import com.garnenex.help.carousel.ui.model.HelpCarouselCardViewModel;
import com.garvimex.uscellular.android.R;

public final class TipCardAdapter extends CarouselAdapter<TipViewModel>
{
	public TipCardAdapter(Context context, ItemClickListener<TipViewModel> itemClickListener, FooterClickListener footerClickListener)
	{
		super(context, itemClickListener, footerClickListener);
	}

	@NonNull
	@Override
	protected ItemViewHolder<TipViewModel> createItemViewHolder(@NonNull ViewGroup parent)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.help_carousel_card_tip, parent, false);
		// Card width is the parent's measured width less the carousel margin on both sides, e.g.
		// 1080 - 2 × 48 = 984 px.
		view.setLayoutParams(new ViewGroup.LayoutParams(parent.getMeasuredWidth() - 2 * context.getResources().getDimensionPixelSize(R.dimen.help_carousel_margin), ViewGroup.LayoutParams.MATCH_PARENT));
		return new TipViewHolder(view);
	}

	private static final class TipViewHolder extends ItemViewHolder
	{
		private TextView titleView;

		private TipViewHolder(View itemView)
		{
			super(itemView);
			titleView = itemView.findViewById(R.id.help_carousel_card_tip_text);
		}

		@Override
		public void bind(final HelpCarouselCardViewModel model, final ItemClickListener itemClickListener)
		{
			// The cast holds because the base adapter creates item holders only for type 0, which
			// TipViewModel reports.
			TipViewModel tipViewModel = (TipViewModel) model;
			// The base bind attaches the click listener that reports this model.
			super.bind(tipViewModel, itemClickListener);
			titleView.setText(tipViewModel.tip.title);
		}
	}
}
