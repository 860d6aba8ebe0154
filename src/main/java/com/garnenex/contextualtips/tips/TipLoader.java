/*
 * Picks one contextual tip on a background task. The four sources are tried in random order, and a
 * random tip is taken from the first source that has any; the result, or null when all sources are
 * empty, goes to the callback. The loader supplies the context needed to build the recommended-app
 * and metric sources, while the unused-setting and reboot sources need none.
 */
package com.garnenex.contextualtips.tips;

import android.content.Context;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.KeyValueDao;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.common.util.UICallback;
import com.garnenex.contextualtips.api.RecommendedAppApi;
import com.garnenex.contextualtips.data.model.ContextualTip;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class TipLoader {

    private Context context;

    public TipLoader(Context context) {
        this.context = context;
    }

    public final void loadTip(UICallback<ContextualTip> callback) {
        LoadTipTask task = new LoadTipTask(this, callback);
        task.executeInParallel();
    }

    protected final TipSource createRecommendedAppSource() {
        RecommendedAppApi api = new RecommendedAppApi(context);
        return new RecommendedAppTipSource(api);
    }

    protected final TipSource createMetricSource() {
        CoreDatabase database = CoreDatabase.getInstance(context);
        KeyValueDao store = database.getConfigDao();
        return new MetricTipSource(store);
    }

    /**
     * Walks the iterator to a random position because a Collection has no index; with three tips
     * and index 2, for example, it skips two and returns the third. A null or empty collection
     * gives null.
     */
    protected static ContextualTip pickRandomTip(TipSource source) {
        Collection<? extends ContextualTip> tips = source.getTips();
        if (tips != null && tips.size() != 0) {
            int index = new SecureRandom().nextInt(tips.size());
            Iterator<? extends ContextualTip> iterator = tips.iterator();
            for (int i = 0; i < index; i++) {
                iterator.next();
            }
            return iterator.next();
        }
        return null;
    }

    private static final class LoadTipTask extends ParallelAsyncTask<Void, Void, Void> {

        /**
         * The loader and callback are also held strongly until the task has run, so the tip is
         * delivered even when the caller keeps no reference to either.
         */
        private final WeakReference<TipLoader> loaderRef;
        private final WeakReference<UICallback<ContextualTip>> callbackRef;
        private final TipLoader loader;
        private final UICallback<ContextualTip> callback;

        LoadTipTask(TipLoader loader, UICallback<ContextualTip> callback) {
            this.loader = loader;
            this.callback = callback;
            this.loaderRef = new WeakReference<>(loader);
            this.callbackRef = new WeakReference<>(callback);
        }

        @Override
        protected final Void doInBackground(Void... args) {
            TipLoader loader = loaderRef.get();
            UICallback<ContextualTip> callback = callbackRef.get();
            if (loader != null && callback != null) {
                // Copied into a mutable list because each tried source is removed, so no source is
                // drawn twice.
                List<TipSource> sources = new ArrayList<>(Arrays.asList(
                        loader.createRecommendedAppSource(),
                        new UnusedSettingTipSource(),
                        RebootTipSource.create(),
                        loader.createMetricSource()));
                ContextualTip tip = null;
                // Stops at the first tip found. For example, if the reboot source is drawn and is
                // empty, the next draw is among the remaining three; after four empty sources, tip
                // stays null.
                while (tip == null && sources.size() > 0) {
                    int index = new SecureRandom().nextInt(sources.size());
                    TipSource source = sources.remove(index);
                    tip = pickRandomTip(source);
                }
                // Called with null when every source was empty, so the caller hears back either
                // way.
                callback.complete(tip);
            }
            return null;
        }
    }
}
