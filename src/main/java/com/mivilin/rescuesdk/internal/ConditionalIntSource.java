/*
 * Produces zero whenever the boolean provider reports true, and otherwise the wrapped dispatcher's
 * value; the provider is asked again on every call.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Provider;

class ConditionalIntSource extends AbstractDispatcher {
    private AbstractDispatcher delegate;
    private Provider<Boolean> supplier;

    ConditionalIntSource(AbstractDispatcher delegate,
                         Provider<Boolean> supplier) {
        this.delegate = delegate;
        this.supplier = supplier;
    }

    @Override
    public int produceValue() {
        // Unboxing throws NullPointerException if the provider yields null.
        if (supplier.get().booleanValue()) {
            return 0;
        }
        return delegate.produceValue();
    }
}
