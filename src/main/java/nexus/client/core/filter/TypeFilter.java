package nexus.client.core.filter;

import com.iqiyi.hcim.proto.nano.ProtoPackets;

/**
 * Accepts the packets whose element case (the element's field number) is the given type.
 */
public class TypeFilter implements MessageFilter {
    private final int type;

    public TypeFilter(int type) {
        this.type = type;
    }

    @Override
    public boolean accept(ProtoPackets.QYOneMessage message) {
        return message.getElementCase() == type;
    }
}
