package com.garnenex.base.util;

import android.os.Bundle;

import java.util.Set;

public final class BundleConverter
{
	/**
	 * Copies only boolean, int, String, String[] and nested extras, converting nested ones
	 * recursively; values of any other type, including null, are silently dropped.
	 */
	public static Bundle toBundle(com.evernote.android.job.a.a.b jobExtras)
	{
		final Set<String> keys = jobExtras.a();
		Bundle bundle = new Bundle();
		Object extra;
		for (String key : keys)
		{
			extra = jobExtras.b(key);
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
			else if(extra instanceof com.evernote.android.job.a.a.b)
			{
				bundle.putBundle(key, toBundle((com.evernote.android.job.a.a.b) extra));
			}
		}
		return bundle;
	}
}
