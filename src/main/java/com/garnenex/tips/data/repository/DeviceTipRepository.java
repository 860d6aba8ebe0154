/*
 * Operations on stored device tips, which DeviceTipDao implements over the database; single tips
 * are found by their tip id.
 */
package com.garnenex.tips.data.repository;

import com.garnenex.tips.data.model.DeviceTip;

import java.util.List;

public interface DeviceTipRepository
{
	DeviceTip getTipWithTipId(long tipId);

	DeviceTip getLatestTip();

	List<DeviceTip> getLatestTipsByLocale(int amount, String locale);

	void addTip(DeviceTip tip);

	void updateTipVote(DeviceTip tip);
}
