/*
 * Sets horizontal gaps around carousel cards: each card gets half the card spacing on both sides,
 * so neighbours sit a full spacing apart, while the first card's left and the last card's right
 * use the carousel margin.
 */
package com.garnenex.help.carousel.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvimex.uscellular.android.R;

public final class CarouselItemDecoration extends RecyclerView.ItemDecoration
{
	private Context context;

	public CarouselItemDecoration(Context context)
	{
		this.context = context;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		int position = parent.getChildAdapterPosition(view);
		// A view with no adapter position gets no offsets from here.
		if (position == RecyclerView.NO_POSITION)
		{
			return;
		}

		outRect.right = outRect.left = context.getResources().getDimensionPixelSize(R.dimen.help_carousel_card_spacing) / 2;

		if (position == 0)
		{
			outRect.left = context.getResources().getDimensionPixelSize(R.dimen.help_carousel_margin);
		}

		if (position == state.getItemCount() - 1)
		{
			outRect.right = context.getResources().getDimensionPixelOffset(R.dimen.help_carousel_margin);
		}
	}
}
