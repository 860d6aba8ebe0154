/*
 * Runs a subsystem for one request type over a Connection. start writes the type string on the
 * connection and disconnects the current StartableSubsystem; once that disconnect is reported, it
 * builds a fresh subsystem with createState and starts it. The initial state is a SubsystemAdapter
 * placeholder, and onDispose disconnects whatever state is current before notifying listeners.
 */
package com.mivilin.rescuesdk.internal;

public abstract class RequestHandler extends DisposableBase {

    private final String type;
    private StartableSubsystem state;
    private Connection connection;

    protected RequestHandler(String t) {
        super();
        type = t;
        state = new SubsystemAdapter();
    }

    public final synchronized void start(Connection conn) {
        if (!isActive()) {
            connection = conn;
            connection.write(type);

            final StartableSubsystem current = state;
            // The listener removes itself before calling retry, so a later disconnect report from
            // the same subsystem does not call retry again.
            current.addDisconnectListener(new Subsystem.DisconnectListener() {
                @Override
                public void onDisconnected() {
                    current.removeDisconnectListener(this);
                    retry();
                }
            });

            state.disconnect();
        }
    }

    private synchronized void retry() {
        if (!isActive()) {
            state = createState(connection);
            state.start();
        }
    }

    public final boolean matchesType(String t) {
        return type.equals(t);
    }

    @Override
    protected final void onDispose() {
        state.addDisconnectListener(new Subsystem.DisconnectListener() {
            @Override
            public void onDisconnected() {
                state.removeDisconnectListener(this);
                notifyListeners();
            }
        });

        state.disconnect();
    }
    /**
     * Does nothing until start has supplied a connection.
     */
    public final void stop() {
        if (connection  != null) {
            connection.close();
        }
    }

    @Override
    public String toString() {
        return "SocketHandler{" +
                "type='" + type + '\'' +
                '}';
    }

    protected abstract StartableSubsystem createState(Connection conn);

}
