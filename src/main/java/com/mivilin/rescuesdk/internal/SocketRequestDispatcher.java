/*
 * Opens outgoing sockets on request and hands each one to the first registered RequestHandler that
 * accepts it. handle connects to the request's host on port 443 and announces the session and
 * target, plus the client token for secure requests. dispatch then reads the peer's request line
 * and session id line, in that order, before choosing a handler. The same handler list feeds a
 * SubsystemManager used at disposal and is stopped from the executor when the tech console
 * connection is lost.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.eventbus.Subscribe;
import com.mivilin.rescuesdk.api.session.event.TechConsoleConnectionLostEvent;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SocketRequestDispatcher extends DisposableBase implements SocketRequestHandler
{
    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Package-visible so DispatchTask can iterate it; the constructor replaces this initial empty
     * list with the one passed in.
     */
    List<RequestHandler> handlers = new ArrayList<>();
    private final Executor executor;
    private final SubsystemManager subsystems;
    private final ConnectionFactory connectionFactory;
    private SocketConnector connector;

    private String sessionId;

    public SocketRequestDispatcher(ExecutorService executor,
                                   SocketConnector connector,
                                   List<RequestHandler> handlers,
                                   ConnectionFactory connectionFactory, String sessionId)
    {
        this.connector = connector;
        this.handlers = handlers;
        this.connectionFactory = connectionFactory;
        this.sessionId = sessionId;
        this.executor = executor;

        // Each handler is registered as a subsystem, so onDispose can disconnect them all and
        // learn when they are done.
        subsystems = new SubsystemManager();
        for (RequestHandler handler : this.handlers)
        {
            subsystems.register(handler);
        }
    }

    @Override
    public void handle(SocketRequest request)
    {
        StreamConnection socket = null;
        try
        {
            socket = connector.connect(request.hostName, 443);
            Connection connection = connectionFactory.open(socket);

            OutputStreamWriter output = new OutputStreamWriter(socket.getOutputStream());
            // Secure requests send three lines: "RAHOST RAWSSL" with the session id, then the
            // target, then the client token. Plain requests send the DATA form without the token.
            // The flush pushes these lines out before the reply is read.
            if(request.secure)
            {
                output.write(String.format(Locale.US, "RAHOST RAWSSL %s\n%s\n%s\n",
                        sessionId, request.hostTarget, request.clientToken));
            }
            else
            {
                output.write(String.format(Locale.US, "RAHOST DATA %s\n%s\n", sessionId, request.hostTarget));
            }
            output.flush();
            dispatch(connection);
        }
        catch (IOException e)
        {
            // Any I/O failure, including one raised inside dispatch, closes the raw socket; errors
            // from that close are dropped.
            logger.error("Failed to process socket request. Exception: {}", e);
            if (socket != null)
            {
                try
                {
                    socket.close();
                }
                catch (IOException ignored)
                {
                }
            }
        }
    }

    private void dispatch(Connection connection) throws IOException
    {
        // The peer answers with the request type first; verifySession then reads the following
        // line from the same shared reader.
        String request = connection.getSession().readLine();

        // The session is checked even when the request line is null. A request that no handler
        // matches is logged and its connection closed.
        if (verifySession(connection) && request != null)
        {
            for (RequestHandler handler : handlers)
            {
                if (handler.matchesType(request))
                {
                    logger.info("Handling {} socket request.", request);

                    // The matching handler takes over the connection, and returning here skips the
                    // close below.
                    handler.start(connection);

                    return;
                }
            }

            logger.info("Unhandled {} socket request.", request);
        }
        connection.close();
    }

    /**
     * Returns true only when the next line equals this dispatcher's session id. Otherwise,
     * including at end of stream, it writes a FAIL reply through a fresh writer and flushes it. A
     * read or write failure is logged and also yields false.
     */
    private boolean verifySession(Connection connection)
    {
        try
        {
            LineReader sessionId = connection.getSession();
            OutputStreamWriter output = connection.getWriter();

            String input = sessionId.readLine();

            if (input != null && input.equals(this.sessionId))
            {
                return true;
            }

            // bad session id (fail request)
            output.write("FAIL\nUnauthorized request: bad session ID\n\n");
            output.flush();
        }
        catch (IOException e)
        {
            logger.error("Failed to verify socket request.");
        }

        return false;
    }

    @Subscribe
    public void onConnectionLost(TechConsoleConnectionLostEvent connectionLostEvent)
    {
        // Stopping the handlers runs on the executor rather than on the thread delivering the
        // event.
        executor.execute(DispatchTask.create(this));
    }

    @Override
    protected void onDispose()
    {
        // The one-shot listener is registered before disconnect is called, so a disconnect that
        // completes synchronously still reaches it. It unregisters itself and then notifies this
        // dispatcher's own listeners.
        subsystems.addDisconnectListener(new Subsystem.DisconnectListener()
        {
            @Override
            public void onDisconnected()
            {
                subsystems.removeDisconnectListener(this);
                notifyListeners();
            }
        });
        subsystems.disconnect();
    }
}
