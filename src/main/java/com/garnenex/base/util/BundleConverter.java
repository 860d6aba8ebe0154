/*
 * Copies a PersistableBundleCompat into an Android Bundle key by key. It keeps boolean, int,
 * String and String array values, and turns nested PersistableBundleCompat values into nested
 * Bundles recursively.
 */
package com.garnenex.base.util;

import android.os.Bundle;

import java.util.Set;

public final class BundleConverter
{
	public static Bundle toBundle(com.evernote.android.job.util.support.PersistableBundleCompat jobExtras)
	{
		final Set<String> keys = jobExtras.keySet();
		Bundle bundle = new Bundle();
		Object extra;
		for (String key : keys)
		{
			// Values of any other type, including null, match no branch and are left out of the
			// result.
			extra = jobExtras.get(key);
			if(extra instanceof Boolean)
			{
				bundle.putBoolean(key, (Boolean) extra);
			}
			else if(extra instanceof Integer)
			{
				bundle.putInt(key, (Integer) extra);
			}
			else if(extra instanceof String)
			{
				bundle.putString(key, (String) extra);
			}
			else if(extra instanceof String[])
			{
				bundle.putStringArray(key, (String[]) extra);
			}
			else if(extra instanceof com.evernote.android.job.util.support.PersistableBundleCompat)
			{
				bundle.putBundle(key, toBundle((com.evernote.android.job.util.support.PersistableBundleCompat) extra));
			}
		}
		return bundle;
	}
}
