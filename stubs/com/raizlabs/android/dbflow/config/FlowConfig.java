/*
 * Stand-in for DBFlow's FlowConfig (com.raizlabs.android.dbflow.config.FlowConfig): the context and the
 * generated database holders FlowManager.init loads.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class FlowConfig {

    final Context context;
    final Set<Class<? extends DatabaseHolder>> databaseHolders;

    private FlowConfig(Builder builder) {
        this.context = builder.context;
        this.databaseHolders = Collections.unmodifiableSet(new LinkedHashSet<>(builder.databaseHolders));
    }

    public static final class Builder {

        private final Context context;
        private final Set<Class<? extends DatabaseHolder>> databaseHolders = new LinkedHashSet<>();

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder addDatabaseHolder(Class<? extends DatabaseHolder> databaseHolder) {
            databaseHolders.add(databaseHolder);
            return this;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
