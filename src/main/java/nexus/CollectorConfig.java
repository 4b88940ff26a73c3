package nexus;

/**
 * Sizes of the message collectors' queues.
 */
class CollectorConfig {

    private static final int QUEUE_SIZE = 5000;

    static int getQueueSize() {
        return QUEUE_SIZE;
    }
}
