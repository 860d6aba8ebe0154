/*
 * Dagger factory for MessageQueue. The module reference is kept, but get() builds the queue
 * directly, so each call yields a distinct MessageQueue.
 */
package com.garnenex.nativeclaims;

import com.garnenex.nativeclaims.queue.MessageQueue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClaimsStoreImplFactory implements Factory<MessageQueue> {
    private final ChatModule module;

    private ClaimsStoreImplFactory(ChatModule module) {
        this.module = module;
    }

    public static ClaimsStoreImplFactory create(ChatModule module) {
        return new ClaimsStoreImplFactory(module);
    }

    @Override
    public final MessageQueue get() {
        // Because of that, callers that inject the queue separately each receive a different queue
        // unless a scope or holder wraps this factory.
        return Preconditions.checkNotNull(new MessageQueue(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
