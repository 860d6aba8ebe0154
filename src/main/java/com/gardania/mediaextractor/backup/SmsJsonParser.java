package com.gardania.mediaextractor.backup;

import android.content.Context;

/**
 * Stores SMS messages, each a row of the SMS provider's columns, under "sms".
 */
public final class SmsJsonParser extends CallLogBackup
{
    public SmsJsonParser(Context context)
    {
        super(context, "sms");
    }
}
