package com.garnenex.common.util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Convenience class used to easily implement Callback and await
 * the value.  Most of the time we will not want to return the callback inline.
 * Generally, we will assign our callback to an instance of this class,
 * then await() the value.
 *
 * @param <T> The class we expect to be passed when our callback
 *            triggers.
 */
public final class
BlockableCallback<T> extends Callback<T> {

    /**
     * count is the number of complete or fail signals that await() waits for. value and failure
     * keep whichever signal came last.
     */
    private final CountDownLatch latch;
    private T value = null;
    private Exception failure = null;


    public BlockableCallback(int count)
    {
        // A count of 0 lets await() return straight away with null.
        this.latch = new CountDownLatch(count);
    }


    public BlockableCallback()
    {
        this(1);
    }


    @Override
    protected final void
    onComplete(T value)
    {
        this.value = value;
        latch.countDown();
    }


    @Override
    protected final void
    onFailure(Exception exception)
    {
        // The default onFailure report is replaced here. The failure is stored and rethrown from
        // await() instead.
        this.failure = exception;
        latch.countDown();
    }


    public final T await() throws Exception
    {
        latch.await();

        if (failure != null) {
            throw failure;
        }

        return value;
    }


    public final T await(long timeout, TimeUnit unit) throws Exception
    {
        // The result of the timed wait is ignored, so on timeout this returns whatever value is
        // present, possibly null, and does not throw.
        latch.await(timeout, unit);

        if (failure != null) {
            throw failure;
        }

        return value;
    }


}
