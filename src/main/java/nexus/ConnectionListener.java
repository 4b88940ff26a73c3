package nexus;

/**
 * Told when the connection's socket closes, normally or on a read/write error.
 */
public interface ConnectionListener {

    void connectionClosed();

    void connectionClosedOnError(Throwable e);
}
