package nexus.client.core.filter;

import com.iqiyi.hcim.proto.nano.ProtoPackets;

/**
 * Picks the IM packets a collector keeps, e.g. the reply to one request.
 */
public interface MessageFilter {
    boolean accept(ProtoPackets.QYOneMessage message);
}
