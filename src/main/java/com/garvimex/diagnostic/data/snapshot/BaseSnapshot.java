/*
 * Base snapshot that passes every recorded tag and value to the parent SnapshotTask, then saves it
 * with the snapshot's date through a SettingDao. By default the DAO comes from
 * DiagnosticDataProviders, but a subclass may supply its own.
 */
package com.garvimex.diagnostic.data.snapshot;

import android.content.Context;

import com.garvimex.diagnostic.data.DiagnosticDataProviders;
import com.garvimex.diagnostic.data.dao.SettingDao;

import java.util.Date;

public abstract class BaseSnapshot extends SnapshotTask {

    protected SettingDao collector;

    public BaseSnapshot(Context parameterContext, Date parameterDate) {
        this(parameterContext, parameterDate, DiagnosticDataProviders.provideDiagnosticDao());
    }

    protected BaseSnapshot(Context parameterContext, Date parameterDate, SettingDao parameterCollector) {
        super(parameterContext, parameterDate);
        collector = parameterCollector;
    }

    @Override
    public final void record(String parameterTag, String parameterValue) {
        // The DAO save follows the parent record, so it is skipped if that call throws.
        super.record(parameterTag, parameterValue);
        collector.saveSetting(parameterTag, parameterValue, date);
    }
}
