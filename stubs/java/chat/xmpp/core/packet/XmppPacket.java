/*
 * A stand-in for the XMPP message packet of the IM SDK's older XMPP transport (chat.xmpp, the
 * maker's own library, not served by any registry), not the real library: a parsed <message>
 * stanza with the members HCReceiver reads. The IM connection of this version speaks protobuf
 * (Connector, ProtoPackets), so nothing builds these packets.
 */
package chat.xmpp.core.packet;

public class XmppPacket {

    /** The type attribute of a message stanza. */
    public enum MessageType {
        chat, groupchat, headline, normal, error
    }

    private MessageType type = MessageType.normal;
    private String from;
    private String to;
    private String ackId;
    private XmppError error;
    private String receipt;
    private String privateContent;
    private String groupContent;
    private String syncContent;

    public MessageType getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /** The id that an ack of this packet names. */
    public String getAckId() {
        return ackId;
    }

    public XmppError getError() {
        return error;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getPrivateContent() {
        return privateContent;
    }

    public String getGroupContent() {
        return groupContent;
    }

    public String getSyncContent() {
        return syncContent;
    }
}
