package com.gardania.mediaextractor.backup;

import android.content.Context;

/**
 * Stores playlists, each a row of the media provider's playlist columns, under "playlists".
 */
public final class SmsJsonSaver extends CallLogBackup
{
    public SmsJsonSaver(Context context)
    {
        super(context, "playlists");
    }
}
