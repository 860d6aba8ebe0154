/*
 * Supplies escalation info from a two-minute cache that every instance shares, and refreshes it
 * over the network when it is empty or stale. getInfo passes the current time to fetchInfo. Under
 * a static lock, fetchInfo calls the API client, falls back to a tenant default number when the
 * reply lacks one or the call throws, and stamps a fresh expiry. clear empties the shared cache
 * under the same lock, so the next getInfo fetches again.
 */
package com.garnenex.escalation.provider;

import android.content.Context;

import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.util.StringUtils;
import com.garnenex.escalation.api.EscalationApiClient;
import com.garnenex.escalation.model.EscalationInfo;
import com.garvimex.uscellular.android.R;

import java.util.Date;

public final class EscalationProviderImpl implements EscalationProvider {

    /**
     * Static so that the static cache is guarded by one lock across all instances.
     */
    private static final Object lock = new Object();
    private EscalationApiClient apiClient;
    private String defaultDidNumber;
    /**
     * Shared by all instances of this class; the methods here read and write it only while holding
     * lock.
     */
    static EscalationInfo cached = null;
    private Context context;

    public EscalationProviderImpl(Context context) {
        this(context, new EscalationApiClient(context), CoreMetadata.getInstance(context).getTenantDefaultDidNumber());
    }

    private EscalationProviderImpl(Context context, EscalationApiClient apiClient, String didNumber) {
        this.context = context;
        this.apiClient = apiClient;
        this.defaultDidNumber = didNumber;
    }

    @Override
    public final void clear() {
        synchronized (lock) {
            cached = null;
        }
    }

    @Override
    public final EscalationInfo getInfo() {
        return fetchInfo(System.currentTimeMillis());
    }

    /**
     * Returns the EscalationInfo. Blocks on a network call if
     * there is no cached value or the value has expired.
     */
    private EscalationInfo fetchInfo(long currentTimeMillis) {
        synchronized (lock) {
            // Stale once now reaches the expiry. With the expiry at 121000 ms, a call at 121000
            // sees a difference of 0 and refetches.
            boolean expired = cached != null
                    && (cached.expiry.getTime() - currentTimeMillis) <= 0;

            if (cached == null || expired) {
                try {
                    cached = apiClient.requestCallSupport();

                    if(StringUtils.isEmpty(cached.didNumber)) {
                        cached = buildDefaultInfo();
                    }
                } catch (EscalationApiClient.Exception e) {
                    CrashReporter.getInstance().logError("Error fetching escalation info", e);
                    cached = buildDefaultInfo();
                }

                // if cached is null, we can't set an expiry date
                if (cached != null) {
                    // Two minutes from the time passed in: now 1000 ms gives an expiry of 121000
                    // ms. A null result gets no expiry and stays null, so the next call tries the
                    // network again.
                    Date callSupportExpiry = new Date(currentTimeMillis + (2L * 60L * 1000L));
                    cached.expiry = callSupportExpiry;
                }
            }

            return cached;

        }
    }

    private EscalationInfo buildDefaultInfo() {
        // no tenant default DID number is set
        if (StringUtils.isEmpty(defaultDidNumber)) {
            return null;
        }

        // Pairs the tenant number with the generic support message and id "0". The null delimiter
        // and pin make getTelUri produce a plain tel: number.
        return new EscalationInfo(
                defaultDidNumber,
                context.getString(R.string.call_support_any),
                null,
                null,
                "0");
    }

}
