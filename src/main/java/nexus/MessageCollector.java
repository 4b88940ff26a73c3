package nexus;

import com.iqiyi.hcim.proto.nano.ProtoPackets;

import nexus.client.core.filter.MessageFilter;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

public class MessageCollector {
    private boolean closed = false;
    private ArrayBlockingQueue<ProtoPackets.QYOneMessage> messages;
    private AbstractConnection connection;
    private MessageFilter filter;

    /**
     * Creates a collector whose queue size is the default collector size.
     *
     * @param connection
     * @param filter          Message filter or null if no filtering is needed.
     */
    protected MessageCollector(AbstractConnection connection, MessageFilter filter) {
        this(connection, filter, CollectorConfig.getQueueSize());
    }

    /**
     * Stops this collector from accumulating messages and removes it from the connection.
     * Messages already collected are still available for reading.
     */
    public void cancel() {
        if (!closed) {
            closed = true;
            this.connection.removeCollector(this);
        }
    }

    protected MessageCollector(AbstractConnection conn, MessageFilter filter, int maxSize) {
        this.connection = conn;
        this.filter = filter;
        this.messages = new ArrayBlockingQueue<ProtoPackets.QYOneMessage>(maxSize);
    }

    public ProtoPackets.QYOneMessage pollMessage(long timeout, TimeUnit unit) {
        try {
            return messages.poll(timeout, unit);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public void accept(ProtoPackets.QYOneMessage message) {
        if (message == null) {
            return;
        }

        // when the queue is full the oldest messages are dropped
        if (filter == null || filter.accept(message)) {
            while (!messages.offer(message)) {
                messages.poll();
            }
        }
    }
}
