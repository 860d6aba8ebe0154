/*
 * Stores device tips in an ORMLite table and reads them back newest first, ordered by the
 * generated local id. Each public method catches SQLException, reports it through CrashReporter,
 * and returns null, an empty list or nothing instead of throwing. Adding a tip creates the row and
 * then prunes the table with the same capped newest-first query that getAllTips uses, so only the
 * MAX_TIPS newest rows by id remain. Votes update the rating column of the rows that match the tip
 * id, not the local primary key.
 */
package com.garnenex.tips.data.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.tips.data.model.DeviceTip;
import com.garnenex.tips.data.repository.DeviceTipRepository;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.garnenex.tips.data.model.DeviceTip.COLUMN_ID;
import static com.garnenex.tips.data.model.DeviceTip.DEVICE_TIP_ID;
import static com.garnenex.tips.data.model.DeviceTip.DEVICE_TIP_LOCALE;
import static com.garnenex.tips.data.model.DeviceTip.DEVICE_TIP_RATING;

public class DeviceTipDao extends BaseDaoImpl<DeviceTip, Long> implements DeviceTipRepository
{
	/**
	 * Caps both pruning and the unfiltered sorted query, so getAllTips returns at most 30 tips.
	 */
	private static final Long MAX_TIPS = 30L;

	public DeviceTipDao(final ConnectionSource connectionSource, final Class<DeviceTip> dataClass) throws SQLException
	{
		super(connectionSource, dataClass);
	}

	@Override
	public DeviceTip getTipWithTipId(final long tipId)
	{
		try
		{
			// Matches the tip id column rather than the local id; if several rows share a tip id,
			// the first one the database returns is used, and null means no match.
			return queryBuilder().where().eq(DEVICE_TIP_ID, tipId).queryForFirst();
		}
		catch (final SQLException e)
		{
			CrashReporter.getInstance().logError("Error getting a tip with id", e);
			return null;
		}
	}

	@Override
	public DeviceTip getLatestTip()
	{
		try
		{
			// Newest by local generated id, i.e. insertion order; null on an empty table or on
			// error. The limit is cleared because queryForFirst adds its own LIMIT 1, and two
			// LIMITs are an SQL error.
			return sortedTipQuery().limit(null).queryForFirst();
		}
		catch (final SQLException e)
		{
			CrashReporter.getInstance().logError("Error getting a latest tip", e);
			return null;
		}
	}

	@Override
	public List<DeviceTip> getLatestTipsByLocale(final int amount, final String locale)
	{
		try
		{
			// Returns only rows of that locale, newest first and at most amount of them; on error
			// it returns a new mutable list.
			return sortedTipQuery(amount, locale).query();
		}
		catch (final SQLException e)
		{
			CrashReporter.getInstance().logError("Error getting latest X tips", e);
			return new ArrayList<>();
		}
	}


	public List<DeviceTip> getAllTips()
	{
		try
		{
			return sortedTipQuery().query();
		}
		catch (final SQLException e)
		{
			CrashReporter.getInstance().logError("Error getting all tips", e);
			// Unlike getLatestTipsByLocale, errors here return an immutable empty list.
			return Collections.emptyList();
		}
	}

	@Override
	public void addTip(final DeviceTip tip)
	{
		try
		{
			// Pruning follows create, so the new row, which has the highest id, is among those
			// kept; if create throws, the catch skips pruning.
			create(tip);
			pruneTips();
		}
		catch (final SQLException e)
		{
			CrashReporter.getInstance().logError("Error adding tip to database", e);
		}
	}

	@Override
	public void updateTipVote(final DeviceTip tip)
	{
		try
		{
			final UpdateBuilder<DeviceTip, Long> ub = updateBuilder();
			// Only the rating column is written, so the argument's local id need not be set.
			ub.updateColumnValue(DEVICE_TIP_RATING, tip.rating);
			ub.where().eq(DEVICE_TIP_ID, tip.tipId);
			ub.update();
		}
		catch (final SQLException e)
		{
			CrashReporter.getInstance().logError("Error updating tip", e);
		}
	}

	/**
	 * Keeps the ids of the newest MAX_TIPS rows and deletes every other row; with rows 1 to 31,
	 * the set holds 2 to 31 and row 1 is deleted.
	 */
	private void pruneTips() throws SQLException
	{
		final List<DeviceTip> allTips = getAllTips();
		final Set<Long> ids = new HashSet<>(allTips.size());
		for (final DeviceTip tip : allTips)
		{
			ids.add(tip.id);
		}

		final DeleteBuilder<DeviceTip, Long> delete = deleteBuilder();
		delete.where().notIn(COLUMN_ID, ids);
		delete.delete();
	}

	private QueryBuilder<DeviceTip, Long> sortedTipQuery() throws SQLException
	{
		// Descending generated id puts the most recently inserted row first.
		return queryBuilder().orderBy(COLUMN_ID, false).limit(MAX_TIPS);
	}

	private QueryBuilder<DeviceTip, Long> sortedTipQuery(final long amount, final String locale) throws SQLException
	{
		final QueryBuilder<DeviceTip, Long> qb = queryBuilder();
		qb.where().eq(DEVICE_TIP_LOCALE, locale);
		// The limit applies after the locale filter and the ordering, so the result is the amount
		// newest tips of that locale.
		qb.orderBy(COLUMN_ID, false).limit(amount);
		return qb;
	}
}
