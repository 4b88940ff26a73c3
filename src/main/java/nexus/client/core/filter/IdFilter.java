package nexus.client.core.filter;

import com.iqiyi.hcim.proto.nano.ProtoPackets;

/**
 * Accepts the packets whose element carries the given request id.
 */
public class IdFilter implements MessageFilter {
    private final String id;

    public IdFilter(String id) {
        this.id = id;
    }

    @Override
    public boolean accept(ProtoPackets.QYOneMessage message) {
        return id != null && id.equals(message.getElementId());
    }
}
