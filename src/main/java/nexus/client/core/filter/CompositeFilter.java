/*
 * Combines its filters with a logical AND, checking them in the order given.
 */
package nexus.client.core.filter;

import com.iqiyi.hcim.proto.nano.ProtoPackets;

/**
 * Accepts the packets that every one of its filters accepts.
 */
public class CompositeFilter implements MessageFilter {
    private final MessageFilter[] filters;

    public CompositeFilter(MessageFilter... filters) {
        this.filters = filters;
    }

    @Override
    public boolean accept(ProtoPackets.QYOneMessage message) {
        // Stops at the first rejection. With no filters, the loop never runs and every message is
        // accepted.
        for (MessageFilter filter : filters) {
            if (!filter.accept(message)) {
                return false;
            }
        }
        return true;
    }
}
