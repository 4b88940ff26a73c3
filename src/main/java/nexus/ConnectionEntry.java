package nexus;

/**
 * One connection in the set of all connections.
 */
class ConnectionEntry {
    final AbstractConnection connection;

    ConnectionEntry(AbstractConnection connection) {
        this.connection = connection;
    }
}
