/*
 * Wraps a DeviceTip as a carousel card whose equality and hash come only from the tip, so
 * CarouselAdapter's diff treats wrappers of equal tips as one card.
 */
package com.garnenex.help.carousel.tips.model;

import com.garnenex.help.carousel.ui.model.HelpCarouselCardViewModel;
import com.garnenex.tips.data.model.DeviceTip;

public final class TipViewModel implements HelpCarouselCardViewModel
{
	public final DeviceTip tip;

	public TipViewModel(DeviceTip tip)
	{
		this.tip = tip;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		else if (!(o instanceof TipViewModel))
		{
			return false;
		}
		TipViewModel other = (TipViewModel) o;
		return tip.equals(other.tip);
	}

	@Override
	public int hashCode()
	{
		return tip.hashCode();
	}

	@Override
	public int getType()
	{
		// Zero selects the item-card holder in CarouselAdapter.
		return 0;
	}
}
