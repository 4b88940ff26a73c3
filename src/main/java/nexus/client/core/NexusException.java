package nexus.client.core;

/**
 * The connection's checked error; the reason is the cause that made the socket fail.
 */
public class NexusException extends Exception {

    private final Throwable reason;

    public NexusException(String message, Throwable reason) {
        super(message, reason);
        this.reason = reason;
    }

    public Throwable getReason() {
        return reason;
    }
}
