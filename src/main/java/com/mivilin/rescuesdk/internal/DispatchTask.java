/*
 * Runnable that calls stop on each request handler of a given dispatcher. It reads the
 * dispatcher's package-visible handler list when it runs, not when it is created.
 */
package com.mivilin.rescuesdk.internal;

final class DispatchTask implements Runnable
{
    private final SocketRequestDispatcher dispatcher;

    private DispatchTask(SocketRequestDispatcher dispatcher)
    {
        this.dispatcher = dispatcher;
    }

    public static Runnable create(SocketRequestDispatcher dispatcher)
    {
        return new DispatchTask(dispatcher);
    }

    @Override
    public final void run()
    {
        for (RequestHandler handler : dispatcher.handlers)
        {
            handler.stop();
        }
    }
}
