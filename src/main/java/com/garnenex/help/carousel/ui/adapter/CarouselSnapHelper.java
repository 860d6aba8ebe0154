/*
 * Snaps the carousel so the chosen card's end lines up with the right margin, using the same
 * margin and spacing dimensions as the item decoration. findSnapView picks the card from how much
 * of the last visible card shows, and calculateDistanceToFinalSnap turns that card into a
 * horizontal scroll distance.
 */
package com.garnenex.help.carousel.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvimex.uscellular.android.R;

public final class CarouselSnapHelper extends LinearSnapHelper
{
	private Context context;
	private OrientationHelper orientationHelper;

	public CarouselSnapHelper(Context context)
	{
		this.context = context;
		this.orientationHelper = null;
	}

	// Aligns the end of the snapped card with the carousel's right margin
	@Override
	public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View snapItem)
	{
		final int endAfterPadding = getHorizontalHelper(layoutManager).getEndAfterPadding() - context.getResources().getDimensionPixelSize(R.dimen.help_carousel_margin);
		final int endAdjustment = context.getResources().getDimensionPixelSize(R.dimen.help_carousel_card_spacing) / 2;

		// E.g. end after padding 1080, margin 48, spacing 16: target 1032, adjustment 8; a card
		// whose decorated end is 1100 gives dx 1100 - 8 - 1032 = 60, which moves its visible end
		// onto the margin line.
		return new int[]{getHorizontalHelper(layoutManager).getDecoratedEnd(snapItem) - endAdjustment - endAfterPadding, 0};
	}

	// Snaps to the last visible card when more than half of it shows, otherwise to the card before it;
	// no snapping while the first card is fully visible
	@Override
	public View findSnapView(RecyclerView.LayoutManager layoutManager)
	{
		if (layoutManager instanceof LinearLayoutManager)
		{
			LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
			int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
			if (lastVisiblePosition == RecyclerView.NO_POSITION)
			{
				return null;
			}
			View lastView = linearLayoutManager.findViewByPosition(lastVisiblePosition);

			// Fraction of the last card on screen: total space 1000, decorated start 700 and width
			// 500 give 300 / 500 = 0.6.
			float visiblePercent = (getHorizontalHelper((linearLayoutManager)).getTotalSpace() - getHorizontalHelper((linearLayoutManager)).getDecoratedStart(lastView)) / (float) getHorizontalHelper((LinearLayoutManager) layoutManager).getDecoratedMeasurement(lastView);

			boolean inScrollLimits = linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0;

			if (visiblePercent > .5f && !inScrollLimits)
			{
				return lastView;
			}
			else if (inScrollLimits)
			{
				return null;
			}
			else
			{
				return linearLayoutManager.findViewByPosition(lastVisiblePosition - 1);
			}
		}
		return null;
	}

	private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager)
	{
		// Created from the first layout manager seen and reused for all later calls.
		if (orientationHelper == null)
		{
			orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);
		}
		return orientationHelper;
	}
}
